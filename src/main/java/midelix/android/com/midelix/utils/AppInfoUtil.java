package midelix.android.com.midelix.utils;

import android.content.Context;

import midelix.android.com.midelix.common.util.LocalControlTool;

public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * The app's version name; LocalControlTool.getAppVersion() reads it.
     */
    public static String getAppVersionName(Context context) {
        return LocalControlTool.getAppVersion();
    }
}
