package midelix.android.com.midelix.utils;

import android.content.Context;

import midelix.android.com.midelix.common.util.LocalControlTool;

/**
 * These are version lookups. Both methods return the same value from LocalControlTool.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * The app's version name; LocalControlTool.getAppVersion() reads it.
     */
    public static String getAppVersionName(Context context) {
        return LocalControlTool.getAppVersion();
    }

    /**
     * The same, for com.selledex.utils.TextUtil, which has no context at hand.
     */
    public static String getVersionName() {
        return LocalControlTool.getAppVersion();
    }
}
