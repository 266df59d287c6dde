/*
 * Static checks that a Context, Activity or View can still be used before doing UI work.
 * checkContext asks the package manager for the app's own ApplicationInfo and treats a null result
 * or any exception as invalid. checkActivity rejects null, finishing or destroyed activities, and
 * its Context overload returns false for anything that is not an Activity. checkViewToken is true
 * only when the view holds a window token, meaning it is attached to a window.
 */
package midelix.android.com.midelix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

public final class ContextTool {
    private ContextTool() {

    }

    /**
     * 校验context是否合法
     */
    public static boolean checkContext(Context context) {
        if (context == null) {
            LogTool.d("Context is null!");
            return false;
        }
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 校验activity是否合法
     */
    public static boolean checkActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static boolean checkActivity(Context context) {
        if(context != null && context instanceof Activity) {
            return checkActivity((Activity) context);
        }
        return false;
    }


    public static boolean checkViewToken(View rateView) {
        if (rateView == null || rateView.getWindowToken() == null) {
            return false;
        }
        return true;
    }
}
