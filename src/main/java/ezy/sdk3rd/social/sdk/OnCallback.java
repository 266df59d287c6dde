package ezy.sdk3rd.social.sdk;

import android.app.Activity;

/**
 * Result of an authorize, share or pay call. onStarted comes first, then onSucceed or onFailed,
 * then onCompleted.
 */
public interface OnCallback<T> {

    void onStarted(Activity activity);

    /**
     * Called after onSucceed or onFailed, including failures for unsupported platforms.
     */
    void onCompleted(Activity activity);

    void onSucceed(Activity activity, T result);

    void onFailed(Activity activity, int code, String message);
}
