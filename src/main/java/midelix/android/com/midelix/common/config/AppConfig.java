/*
 * Global settings: mutable runtime flags plus storage paths under an "iBox" folder on external
 * storage.
 */
package midelix.android.com.midelix.common.config;

import android.os.Environment;

public final class AppConfig {

    /**
     * These flags are non-final static fields, so any code can change them at runtime and every
     * reader sees the new value.
     */
    public static boolean DEBUG = false;
    public static boolean ENV_PRODUCT = true;
    public static boolean IS_2_LOGIN = false;

    public static String FLAVOR_TYPE = "product";

    /**
     * 存储的目录
     */
    public static final String AUDIO_DIR = "Audio";
    public static final String DOC_DIR = "Documents";
    public static final String IMAGE_DIR = "Images";
    public static final String VIDEO_DIR = "Video";

    /**
     * 存储根目录
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/iBox";

    /**
     * 存储路径
     */
    public static final String AUDIO_PATH = AppConfig.SD_PATH + "/" + AppConfig.AUDIO_DIR + "/";
    /**
     * Each path is built as root + "/" + subfolder + "/", so it ends with a slash and a file name
     * can be appended directly. The root is read from the external storage directory once, when
     * the class initializes.
     */
    public static final String DOCUMENT_PATH = AppConfig.SD_PATH + "/" + AppConfig.DOC_DIR + "/";
    public static final String IMAGE_PATH = AppConfig.SD_PATH + "/" + AppConfig.IMAGE_DIR + "/";
    public static final String VIDEO_PATH = AppConfig.SD_PATH + "/" + AppConfig.VIDEO_DIR + "/";

    public static boolean DEVICE_IS_ROOTED = false;

    private AppConfig() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
}
