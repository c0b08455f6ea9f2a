/*
 * Tests the settings screen against real files under SettingActivity.FILE_PATH. makeCache writes
 * 1024 and 512 bytes of files and stores one product, and it records every path it creates in
 * `made`. removeWhatWasMade then deletes those paths innermost first. The tests check the shown
 * cache size, both answers to the clear-cache dialog, and the rows and return paths that leave the
 * screen.
 */
package com.evderen.artroncloudpic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evderen.artroncloudpic.AppTest;
import com.evderen.artroncloudpic.Main2Activity;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.dbUtils.DataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {
    /** What this test made under SettingActivity.FILE_PATH, the outermost first. */
    private final Deque<File> made = new ArrayDeque<>();
    private SettingActivity activity;

    @Before
    public void makeCache() throws IOException {
        File dir = new File(SettingActivity.FILE_PATH);
        // Walks up from FILE_PATH until it reaches an ancestor that exists, putting each missing
        // directory at the front; if FILE_PATH already exists, nothing is added. The later mkdirs
        // call creates them.
        for (File missing = dir; !missing.exists(); missing = missing.getParentFile()) {
            made.addFirst(missing);
        }
        File videos = new File(dir, "test-videos");
        // Added after the directory chain and before its own file, so deletion removes the file,
        // then this folder, then the parents.
        made.addLast(videos);
        videos.mkdirs();
        // 1024 + 512 = 1536 bytes, shown as "1.5KB".
        write(new File(dir, "test-cache.bin"), 1024);
        write(new File(videos, "a.bin"), 512);
        // An empty product is saved so the database file exists for the clear test.
        new DataHelper(RuntimeEnvironment.getApplication()).SaveProductData(new ProductData());
        activity = Robolectric.setupActivity(SettingActivity.class);
        // Lets work the activity posted while starting run before any check.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void write(File file, int bytes) throws IOException {
        made.addLast(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @After
    public void removeWhatWasMade() {
        while (!made.isEmpty()) {
            // File.delete returns false rather than throwing, whether the path is already gone
            // after a confirmed clear or a directory is not empty.
            made.removeLast().delete();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both dialog tests open it the same way and check its title and message before pressing a
     * button.
     */
    private AlertDialog clearCacheDialog() {
        activity.findViewById(R.id.clearCache_Setting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("清除缓存", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void showsTheCacheSize() {
        assertEquals("示例图库", text(R.id.title));
        assertEquals("云识别", text(R.id.lift_break_btn));
        assertEquals("1.5KB", text(R.id.cacheSize_Setting));
    }

    @Test
    public void clearCacheDeletesProductsAndFilesOnlyWhenConfirmed() {
        File database = activity.getDatabasePath("weibo.db");
        // The negative button keeps everything: the database, the last written file (a.bin) and
        // the shown size.
        clearCacheDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(database.exists());
        assertTrue(made.getLast().exists());
        assertEquals("1.5KB", text(R.id.cacheSize_Setting));

        // The positive button deletes the database and every entry under FILE_PATH but keeps the
        // folder itself, so the size reads "0.0B".
        clearCacheDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(database.exists());
        assertEquals(0, new File(SettingActivity.FILE_PATH).list().length);
        assertEquals("0.0B", text(R.id.cacheSize_Setting));
    }

    @Test
    public void rowsOpenTheirScreensAndReturnGoesBackToRecognition() {
        activity.findViewById(R.id.product_setting).performClick();
        assertEquals(ProductActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.about).performClick();
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // Each way out gets a fresh activity, because leaving finishes the one before.
        for (Runnable leave : asList((Runnable) () -> activity.findViewById(R.id.lift_break_btn).performClick(), () -> activity.onBackPressed())) {
            activity = Robolectric.setupActivity(SettingActivity.class);
            unity();
            leave.run();
            assertEquals(asList("YuntuManager.goIdle(goIdle)"), unity());
            Intent intent = nextStarted();
            assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
            // Settings sends UiName 1; the default of 0 makes a missing extra fail the check.
            assertEquals(1, intent.getIntExtra("UiName", 0));
            assertTrue(activity.isFinishing());
        }
    }
}
