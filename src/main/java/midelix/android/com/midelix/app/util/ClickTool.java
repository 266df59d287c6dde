/*
 * Filters out repeated taps using one static timestamp shared by every caller: only a call at
 * least the interval after the last accepted one counts.
 */
package midelix.android.com.midelix.app.util;

import android.os.SystemClock;

public class ClickTool {
    private static final int CLICK_SPAN = 700;

    private ClickTool() {

    }

    public static long sLastClickTime;

    public static boolean isRealClick() {
       return isRealClick(CLICK_SPAN);
    }

    public static boolean isRealClick(int intervalsTime) {
        // A rejected call does not move the timestamp. With the 700 ms span and taps every 500 ms,
        // the taps at 0, 1000 and 2000 ms pass and those at 500 and 1500 ms fail.
        if (SystemClock.elapsedRealtime() - sLastClickTime < intervalsTime)
            return false;
        sLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

}
