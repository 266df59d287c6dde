package midelix.android.com.midelix.common.util;

import android.app.Activity;
import android.content.Context;

public final class StatusBarTool {

    private StatusBarTool() {
    }

    /**
     * Height of the status bar in px, from the system's status_bar_height; 0 if there is none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name because the framework dimen is not public; getIdentifier gives 0 when
        // it is absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getStatusHeight(Activity activity) {
        return getStatusBarHeight(activity);
    }
}
