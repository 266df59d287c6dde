/*
 * A singleton holding a Handler on the main looper, used to post, delay and cancel work on the UI
 * thread. invokeInUIThread runs a task at once if the caller is already on the main thread.
 * Otherwise it posts the task and logs anything it throws.
 */
package midelix.android.com.midelix.network.util;

import android.os.Handler;
import android.os.Looper;

public class NetworkHandler {

    private static NetworkHandler INSTANCE = new NetworkHandler();

    private NetworkHandler() {

    }

    public static NetworkHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Created along with the singleton, so it works even if init is never called. init swaps in a
     * new handler, and callbacks posted to the old one can no longer be removed through this
     * class.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public void init() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }


    public void invokeInUIThread(final Runnable runnable) {
        // On the main thread the task runs synchronously and its exceptions reach the caller. Only
        // the posted path catches Throwable.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            post(() -> {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                    NetLogTool.e("ui ThreadMethod Exception-->" + e.toString());
                }
            });
        }
    }

    public void removeCallbacks(Runnable r) {
        uiHandler.removeCallbacks(r);
    }

    public void removeAllMessage(int what) {
        uiHandler.removeMessages(what);
    }

    public void removeAllMessage(int what, Object token) {
        uiHandler.removeMessages(what, token);
    }

    public void removeCallbacksAndMessages(Object token) {
        uiHandler.removeCallbacksAndMessages(token);
    }
}
