/*
 * Returns the screen width in pixels by calling DisplayTool.getScreenWidthPixels.
 */
package midelix.android.com.midelix.common.util;

import android.content.Context;

public final class ScreemTool {

    private ScreemTool() {
    }

    public static int getScreenWidth(Context context) {
        return DisplayTool.getScreenWidthPixels(context);
    }
}
