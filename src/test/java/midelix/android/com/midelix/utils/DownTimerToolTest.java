/*
 * Checks DownTimerTool against the main looper's paused clock: a timer ticks once a second until
 * it finishes, and calling onFinish by hand ends it early with no ticks after that.
 */
package midelix.android.com.midelix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownTimerToolTest {

    private final List<String> seen = new ArrayList<>();

    /**
     * Every timer here ticks each 1000 ms and writes its callbacks into seen, in order.
     */
    private DownTimerTool timer(long millis) {
        return new DownTimerTool(millis, 1000, new DownTimerTool.Callback() {
            @Override
            public void callback(long millisUntilFinished) {
                seen.add("tick");
            }

            @Override
            public void finish() {
                seen.add("finish");
            }
        });
    }

    @Test
    public void finishesAtTheEndOrEarlyAndThenTicksNoMore() {
        timer(2000).start();
        // Three seconds is more than the 2 s run, so the list holds the whole run: two ticks, then
        // one finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("tick", "tick", "finish"), seen);

        seen.clear();
        DownTimerTool early = timer(60_000);
        early.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s two ticks have come; onFinish ends the timer, and the next 60 s must add
        // nothing.
        early.onFinish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of("tick", "tick", "finish"), seen);
    }
}
