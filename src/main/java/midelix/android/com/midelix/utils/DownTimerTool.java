package midelix.android.com.midelix.utils;

import android.os.CountDownTimer;

/**
 * A count-down that reports each tick and its end to a callback. Calling onFinish() ends it early.
 */
public class DownTimerTool extends CountDownTimer {

    private final Callback callback;

    /**
     * Both times are in milliseconds. The callback may be null.
     */
    public DownTimerTool(long millisInFuture, long countDownInterval, Callback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) {
            callback.callback(millisUntilFinished);
        }
    }

    /**
     * Stops further ticks, then reports the end.
     */
    @Override
    public void onFinish() {
        cancel();
        if (callback != null) {
            callback.finish();
        }
    }

    public interface Callback {
        void callback(long millisUntilFinished);

        void finish();
    }
}
