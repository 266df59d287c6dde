// Stand-in for JPush (cn.jpush.android.api): the push service can't be had here, so this plain
// stand-in lets the app's calls run: nothing registers and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d(TAG, "init: no push service in this stand-in");
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The alias is not registered anywhere: there is no push service. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (debug) {
            Log.d(TAG, "setAlias " + sequence + ": " + alias + " (not registered, no push service)");
        }
    }

    /** Empty, as the service gives before a device has registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
