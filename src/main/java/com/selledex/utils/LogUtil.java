/*
 * Gates every log call on one static debug flag, set through initialize, and forwards enabled
 * calls to the Logger library. Until initialize(true) runs the flag is false, so every method
 * returns without output. The one-argument variants pass the shared TAG on to their tagged twins.
 */
package com.selledex.utils;

import com.orhanobut.logger.Logger;

public class LogUtil {

    static String                       TAG     = "SELLEDEX";
    private static boolean isDebug;

    public static void initialize(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void d(String message) {
        if (isDebug)
            d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (!isDebug)
            return;
        // Logger.init is given the tag right before the message is written, so each message goes
        // out under the tag passed in.
        Logger.init(tag);
        Logger.d(message);
    }

    public static void w(String message) {
        if (isDebug)
            w(TAG, message);
    }

    public static void w(String tag, String message) {
        if (!isDebug)
            return;
        Logger.init(tag);
        Logger.w(message);
    }

    public static void e(String message) {
        if (isDebug)
            e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (!isDebug)
            return;
        Logger.init(tag);
        Logger.e(message);
    }

    public static void json(String jsonString) {
        if (!isDebug)
            return;
        try {
            Logger.json(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
