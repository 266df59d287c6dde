/*
 * Checks the consult tab for a logged-in parent: which sections it shows, switching the current
 * baby from the name popup, and logging out when the server no longer knows the user. ConsultHost
 * sets up the user, the babies and the open tab; assertions read UserInfoManager, the LitePal
 * cache of the current baby and the activities started.
 */
package midelix.android.com.midelix.sec2th.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.sec2th.LoginNewActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.ConsultHost;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class TabConsultFragmentTest {

    @Test
    public void parentPicksTheCurrentBabyAndSeesConsultingAndKnowledgeOnly() throws Exception {
        Intent main = AppHost.loginNewUser("13800009101", "小明");
        // The second baby is added straight to the store under the same user as the first.
        Store.Baby second = ConsultHost.newBaby(ConsultHost.baby("13800009101").userId, "小红");
        View tabView = ConsultHost.open(main).getView();
        AppHost.waitFor(() -> ConsultHost.text(tabView, R.id.home_baby_name).equals("小明"));
        assertEquals(View.VISIBLE, tabView.findViewById(R.id.rl4).getVisibility());
        assertEquals(View.VISIBLE, tabView.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, tabView.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.GONE, tabView.findViewById(R.id.rl3).getVisibility());

        tabView.findViewById(R.id.home_baby_name).performClick();
        // Tapping the name opens a popup whose content view is itself the list of babies, one row
        // per baby.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, menu.getAdapter().getCount());
        // Position 1 is the second baby, 小红.
        menu.performItemClick(null, 1, 2);
        // The switch lands in UserInfoManager first; the name on the tab and the cached baby id
        // are then expected to follow.
        AppHost.waitFor(() -> String.valueOf(second.id).equals(UserInfoManager.getInstance().getCurrentBabyId()));
        assertEquals("小红", ConsultHost.text(tabView, R.id.home_baby_name));
        // The cache is expected to hold a single row carrying the new current baby's id.
        assertEquals(String.valueOf(second.id), LitePal.findAll(LocalBabyInfoCache.class).get(0).getBabyId());
    }

    @Test
    public void aBabyListAnsweringThatTheUserIsGoneLogsOut() throws Exception {
        ConsultHost.parent("13800009111", "小明");
        // The user is removed while holding the store's monitor, the lock the tests take around
        // store changes.
        synchronized (AppHost.server().store) {
            AppHost.server().store.users.remove(ConsultHost.baby("13800009111").userId);
        }
        // Leaving for the fifth tab and returning to the fourth makes the tab load the baby list
        // again, which now answers for a user that is gone.
        ConsultHost.bottomTab(4);
        ConsultHost.bottomTab(3);
        // A logout finishes the main screen, starts the login screen, clears the login state and
        // empties the baby cache.
        AppHost.waitFor(() -> ConsultHost.main.get().isFinishing());
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertTrue(LitePal.findAll(LocalBabyInfoCache.class).isEmpty());
    }

    private static TabConsultFragment tab() {
        return (TabConsultFragment) ConsultHost.main.get().getSupportFragmentManager().findFragmentByTag(TabConsultFragment.class.getName());
    }
}
