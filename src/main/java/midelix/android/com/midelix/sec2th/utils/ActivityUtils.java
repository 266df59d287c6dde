/*
 * Debounces clicks with one shared timestamp: a click less than 1000 ms after the last accepted
 * click counts as a fast double click.
 */
package midelix.android.com.midelix.sec2th.utils;

import midelix.android.com.midelix.common.util.TimeTool;

public class ActivityUtils {

    private static long lastClickTime;

    /**
     * 是否是快速双击点击
     */
    public static boolean isFastDoubleClick() {
        boolean flag = true;
        long currentClickTime = TimeTool.getCurrentTimeMillis();
        long elapsedTime = (currentClickTime - lastClickTime);
        // Rejected clicks leave lastClickTime unchanged; a zero or negative gap is accepted.
        if (0 < elapsedTime && elapsedTime < 1000) {
            return flag;
        }
        flag = false;
        lastClickTime = currentClickTime;
        return flag;
    }


}
