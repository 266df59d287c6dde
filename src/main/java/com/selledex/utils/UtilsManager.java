package com.selledex.utils;

import android.content.Context;

/**
 * Holds the application context for the utilities of this package (ScreenUtils, ResourceUtil);
 * the app sets it at start through MobileUtilsManager.
 */
public final class UtilsManager {

    private static final UtilsManager INSTANCE = new UtilsManager();

    private Context context;

    private UtilsManager() {
    }

    public static UtilsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
