/*
 * Holds the base API URL and an optional user-token provider set at start-up, and forwards the URL
 * to AbsBaseRestApi. Callers later read the token through notifyTokenInitCallback, which asks the
 * provider each time it is called.
 */
package midelix.android.com.midelix.network.config;

import midelix.android.com.midelix.network.api.AbsBaseRestApi;

public final class BaseNetworkApiConfig {


    private static String mBaseApiUrl = null;
    private static OnNetworkInitCallback onNetworkInitCallback = null;

    private BaseNetworkApiConfig() {
    }


    public interface OnNetworkInitCallback {

        String getUserToken();
    }

    public interface OnNetworkTokenInitCallback {
        void onTokenCallback(String token);
    }

    public static void initApi(String baseApiUrl) {
        // This form also clears any token provider set earlier, because it passes null.
        initApi(baseApiUrl, null);
    }

    /**
     * @param onInitCallback 用于初始化时获取user token
     */
    public static void initApi(String baseApiUrl, OnNetworkInitCallback onInitCallback) {
        mBaseApiUrl = baseApiUrl;
        onNetworkInitCallback = onInitCallback;
        AbsBaseRestApi.initApi(baseApiUrl);
    }

    public static String getBaseApiUrl() {
        return mBaseApiUrl;
    }

    public static OnNetworkInitCallback getOnNetworkInitCallback() {
        return onNetworkInitCallback;
    }

    public static void notifyTokenInitCallback(OnNetworkTokenInitCallback callback) {
        // Does nothing unless both a provider and a receiver are present; otherwise it asks the
        // provider for a fresh token on every call.
        if (onNetworkInitCallback != null && callback != null) {
            callback.onTokenCallback(onNetworkInitCallback.getUserToken());
        }
    }
}
