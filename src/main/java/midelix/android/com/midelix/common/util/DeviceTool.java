/*
 * Reads device identity values for the app: the ANDROID_ID and the model name.
 */
package midelix.android.com.midelix.common.util;

import android.os.Build;
import android.provider.Settings;

import midelix.android.com.midelix.common.BaseApplication;

public final class DeviceTool {

    private DeviceTool() {
    }

    /**
     * The device's ANDROID_ID, "" when it can't be read.
     */
    public static String getDeviceId() {
        try {
            // Relies on BaseApplication.applicationContext being set. Any exception, such as that
            // context being null, is logged and returns the empty string.
            String id = Settings.Secure.getString(BaseApplication.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            LogTool.e("getDeviceId: " + e.getMessage());
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
