package com.selledex.networking.core;

import com.selledex.networking.parser.FastJsonConverterFactory;

import retrofit2.Retrofit;

/**
 * Holds the app-wide Retrofit built once from NetworkingConfig in BaseApp. Services whose methods
 * return Call&lt;ResponseBody&gt; get the raw body; other types are read with fastjson.
 */
public class RestClient {

    /**
     * Volatile so the double-checked lock never hands another thread a half-built instance.
     */
    private static volatile RestClient instance;
    private Retrofit retrofit;

    private RestClient() {
    }

    public static RestClient getInstance() {
        if (instance == null) {
            synchronized (RestClient.class) {
                if (instance == null) {
                    instance = new RestClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new Retrofit and replaces the old one. Services made from the old one
     * keep it.
     */
    public void init(NetworkingConfig config) {
        retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }

    /**
     * Null until init has run.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }
}
