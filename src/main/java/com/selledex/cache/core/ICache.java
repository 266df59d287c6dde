package com.selledex.cache.core;

/**
 * A persistent string store. put and clear are collected and written by apply(); remove is
 * written at once.
 */
public interface ICache {

    String get(String key, String defValue);

    /**
     * Returns the same cache, so several puts chain into one apply().
     */
    ICache put(String key, String value);

    void remove(String key);

    ICache clear();

    void apply();
}
