package midelix.android.com.midelix.network.base;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the lifecycle of one tagged request: onStart, then onComplete, then either onSuccess
 * with the parsed bean or onFailure.
 */
public interface OnApiRequestCallback<T> {
    void onStart(String tag);
    void onComplete(String tag);
    void onSuccess(String tag, Call call, Response response, T bean);
    void onFailure(String tag, Call call, IOException e);
}
