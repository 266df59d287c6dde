/*
 * Hands an IOException straight to BaseSubscriber.onError, with no Observable involved, and
 * records which callbacks fire. The expected result is error carrying the exception's message,
 * then onComplete, with call never reached.
 */
package midelix.android.com.midelix.network.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    @Test
    public void aFailureOfAnUnlistedTypeReachesErrorThenComplete() {
        List<String> calls = new ArrayList<>();
        BaseSubscriber<String> subscriber = new BaseSubscriber<String>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(String s) {
                calls.add("call " + s);
            }

            @Override
            public void error(Throwable err) {
                calls.add("error " + err.getMessage());
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }
        };
        subscriber.onError(new IOException("unexpected end of stream"));
        // Runs whatever is queued on the main looper, so callbacks dispatched there have happened
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Order matters here: error must come before complete, and no call entry may appear.
        assertEquals(List.of("error unexpected end of stream", "complete"), calls);
    }
}
