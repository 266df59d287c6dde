/*
 * Checks the add-baby step that follows a new user's first login. One test runs the whole flow to
 * the main screen and then checks the user id saved on the device and the single baby stored on
 * the server. The other test shows that the birthday step cannot be left without a birthday.
 */
package midelix.android.com.midelix.sec2th.fragment.login;

import static midelix.android.com.midelix.AppHost.loginNewUser;
import static midelix.android.com.midelix.AppHost.server;
import static midelix.android.com.midelix.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginAddBabyActivityTest {

    @Test
    public void aNewUsersFirstBabyIsAddedAndTheMainScreenOpens() throws Exception {
        // loginNewUser hands back the intent of the screen the flow ends on.
        Intent main = loginNewUser("13800000011", "小米");
        assertEquals(MainNewActivity.class.getName(), main.getComponent().getClassName());
        Store.User user = server().store.userByPhone("13800000011");
        // The user id kept by UserInfoManager is the store's numeric id as a string.
        assertEquals(UserInfoManager.getInstance().getUserId(), String.valueOf(user.id));
        List<Store.Baby> babies = server().store.babiesOf(user);
        assertEquals(1, babies.size());
        assertEquals("小米", babies.get(0).babyName);
        // The baby is stored with the sex and the "19:00" sleep group that the flow ends with.
        assertEquals("女", babies.get(0).sex);
        assertEquals("19:00", babies.get(0).sleepGroupName);
    }

    @Test
    public void theBirthdayStepIsLeftOnlyWithABirthday() throws Exception {
        // The first intent started by the login is used to build the add-baby screen directly.
        LoginAddBabyActivity add = Robolectric.buildActivity(LoginAddBabyActivity.class, AppHost.login("13800000012").get(0)).setup().get();
        ((EditText) add.findViewById(R.id.babyName_et)).setText("小米");
        // The first tap leaves the name step, and the second tries to leave the birthday step with
        // no date picked.
        tap(add, R.id.nextStep_tv);
        tap(add, R.id.nextStep_tv);
        assertEquals("请先选择宝宝生日", AppHost.toast());
        // The birthday field is still shown, so the screen stayed on that step.
        assertTrue(add.findViewById(R.id.babyBirthdate_tv).isShown());
    }
}
