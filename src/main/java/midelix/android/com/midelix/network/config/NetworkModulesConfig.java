/*
 * Holds app-wide network settings set once by init: the application context, the debug flag (also
 * handed to NetLogTool) and a flavor name that defaults to "product".
 */
package midelix.android.com.midelix.network.config;

import android.content.Context;

import midelix.android.com.midelix.network.util.NetLogTool;

import java.util.Objects;

public class NetworkModulesConfig {

    private static Context mApplicationContext;
    private static boolean DEBUG;
    private static String mFlavorsModel = "product";

    public static void init(Context context, boolean debugModel, String flavorsModel) {
        mApplicationContext = context;
        DEBUG = debugModel;
        mFlavorsModel = flavorsModel;
        NetLogTool.setDebuggable(debugModel);
    }

    public static Context getApplicationContext() {
        // Throws a NullPointerException carrying this message if init has not been called.
        return Objects.requireNonNull(mApplicationContext, "#####[module_network] ApplicationContext is Null!");
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String getFlavorsModel() {
        return mFlavorsModel;
    }

}
