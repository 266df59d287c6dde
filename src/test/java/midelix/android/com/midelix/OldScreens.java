package midelix.android.com.midelix;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

/** What the tests of the first generation's screens share: a host for a tab's fragment, a tap. */
final class OldScreens {

    private OldScreens() {
    }

    /** The fragment shown in an activity, as a tab host shows it. */
    static <F extends Fragment> F host(F fragment) {
        // A bare activity with no layout of its own: the fragment goes into android.R.id.content.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow, so the fragment's view exists once host returns and requireView works right
        // away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A finger's tap on the child, sent through its parent as the screen would. */
    static void tap(View parent, View child) {
        // getLeft and getTop are relative to the parent, which is why the events go to the parent.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down: a short tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
