package com.evderen.artroncloudpic.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * The bytes of a file, or of all files under a directory; 0 for one that does not exist.
     */
    public static long getFileSizes(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSizes(child);
        }
        return size;
    }

    /**
     * One decimal and the unit B, KB, MB or GB in steps of 1024: 0 gives "0.0B", 1536 "1.5KB".
     */
    public static String FormetFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.0").format(value) + units[unit];
    }

    /**
     * Deletes everything under the directory, and leaves the directory itself.
     */
    public static void deleteAllFiles(File root) {
        File[] children = root.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteAllFiles(child);
            child.delete();
        }
    }
}
