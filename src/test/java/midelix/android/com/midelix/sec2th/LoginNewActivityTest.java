/*
 * Runs the login screen under Robolectric with CountingApp as the application. First comes the
 * consent dialog: its two agreement links, the tick the confirm button needs, the SDK start and
 * the EventBus event on accepting, and leaving the app on declining. SMS login follows. The tests
 * cover the first-login versus repeat-login destinations, a wrong code, and an account the server
 * requires to bind WeChat. The login, server, toast and wait helpers come from AppHost. The
 * instance registers itself on the default EventBus to collect event codes.
 */
package midelix.android.com.midelix.sec2th;

import static midelix.android.com.midelix.AppHost.login;
import static midelix.android.com.midelix.AppHost.server;
import static midelix.android.com.midelix.AppHost.toast;
import static midelix.android.com.midelix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import midelix.android.com.midelix.BaseAppTest;
import midelix.android.com.midelix.ProtocolActivity;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.sec2th.fragment.login.LoginAddBabyActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.manager.UserProtocolTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAppTest.CountingApp.class)
public class LoginNewActivityTest {

    /**
     * Codes of every EventBusCenter event posted while this instance is registered; only the
     * consent test registers it.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void on(EventBusCenter<?> event) {
        events.add(event.getEvenCode());
    }

    /**
     * Builds the login screen and waits until a dialog is showing. Callers then take that dialog
     * from ShadowDialog.getLatestDialog() as the consent dialog.
     */
    private static LoginNewActivity protocolShown() {
        // Called only for its effect, so AppHost's server exists before the screen is built.
        server();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return login;
    }

    @Test
    public void consentLinksTheAgreementsAndOnAcceptStartsTheSdks() {
        // Registered before the dialog is accepted so that the accept's event reaches on().
        EventBus.getDefault().register(this);
        LoginNewActivity login = protocolShown();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView links = dialog.findViewById(R.id.tv_protocol);
        // A second of main-looper time passes before each span click, as DayHost.tap waits out the
        // app's click debounce. The first span is the user agreement, as the title check below
        // confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        // The span starts ProtocolActivity from the application context, so the intent is read
        // from the application's shadow, not from the login screen.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), page.getComponent().getClassName());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, page).setup().get();
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.title_tv)).getText().toString());
        // The page loads exactly the url passed in the intent extra.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
        // a tap on 《隐私政策》 meets its own link alone, and it opens the privacy policy
        int privacy = links.getText().toString().indexOf("隐私政策");
        // A zero-width query at the first character of the policy name returns every link covering
        // or touching that point. Exactly one must come back, so the two links do not run into
        // each other.
        ClickableSpan[] tapped = ((Spanned) links.getText()).getSpans(privacy, privacy, ClickableSpan.class);
        assertEquals(1, tapped.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapped[0].onClick(links);
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        // The privacy link is told apart from the agreement by its title and by a url ending in
        // type=2.
        assertTrue(page.getStringExtra("url").endsWith("type=2"));

        // The first confirm is tapped with the box unticked, so the dialog must stay open.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue("the box must be ticked first", dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.cb_protocol_box)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(UserProtocolTool.isAppHadStarted());
        // CountingApp counts third-party SDK starts; accepting must start them exactly once.
        assertEquals(1, ((BaseAppTest.CountingApp) RuntimeEnvironment.getApplication()).thirdSdkStarts);
        // Accepting must have posted an EventBusCenter event whose code is 10000011.
        assertTrue(events.contains(10000011));
        // Unregistered here, on the default bus shared by later tests, before the login tap below
        // adds events of its own.
        EventBus.getDefault().unregister(this);

        login.findViewById(R.id.login_bt).performClick(); // WeChat asks for storage first
        waitFor(() -> true);
        // Robolectric records the runtime permission request as a started activity with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The login screen stays open while the permission is asked.
        assertFalse(login.isFinishing());
    }

    @Test
    public void decliningTheProtocolLeavesTheApp() {
        LoginNewActivity login = protocolShown();
        // Declining must finish the screen and leave the app-started flag unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(login.isFinishing());
        assertFalse(UserProtocolTool.isAppHadStarted());
    }

    @Test
    public void smsLoginKeepsTheTokenAndOpensTheFirstBabyScreenOnlyForANewUser() {
        // AppHost.login returns the intents the login started. A brand-new number gets exactly
        // one, to the first-baby screen, carrying the user id.
        List<Intent> first = login("13800000001");
        assertEquals(LoginAddBabyActivity.class.getName(), first.get(0).getComponent().getClassName());
        assertEquals(1, first.size());
        assertTrue(UserInfoManager.getInstance().isLogin());
        String userId = UserInfoManager.getInstance().getUserId();
        assertEquals(userId, first.get(0).getStringExtra("userId"));
        // The kept token must resolve on the server to the same user the app stored.
        assertEquals(userId, String.valueOf(server().store.userByToken(UserInfoManager.getInstance().getToken()).id));

        // The same number logs in again as a known user, so its one intent goes to the main screen
        // instead.
        List<Intent> again = login("13800000001");
        assertEquals(1, again.size());
        assertEquals(MainNewActivity.class.getName(), again.get(0).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        String phone = "13800000002";
        // Called only for its effect before the screen is built, as in protocolShown.
        server();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile_input)).setText(phone);
        login.findViewById(R.id.btn_get_very_code).performClick();
        waitFor(() -> server().smsCode(phone) != null);
        // Once the code is sent, the get-code button is disabled.
        assertFalse(login.findViewById(R.id.btn_get_very_code).isEnabled());
        // Chooses between two fixed codes, whichever differs from the one the server issued, so
        // the code is always wrong.
        String wrong = server().smsCode(phone).equals("000000") ? "000001" : "000000";
        ((EditText) login.findViewById(R.id.edt_very_code_input)).setText(wrong);
        ((CheckBox) login.findViewById(R.id.cb_service_notice)).setChecked(true);
        // The service-notice box is ticked just before, so only the code can make the login fail.
        login.findViewById(R.id.btn_submit).performClick();
        // The screen must show the server's message for the wrong code and stay open.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAccountThatMustBindWeChatGoesToTheBindScreenWhereWeChatIsAbsent() {
        // The server marks this number as one that must bind WeChat, so the login's first intent
        // opens the bind screen with the phone number.
        server().requireWeChat("13800000003");
        Intent bind = login("13800000003").get(0);
        assertEquals("13800000003", bind.getStringExtra("cellPhone"));
        BindWeChatActivity screen = Robolectric.buildActivity(BindWeChatActivity.class, bind).setup().get();
        // With WeChat absent, tapping bind leaves the screen open; only the exit button below
        // closes it.
        screen.findViewById(R.id.tv_bind_wechat).performClick();
        waitFor(() -> true);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.tv_exist_app).performClick();
        assertTrue(screen.isFinishing());
    }
}
