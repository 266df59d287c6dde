package midelix.android.com.midelix.network.base;

import midelix.android.com.midelix.network.api.AbsBaseRestApi;
import midelix.android.com.midelix.network.api.RestApiManager;

import okhttp3.OkHttpClient;

/**
 * Gives ApiNetWork the one OkHttp client that RestApiManager builds for the REST API (its
 * timeouts, SSL setup and headers).
 */
public abstract class AbsApiClient {

    /**
     * Static, so callers need no instance of this abstract class.
     */
    public static OkHttpClient getRestApi() {
        return RestApiManager.genericClient(AbsBaseRestApi.BASE_API_URL, null);
    }
}
