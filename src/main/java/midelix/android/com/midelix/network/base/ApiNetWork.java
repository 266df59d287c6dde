/*
 * Sends JSON POST and query-string GET requests through a shared OkHttp client and delivers the
 * parsed result to an OnApiRequestCallback. post and get first resolve relative paths against
 * ApiConfig.BASE_URL and then build a Request. Both hand that Request to call, which reports
 * onStart at once on the calling thread and enqueues the request. The response or failure is then
 * posted to the UI thread, where onComplete always comes first, followed by onSuccess or
 * onFailure.
 */
package midelix.android.com.midelix.network.base;

import android.text.TextUtils;

import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.network.util.NetJsonTool;
import midelix.android.com.midelix.network.util.NetLogTool;
import midelix.android.com.midelix.network.util.NetworkHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiNetWork {

    private static ApiNetWork instance;
    private static OkHttpClient okHttpClient;


    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ApiNetWork getInstance() {
        if (instance == null) {
            synchronized (ApiNetWork.class) {
                if (instance == null) {
                    instance = new ApiNetWork();
                }
            }
        }
        return instance;
    }

    public void post(String tag, String url, Map<String, String> paramsMap, OnApiRequestCallback<BaseResultResp> callback) {
       // A path without a scheme is prefixed with the base URL, so "user/info" becomes
       // ApiConfig.BASE_URL + "user/info"; an empty url is left as it is.
       if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = ApiConfig.BASE_URL + url;
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // The whole parameter map becomes the JSON request body.
        String json = NetJsonTool.toJSONString(paramsMap);
        NetLogTool.d("## restapi http_message: " + json);

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();

        call(tag, request, callback);
    }

    public void get(String tag, String url, Map<String, String> paramsMap, OnApiRequestCallback<BaseResultResp> callback) {

        //get请求
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = ApiConfig.BASE_URL + url;
        }

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        // Each map entry is appended as an encoded query parameter; a null or empty map leaves the
        // URL unchanged.
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Request request = new Request.Builder().url(urlBuilder.build()).get().build();

        call(tag, request, callback);
    }

    public void call(String tag, Request request, OnApiRequestCallback<BaseResultResp> callback) {
        OkHttpClient okHttpClient = AbsApiClient.getRestApi();

        // onStart runs synchronously before the request is enqueued, so it always precedes any
        // other callback for this tag.
        if (callback != null) {
            callback.onStart(tag);
        }

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Failure callbacks are posted to the UI thread and call onComplete before
                // onFailure.
                NetworkHandler.getInstance().invokeInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(tag);
                            callback.onFailure(tag, call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read and parsed on OkHttp's background thread, and only the result
                // is posted to the UI thread. Reading it consumes the body, so the Response handed
                // to onSuccess can't be read again. Any HTTP status that produces a response,
                // error codes included, goes to onSuccess.
                String retStr = response.body().string();
                NetLogTool.d(("## restapi http_message: " + retStr));
                final BaseResultResp resultBean = NetJsonTool.parseObject(retStr, BaseResultResp.class);

                NetworkHandler.getInstance().invokeInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(tag);
                            callback.onSuccess(tag, call, response, resultBean);
                        }
                    }
                });
            }
        });
    }
}
