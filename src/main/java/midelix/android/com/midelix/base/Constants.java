/*
 * Shared configuration: Universal Image Loader display presets, two CacheManager configurations,
 * OkHttp media types for request bodies and a cache key name.
 */
package midelix.android.com.midelix.base;

import android.graphics.Bitmap;

import com.selledex.cache.core.CacheOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import okhttp3.MediaType;

public class Constants {

    public static final DisplayImageOptions options;
    public static final DisplayImageOptions options_round;

    static {
        // Both image presets cache in memory and on disk and decode as RGB_565, which uses two
        // bytes per pixel and has no alpha. options_round differs only in drawing with a 1500 px
        // corner radius.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        options_round = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static final CacheOptions appCacheOptions = new CacheOptions.Builder()
            .debugable(false)
            .defaultCacheType(0)
            .defaultFileName("mobile_local_cache")
            .build();

    /**
     * The user cache lives in its own file, apart from appCacheOptions, so clearing user data
     * leaves the app cache untouched.
     */
    public static final CacheOptions userCacheOptions = new CacheOptions.Builder()
            .debugable(false)
            .defaultCacheType(0)
            .defaultFileName("mobile_local_user_cache")
            .build();

    public static final MediaType MEDIA_TYPE_XML
            = MediaType.parse("text/xml; charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");

    public static final class CacheKey {
        public static final String CACHE_SAVE_ACCOUNT = "local_cache_account";
    }
}
