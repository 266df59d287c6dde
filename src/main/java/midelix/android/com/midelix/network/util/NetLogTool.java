/*
 * A wrapper over android.util.Log that logs nothing until setDebuggable(true) is called, and turns
 * null or empty messages into "". Debug output goes through prettyPrintD, which splits long text
 * so that each Log.d call stays under a limit that depends on the tag length.
 */
package midelix.android.com.midelix.network.util;

import android.text.TextUtils;
import android.util.Log;

public class NetLogTool {

    public static String LOG_SWITCH = "LOG_SWITCH";
    private static String TAG = "NetLogTool";
    private static boolean isDebuggable;

    private NetLogTool() {

    }

    public static void setDebuggable(boolean debuggable) {
        isDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static void d(final String msg) {
        d(TAG, msg);
    }

    public static void d(String TAG, final String msg) {
        if (isDebuggable) {
            prettyPrintD(TAG, filterNullMessage(msg));
        }
    }

    public static void w(final String msg) {
        if (isDebuggable) {
            Log.w(TAG, filterNullMessage(msg));
        }
    }

    public static void e(final String msg) {
        e(TAG, msg);
    }

    public static void e(String TAG, final String msg) {
        if (isDebuggable) {
            Log.e(TAG, filterNullMessage(msg));
        }
    }

    /**
     * Prints the stack trace to standard error, not under a tag.
     */
    public static void e(final Throwable e) {
        if (isDebuggable) {
            e.printStackTrace();
        }
    }

    /**
     * This method is not gated by isDebuggable, so direct callers always log. With a 10-character
     * tag the chunk size is 1991, so a 4000-character message prints as 1991, 1991 and 18
     * characters.
     */
    public static void prettyPrintD(String TAG, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        int MAX_LOG_SIZE = 2001 - TAG.length();
        while (message.length() > MAX_LOG_SIZE) {
            Log.d(TAG, message.substring(0, MAX_LOG_SIZE));
            message = message.substring(MAX_LOG_SIZE);
        }
        if (message.length() > 0) {
            Log.d(TAG, message);
        }
    }

    private static String filterNullMessage(String msg) {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }
}
