package midelix.android.com.midelix.sec2th;

import static midelix.android.com.midelix.AppHost.login;
import static midelix.android.com.midelix.AppHost.server;
import static midelix.android.com.midelix.AppHost.toast;
import static midelix.android.com.midelix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {

    @Test
    public void bindsTheNewPhoneWithItsCodeToTheLoggedInAccount() {
        login("13800000031");
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.edt_mobile_input)).setText("13800000032");
        bind.findViewById(R.id.btn_get_very_code).performClick();
        // The code request runs in the background, so the test polls the server before it reads
        // the code.
        waitFor(() -> server().smsCode("13800000032") != null);
        ((EditText) bind.findViewById(R.id.edt_very_code_input)).setText(server().smsCode("13800000032"));
        bind.findViewById(R.id.btn_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // The app keeps the user id as a string, so it is parsed before being compared with the
        // server's integer id.
        assertEquals(server().store.userByPhone("13800000032").id, Integer.parseInt(
                UserInfoManager.getInstance().getUserId()));
    }
}
