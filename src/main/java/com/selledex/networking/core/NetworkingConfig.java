package com.selledex.networking.core;

import android.content.Context;

/**
 * Settings RestClient is started with: the application context and the base URL (with its
 * trailing "/", as Retrofit needs it).
 */
public class NetworkingConfig {

    private Context appContext;
    private String baseUrl;

    public NetworkingConfig appContext(Context context) {
        // Keeps the application context, so holding the config never holds an Activity.
        this.appContext = context.getApplicationContext();
        return this;
    }

    public NetworkingConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
