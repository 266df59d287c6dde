package com.selledex.utils;

import midelix.android.com.midelix.common.config.AppConfig;
import midelix.android.com.midelix.common.util.LocalControlTool;

/**
 * The build's fields as the app holds them: debug (AppConfig.DEBUG), the develop flavour
 * (AppConfig.FLAVOR_TYPE) and the build time of the manifest (APP_BUILD_TIME_KEY).
 */
public final class BuildConfigUtil {

    private BuildConfigUtil() {
    }

    public static boolean getFieldDebug() {
        return AppConfig.DEBUG;
    }

    public static boolean getFieldDevelop() {
        // Exact, case-sensitive match. Any other flavour, or null, gives false.
        return "develop".equals(AppConfig.FLAVOR_TYPE);
    }

    public static String getFieldBuildTime() {
        return LocalControlTool.getAppBuildTime();
    }
}
