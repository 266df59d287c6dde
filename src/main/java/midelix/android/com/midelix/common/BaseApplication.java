package midelix.android.com.midelix.common;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: holds the application context for the tools that have no
 * context of their own.
 */
public class BaseApplication extends Application {

    /**
     * Set in attachBaseContext, before onCreate, because static initialisers (TimeTool) and the
     * app's onCreate read it.
     */
    public static Context applicationContext;

    private static BaseApplication instance;

    /**
     * This is null until the framework attaches the application.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // This is the application object, so the context lives as long as the process.
        applicationContext = this;
    }
}
