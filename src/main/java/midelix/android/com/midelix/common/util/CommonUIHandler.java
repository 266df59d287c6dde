/*
 * Process-wide singleton wrapping one Handler on the main Looper for posting, delaying and
 * cancelling work on the UI thread. invokeInUIThread runs the task at once when already on the
 * main thread, so its exceptions reach the caller. Otherwise it posts the task, catching and
 * logging any Throwable so the main loop does not crash.
 */
package midelix.android.com.midelix.common.util;

import android.os.Handler;
import android.os.Looper;

public class CommonUIHandler {

    private static CommonUIHandler INSTANCE = new CommonUIHandler();

    private Handler uiHandler;

    private CommonUIHandler() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static CommonUIHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Replaces the handler, so callbacks queued on the old one can no longer be cancelled
        // through the remove methods.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void postDelayed(Runnable runnable, int delay) {
        uiHandler.postDelayed(runnable, delay);
    }

    public void invokeInUIThread(final Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // 如果当前运行的线程是主线程,直接运行
            runnable.run();
        } else {
            // 如果当前是后台线程,通过Handler切换到主线程
            post(() -> {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogTool.e("ui ThreadMethod Exception-->" + e.toString());
                }
            });
        }
    }

    public void removeCallbacks(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }

    public void removeAllMessage(int what) {
        uiHandler.removeMessages(what);
    }

    public void removeAllMessage(int what, Object token) {
        uiHandler.removeMessages(what, token);
    }

    public void removeCallbacksAndMessages(Object token){
        uiHandler.removeCallbacksAndMessages(token);
    }
}
