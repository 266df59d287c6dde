/*
 * Reports and clears the app's internal and external cache folders. getTotalCacheSize adds the
 * recursive sizes of both folders and formats the sum. clearAllCache empties both folders but
 * leaves the folders themselves.
 */
package midelix.android.com.midelix.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public final class CleanDataUtils {

    private CleanDataUtils() {
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir returns null when shared storage is unavailable; getFolderSize
        // counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable folder, which is counted as
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because a folder can only be deleted once it is
                // empty; the result of delete is not checked.
                deleteDir(child);
                child.delete();
            }
        }
    }

    /**
     * Picks the largest unit whose value is at least 1, with two decimals: 1536 bytes gives
     * "1.50K", 5242880 gives "5.00M", and anything under 1024 bytes gives "0K".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.CHINA, "%.2fK", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.CHINA, "%.2fM", mb);
        }
        return String.format(Locale.CHINA, "%.2fG", gb);
    }
}
