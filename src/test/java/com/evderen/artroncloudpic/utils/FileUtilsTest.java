/*
 * Checks FileUtils' size formatting, and its recursive size count and delete on a temporary
 * folder.
 */
package com.evderen.artroncloudpic.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizesStepUpByUnitsOf1024() {
        // Units step by 1024 with one decimal: 1023 stays in bytes, 1536 × 1024 gives "1.5MB", and
        // GB is the largest unit, so 2 << 40 bytes shows as "2048.0GB".
        assertEquals("0.0B", FileUtils.FormetFileSize(0));
        assertEquals("1023.0B", FileUtils.FormetFileSize(1023));
        assertEquals("1.0KB", FileUtils.FormetFileSize(1024));
        assertEquals("1.5MB", FileUtils.FormetFileSize(1536 * 1024));
        assertEquals("2.0GB", FileUtils.FormetFileSize(2L << 30));
        assertEquals("2048.0GB", FileUtils.FormetFileSize(2L << 40));
    }

    @Test
    public void sizeCountsEveryFileBelowAndDeleteLeavesTheFolderEmpty() throws IOException {
        File root = folder.newFolder("cache");
        assertTrue(new File(root, "a/b").mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(root, "a/b/c.bin"))) {
            out.write(new byte[300]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "d.bin"))) {
            out.write(new byte[200]);
        }
        // 300 bytes nested two levels down plus 200 at the top make 500, so files at any depth are
        // counted; a missing path counts as 0.
        assertEquals(500, FileUtils.getFileSizes(root));
        assertEquals(0, FileUtils.getFileSizes(new File(root, "missing")));
        // Deletes everything below the folder but keeps the folder itself.
        FileUtils.deleteAllFiles(root);
        assertTrue(root.exists());
        assertEquals(0, root.list().length);
    }
}
