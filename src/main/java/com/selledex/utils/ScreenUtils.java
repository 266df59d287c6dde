/*
 * Converts between dp and pixels using the display density of the UtilsManager context; the float
 * methods return -1 when no context is set.
 */
package com.selledex.utils;

import android.content.Context;

public class ScreenUtils {

    public static float dp2Px(final float dpValue) {
        Context context = UtilsManager.getInstance().getContext();
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    public static float px2Dp(final float pxValue) {
        Context context = UtilsManager.getInstance().getContext();
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 and then truncating rounds to nearest for positive values: at density 2.0,
        // 5.3dp is 10.6px, plus 0.5 is 11.1, giving 11. With no context, -1 plus 0.5 truncates to
        // 0.
        return (int)(dp2Px(dpValue)+0.5f);
    }

    public static int px2DpCeilInt(float pxValue) {
        return (int)(px2Dp(pxValue)+0.5f);
    }
}
