/*
 * Converts dp to pixels through ScreenUtils and reads the screen width in pixels from the given
 * context's display metrics.
 */
package midelix.android.com.midelix.common.util;

import android.content.Context;

import com.selledex.utils.ScreenUtils;

public final class DisplayTool {

    private DisplayTool() {
    }

    public static int dp2px(float dpValue) {
        return ScreenUtils.dip2px(dpValue);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
