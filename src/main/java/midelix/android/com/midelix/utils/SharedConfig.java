package midelix.android.com.midelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings file (GuideFirst: whether the guide is still to show).
 */
public class SharedConfig {

    private final SharedPreferences sharedPreferences;

    public SharedConfig(Context context) {
        // Stored values live under this file name; renaming it loses them.
        sharedPreferences = context.getSharedPreferences("SharedConfig", Context.MODE_PRIVATE);
    }

    public SharedPreferences GetConfig() {
        return sharedPreferences;
    }
}
