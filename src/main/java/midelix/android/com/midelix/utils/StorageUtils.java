package midelix.android.com.midelix.utils;

import java.io.File;

import midelix.android.com.midelix.common.util.LocalControlTool;

public final class StorageUtils {

    /**
     * Disk cache folder of the image loader, "" when it can't be made (the loader then uses its
     * own default).
     */
    public static final String PIC_CACHE = picCacheDir();

    private StorageUtils() {
    }

    private static String picCacheDir() {
        File dir = new File(LocalControlTool.getDirectoryPath(), "pic_cache");
        // Runs once when the class loads: an existing folder is reused, and a failed mkdirs gives
        // "".
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : "";
    }
}
