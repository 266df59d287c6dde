/*
 * Drives MainNewActivity through the AppHost helpers. With no one logged in, it starts
 * LoginNewActivity and must leave the default EventBus when destroyed. After a login it shows five
 * bottom tabs, and tapping the last one highlights its label and hides the home fragment. A stored
 * time zone that setup rejects stops the screen with a dialog.
 */
package midelix.android.com.midelix.sec2th;

import static midelix.android.com.midelix.AppHost.login;
import static midelix.android.com.midelix.AppHost.server;
import static midelix.android.com.midelix.AppHost.texts;
import static midelix.android.com.midelix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import midelix.android.com.midelix.BaseApp;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.TabHomeFragment;
import midelix.android.com.midelix.sec2th.fragment.TabMineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    @Test
    public void opensTheLoginScreenWhileNobodyIsLoggedIn() {
        // Sets up the server without logging anyone in, so setup has no user.
        server();
        ActivityController<MainNewActivity> shown = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity main = shown.get();
        // getNextStartedActivity returns the first intent the activity started, and it must target
        // the login screen.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shown.destroy();
        // A registration left behind would keep the destroyed activity reachable from the shared
        // default bus.
        assertFalse(EventBus.getDefault().isRegistered(main));
    }

    @Test
    public void showsFiveTabsOneAtATimeAndTheLiveBadge() {
        // login returns the intents started while logging in; the last one launches the main
        // screen the same way the app does.
        List<android.content.Intent> started = login("13800000021");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, started.get(started.size() - 1)).setup().get();
        // The live badge turning visible marks the end of the asynchronous startup work, so the
        // tab checks below see a loaded screen.
        waitFor(() -> main.findViewById(R.id.iv_live_status).getVisibility() == View.VISIBLE);

        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        assertEquals(5, bar.getChildCount());
        // Child 4 is the fifth and last tab, and its label is child 1 of that tab.
        ViewGroup mine = (ViewGroup) bar.getChildAt(4);
        assertEquals("我的", ((TextView) mine.getChildAt(1)).getText().toString());
        mine.performClick();
        // Waits with a condition that is already true, so whatever waitFor runs before checking
        // happens once after the click.
        waitFor(() -> true);
        // mCurrentPageIndex is static, so it reflects the last tab selected in this JVM.
        assertEquals(4, MainNewActivity.mCurrentPageIndex);
        assertEquals(Color.parseColor("#FED760"), ((TextView) mine.getChildAt(1)).getCurrentTextColor());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(TabMineFragment.class.getName()).isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabHomeFragment.class.getName()).isHidden());
    }

    @Test
    public void aChangedTimeZoneStopsTheScreenWithADialog() {
        server();
        // This static value stays changed for the rest of the JVM; the test expects setup to treat
        // it as a changed zone and show a dialog whose text says so.
        BaseApp.mTimeZone = "GMT+13";
        Robolectric.buildActivity(MainNewActivity.class).setup();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("时区发生变化"));
    }
}
