// Stand-in for JiGuang share (cn.jiguang.share.android): the share service and the apps it shares
// through can't be had here (no network), so this plain stand-in lets the calls run and reports
// every share as failed.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JShareInterface {

    /** The error code given when the app to share through is not there. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;

    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "SinaWeibo");

    public static List<String> getPlatformList() {
        return new ArrayList<>(PLATFORMS);
    }

    public static boolean isSupportAuthorize(String platform) {
        return PLATFORMS.contains(platform);
    }

    /** Nothing was ever authorised here, so removing completes at once (on the main thread). */
    public static void removeAuthorize(String platform, AuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onComplete(new Platform(platform), Platform.ACTION_REMOVE_AUTHORIZING, null));
    }

    /** Fails on the main thread: no app to share through is there. */
    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        Log.d("JShareInterface", "share to " + platform + " failed: " + params.title + " " + params.url);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(new Platform(platform), Platform.ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                        new IllegalStateException(platform + " client is not installed"));
            }
        });
    }
}
