/*
 * A singleton that posts, delays and cancels Runnables on a Handler bound to the main looper. The
 * handler is built at class load, and init only replaces it with a new one on the same looper.
 */
package midelix.android.com.midelix.network.util;

import android.os.Handler;
import android.os.Looper;

public class RestHandler {
    private static RestHandler INSTANCE = new RestHandler();

    private RestHandler() {

    }

    public static RestHandler getInstance() {
        return INSTANCE;
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public void init() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * UI线程
     */
    public void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void postDelayed(Runnable r, int delayTime) {
        uiHandler.postDelayed(r, delayTime);
    }

    public void removeCallbacks(Runnable r) {
        uiHandler.removeCallbacks(r);
    }
}
