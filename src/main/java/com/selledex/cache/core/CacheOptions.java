package com.selledex.cache.core;

/**
 * Which store a cache is: its file name and type (0, the only type the app uses, is a
 * SharedPreferences file), and whether its writes are logged.
 */
public class CacheOptions {

    private final boolean debugable;
    private final int defaultCacheType;
    private final String defaultFileName;

    /**
     * Copies the builder's values, so changing the builder afterwards leaves this object as it is.
     */
    private CacheOptions(Builder builder) {
        this.debugable = builder.debugable;
        this.defaultCacheType = builder.defaultCacheType;
        this.defaultFileName = builder.defaultFileName;
    }

    public boolean isDebugable() {
        return debugable;
    }

    public String getDefaultFileName() {
        return defaultFileName;
    }

    public static class Builder {
        /**
         * Unset fields keep Java's defaults: not logged, type 0 and no file name.
         */
        private boolean debugable;
        private int defaultCacheType;
        private String defaultFileName;

        public Builder debugable(boolean debugable) {
            this.debugable = debugable;
            return this;
        }

        public Builder defaultCacheType(int defaultCacheType) {
            this.defaultCacheType = defaultCacheType;
            return this;
        }

        public Builder defaultFileName(String defaultFileName) {
            this.defaultFileName = defaultFileName;
            return this;
        }

        public CacheOptions build() {
            return new CacheOptions(this);
        }
    }
}
