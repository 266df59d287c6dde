/*
 * Wraps android.util.Log and drops every message unless setDebuggable(true) has been called. That
 * call sets a process-wide static flag, which starts as false. Debug messages are split into
 * fixed-size pieces before they are written.
 */
package midelix.android.com.midelix.common.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogTool {

    public static String LOG_SWITCH = "LOG_SWITCH";

    private LogTool() {
    }

    private static String TAG = "LogTool";

    private static boolean isDebuggable;

    public static void setDebuggable(boolean debuggable) {
        isDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static void d(final String message) {
        d(TAG, message);
    }

    public static void d(String TAG ,final String message) {
        if (isDebuggable()) {
            prettyPrintD(TAG, filterNullMessage(message));
        }
    }

    public static void w(final String message) {
        if (isDebuggable()) {
            Log.w(TAG, filterNullMessage(message));
        }
    }

    public static void e(final String message) {
        e(TAG, message);
    }

    public static void e(String TAG, final String message) {
        if (isDebuggable()) {
            Log.e(TAG, filterNullMessage(message));
        }
    }

    /**
     * Prints the stack trace only when debugging is on, and the same flag governs it.
     */
    public static void e(final Throwable e) {
        if (isDebuggable()) {
            e.printStackTrace();
        }
    }

    public static void prettyPrintD(String TAG,String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The piece size shrinks as the tag gets longer. With the tag "LogTool" (7 characters),
        // each line carries 1994 characters, so a 5000-character message prints as 1994, 1994 and
        // 1012.
        int singleLogSize = 2001 - TAG.length();

        while (msg.length() > singleLogSize) {
            String lostMsg = msg.substring(0, singleLogSize);
            Log.d(TAG, lostMsg);
            msg = msg.substring(singleLogSize);
        }
        if (msg.length() > 0) {
            Log.d(TAG, msg);
        }
    }

    private static String filterNullMessage(String message) {
        // Null and empty messages both become "". On the d path this means nothing is printed,
        // because prettyPrintD returns early for empty text.
        return TextUtils.isEmpty(message) ? "" : message;
    }
}
