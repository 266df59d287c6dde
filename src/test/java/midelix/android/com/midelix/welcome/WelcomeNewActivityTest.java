/*
 * Launches the welcome screen with the app's launcher intent and checks that its guide shows only
 * once. Clicking the image on the last slide starts MainNewActivity, finishes the guide and saves
 * GuideFirst as false in SharedConfig. A second launch with that flag saved goes straight to the
 * main screen and finishes at once.
 */
package midelix.android.com.midelix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.utils.SharedConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeNewActivityTest {

    @Test
    public void guideShowsOnceAndItsLastSlideGoesOnToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeNewActivity welcome = Robolectric.buildActivity(WelcomeNewActivity.class, launch).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) welcome.findViewById(R.id.vp_guide)).setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last slide is found among the activity's own fragments by its class, ThreeSlide.
        Fragment last = welcome.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ThreeSlide).findFirst().get();
        last.getView().findViewById(R.id.iv_welcome_image).performClick();

        assertEquals(MainNewActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The read defaults to true, so false here can only come from a value the guide saved.
        assertFalse(new SharedConfig(app).GetConfig().getBoolean("GuideFirst", true));

        // A fresh launch with the flag already saved must skip the guide.
        WelcomeNewActivity again = Robolectric.buildActivity(WelcomeNewActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainNewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
