/*
 * Keeps one cache object per file name in a static map and builds it on first request from the
 * SharedPreferences file of that name. Every caller asking for the same name shares one
 * PreferencesCache, and so one pending editor. put and clear gather changes in that editor until
 * apply writes them, while remove writes at once through a separate editor.
 */
package com.selledex.cache.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one ICache per cache file, kept in a SharedPreferences file of that name, so values
 * survive a restart. init(context) must run first (BaseApp does it).
 */
public final class CacheManager {

    private static final String TAG = "CacheManager";
    private static Context appContext;
    /**
     * Keyed by file name only, so two CacheOptions with the same name but different debug flags
     * share whichever cache was made first.
     */
    private static final Map<String, ICache> caches = new HashMap<>();

    private CacheManager() {
    }

    public static void init(Context context) {
        // Stored as the application context, so a cache held in the static map keeps no activity
        // alive.
        appContext = context.getApplicationContext();
    }

    public static synchronized ICache instance(CacheOptions options) {
        // appContext must already be set here, or the first request for a new name fails.
        ICache cache = caches.get(options.getDefaultFileName());
        if (cache == null) {
            cache = new PreferencesCache(appContext.getSharedPreferences(options.getDefaultFileName(), Context.MODE_PRIVATE), options);
            caches.put(options.getDefaultFileName(), cache);
        }
        return cache;
    }

    private static final class PreferencesCache implements ICache {
        private final SharedPreferences preferences;
        private final CacheOptions options;
        private SharedPreferences.Editor editor;

        PreferencesCache(SharedPreferences preferences, CacheOptions options) {
            this.preferences = preferences;
            this.options = options;
        }

        @Override
        public String get(String key, String defValue) {
            // Reads the stored file directly, so a put not yet applied is not returned here.
            return preferences.getString(key, defValue);
        }

        @Override
        public synchronized ICache put(String key, String value) {
            log("put " + key);
            editor().putString(key, value);
            return this;
        }

        @Override
        public void remove(String key) {
            log("remove " + key);
            // Uses its own editor and writes at once; changes waiting in the shared editor stay
            // pending.
            preferences.edit().remove(key).apply();
        }

        @Override
        public synchronized ICache clear() {
            log("clear");
            editor().clear();
            return this;
        }

        @Override
        public synchronized void apply() {
            // For example, put("a","1").put("b","2").apply() writes both keys in one apply; apply
            // with nothing pending does nothing.
            if (editor != null) {
                editor.apply();
                // Cleared so the next put or clear starts a new batch.
                editor = null;
            }
        }

        private SharedPreferences.Editor editor() {
            if (editor == null) {
                editor = preferences.edit();
            }
            return editor;
        }

        private void log(String message) {
            if (options.isDebugable()) {
                Log.d(TAG, options.getDefaultFileName() + ": " + message);
            }
        }
    }
}
