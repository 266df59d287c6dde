package midelix.android.com.midelix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import midelix.android.com.midelix.sec2th.MainNewActivity;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the live and knowledge tests share: the main screen on one of its tabs, a tap and a pull.
 */
public final class LiveKnowledgeHost {

    private LiveKnowledgeHost() {
    }

    /** The phone's user logged in, on the main screen the login opens, on its bottom tab of the index (2 直播, 3 咨询): that tab. */
    public static <T extends Fragment> T mainTab(String phone, int index, Class<T> tab) {
        List<Intent> started = AppHost.login(phone);
        // The last intent the login started is the main screen's, so the activity is built with
        // the extras the login gave it.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, started.get(started.size() - 1)).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        FragmentManager fragments = main.getSupportFragmentManager();
        // The tab's fragment is looked up by its class name as tag, and the test waits until it
        // has a view, since the click alone may not have made one yet.
        AppHost.waitFor(() -> fragments.findFragmentByTag(tab.getName()) != null && fragments.findFragmentByTag(tab.getName()).getView() != null);
        // Clears what has been started so far, so a test's next started activity is one that its
        // own taps started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return tab.cast(fragments.findFragmentByTag(tab.getName()));
    }

    /** A finger's tap at the middle of the view, through its window, a while after the last one. */
    public static void tap(View view) {
        // Moves the looper clock a second on, so each tap comes a while after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, because the event goes to the root view: a view at (100, 40) sized
        // 200×60 is tapped at (200, 70).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time, so this is a tap and not a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitFor(() -> true);
    }

    /** Pulls the list down to refresh it, or up for more, once the last pull has settled. */
    public static void pull(SmartRefreshLayout list, boolean more) {
        // Two seconds of clock first, so the previous pull has settled before this one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (more) {
            list.autoLoadMore();
        } else {
            list.autoRefresh();
        }
    }
}
