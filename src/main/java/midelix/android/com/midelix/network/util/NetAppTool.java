/*
 * Reads the app's versionName from the PackageManager. Unless the suffix is kept, it strips build
 * markers such as "-debug" or "-product". A null context, an unknown package or a null versionName
 * gives "".
 */
package midelix.android.com.midelix.network.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class NetAppTool {
    public static String getAppVersion(Context context) {
        return getAppVersion(context, false);
    }

    public static String getAppVersion(Context context, boolean isKeepSuffix) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionName == null) {
            return "";
        }
        // This is plain substring replacement, so any occurrence is removed and not only a
        // trailing one. For example, "1.2.0-debug" becomes "1.2.0".
        return isKeepSuffix ? versionName :
                versionName.replace("-debug", "").replace("-test", "").replace("-testWaf", "")
                        .replace("-preProduct", "").replace("-product", "");
    }
}
