/*
 * Drives the older screens of the root package through Robolectric against the test server, each
 * started from its own intent or hosted in a bare FragmentActivity. Helpers log in through the
 * login screen's private callback, read a user from the server's store while holding its lock,
 * read a TextView's text and attach a fragment at once. The tests cover the old tab host, WeChat
 * login, first-baby and baby editing, the text and city pickers, the recording tab, the mine tab,
 * profile editing, feedback and the notice page. Most check both what the screen shows and what
 * the server stored.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static midelix.android.com.midelix.AppHost.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.sec2th.LoginNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabHomeFragment;
import midelix.android.com.midelix.sec2th.fragment.knowledge.knowledgePageFragment;
import midelix.android.com.midelix.sec2th.fragment.mine.RenewalPageActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.welcome.WelcomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import standin.Store;

/** The first generation's screens of the root package, each started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class FirstGenerationTest {

    /**
     * Taken when each test instance is created, before any screen in that test starts.
     */
    private final StandInServer server = AppHost.server();
    private final Application app = RuntimeEnvironment.getApplication();

    /** What LoginActivity does once WeChat has answered with the user's openid (WeChat is absent here). */
    private LoginActivity weChatLogin(String openid) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The private login(String) is the step that follows WeChat's answer; reflection calls it
        // directly with the openid, so the WeChat SDK is never needed.
        Method m = LoginActivity.class.getDeclaredMethod("login", String.class);
        m.setAccessible(true);
        m.invoke(login, openid);
        // The screen finishes once the server's answer has been handled, so waiting on isFinishing
        // puts every later check after the login.
        AppHost.waitFor(login::isFinishing);
        return login;
    }

    private Store.User user(String openid) {
        // Holds the store's monitor while reading, as the other store blocks in this class do.
        synchronized (server.store) {
            return server.store.userByOpenid(openid);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when host returns it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void oldTabHostSendsToTheGuideAndTheLoginThenSwitchesItsFiveTabs() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        String login = LoginNewActivity.class.getName();
        List<String> started = new ArrayList<>();
        // Robolectric hands out started intents newest first. Inserting each at the front restores
        // start order, so the welcome guide is expected before the login. Intents without a
        // component are skipped.
        for (Intent i; (i = shadowOf(first).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                started.add(0, i.getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList(WelcomeNewActivity.class.getName(), login), started);

        AppHost.loginNewUser("13700110004", "小米");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        Class<?>[] tabs = {TabHomeFragment.class, RecordingActivity.class,
                CounselorListFragment.class, knowledgePageFragment.class, MyFragment.class};
        // Goes from the last tab back to the first, so every click moves away from the tab the
        // previous click showed.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            AppHost.waitFor(() -> true);
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment that is not hidden, so the check relies on the chosen
                // tab being the last visible one in the manager's list.
                shown = f.isHidden() ? shown : f;
            }
            assertEquals(tabs[i], shown.getClass());
        }
        // Once a user is logged in, none of the intents still queued may lead to the login screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains(login));
        }
    }

    @Test
    public void loginFindsNoWeChatAndAWeChatLoginOfANewUserOpensPerfectInfo() throws Exception {
        // Granted up front so no permission request stands between the click and the WeChat
        // attempt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.login_bt).performClick();
        // Without WeChat the attempt logs under the tag result, and the first entry must be a
        // failure. The screen stays open and nobody is logged in.
        AppHost.waitFor(() -> !ShadowLog.getLogsForTag("result").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("result").get(0).msg.startsWith("onFailed = "));
        assertFalse(screen.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());

        LoginActivity login = weChatLogin("wx-new-user");
        // An openid the server has not seen leads to the perfect-info screen, and the user is
        // logged in from then on.
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void perfectInfoAddsTheFirstBabyWithTheCroppedAvatar() throws Exception {
        weChatLogin("wx-perfect");
        PerfectInfoActivity screen = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        // Submit starts disabled and becomes clickable once a sex is chosen. Submitting with no
        // name then only raises a toast.
        assertFalse(screen.findViewById(R.id.baby_submit).isEnabled());
        screen.findViewById(R.id.radioButton_male).performClick();
        screen.findViewById(R.id.baby_submit).performClick();
        assertEquals("请填写宝宝姓名", AppHost.toast());
        screen.findViewById(R.id.baby_name_rl).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("设置宝宝姓名", edit.getStringExtra("title"));
        // Result code 2 is what the editor screens answer with, as the editor test below shows, so
        // it is fed back here as the name editor's reply.
        shadowOf(screen).receiveResult(edit, 2, new Intent().putExtra("result", "小米"));
        screen.findViewById(R.id.personal_city).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 2, new Intent().putExtra("result", "北京"));
        assertEquals("北京", text(screen.getWindow().getDecorView(), R.id.personal_city_tv));

        // Today as the birthday: confirmed, then checked by the server.
        screen.findViewById(R.id.baby_time_rl).performClick();
        // The first dialog is found by its button text and the second is an AlertDialog; both must
        // be confirmed before the label shows today's ISO date.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> text(screen.getWindow().getDecorView(), R.id.baby_time).equals(LocalDate.now().toString()));

        File avatar = new File(app.getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // An 8x8 PNG written to the cache dir serves as the avatar, and getCropImageData hands
            // its path to the screen as the crop result.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.getCropImageData(0, avatar.getPath());
        screen.findViewById(R.id.baby_submit).performClick();
        AppHost.waitFor(screen::isFinishing);
        synchronized (server.store) {
            Store.Baby baby = server.store.babiesOf(user("wx-perfect")).get(0);
            assertEquals("小米", baby.babyName);
            assertEquals("男", baby.sex);
            // The birthday is stored as epoch seconds of local midnight today, in the JVM's
            // default zone.
            assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), baby.birthDate);
            assertFalse(baby.babyImgId.isEmpty());
        }
        // The user's own image id is waited for separately, since it may be set after the screen
        // has finished.
        AppHost.waitFor(() -> !user("wx-perfect").imgId.isEmpty());
    }

    @Test
    public void editTextAndCityPickerAnswerWithResultCode2() {
        Intent phone = new Intent(app, EditTextActivity.class).putExtra("title", "修改联系电话").putExtra("text", "123");
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, phone).setup().get();
        // With the prefilled 123 the click leaves the screen open. After a padded eleven-digit
        // number the screen answers code 2 with the trimmed number.
        edit.findViewById(R.id.edit_tv).performClick();
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.edit_et)).setText(" 13800000000 ");
        edit.findViewById(R.id.edit_tv).performClick();
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("13800000000", shadowOf(edit).getResultIntent().getStringExtra("result"));

        CityInfoActivity city = Robolectric.buildActivity(CityInfoActivity.class).setup().get();
        AppHost.waitFor(() -> city.findViewById(R.id.progress).getVisibility() == View.GONE);
        ((SearchView) city.findViewById(R.id.searchview)).setQuery("beijing", false);
        AppHost.waitFor(() -> ((ListView) city.findViewById(R.id.search_lv)).getCount() == 1);
        ListView found = city.findViewById(R.id.search_lv);
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("北京", shadowOf(city).getResultIntent().getStringExtra("result"));

        CityInfoActivity list = Robolectric.buildActivity(CityInfoActivity.class).setup().get();
        AppHost.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The indexable layout's first child is its RecyclerView; row 0 is the header A and row 1
        // the first city, whose name must come back with code 2.
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.findViewById(R.id.indexableLayout)).getChildAt(0);
        assertEquals("A", ((TextView) rows.getChildAt(0)).getText().toString());
        String first = ((TextView) rows.getChildAt(1)).getText().toString();
        rows.getChildAt(1).performClick();
        assertEquals(2, shadowOf(list).getResultCode());
        assertEquals(first, shadowOf(list).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void recordingShowsTheChosenDaysRecordsAndSumsAndTheUnreadDot() throws Exception {
        AppHost.login("13700110001");
        LocalDate today = LocalDate.now();
        // Local midnight today in epoch seconds anchors every record time.
        long midnight = today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        synchronized (server.store) {
            Store.Baby baby = new Store.Baby();
            baby.id = server.store.nextId("baby");
            baby.userId = server.store.userByPhone("13700110001").id;
            server.store.babies.put(baby.id, baby);
            // Each pair is {type, time}: type 4 at 20:00 yesterday, dated yesterday, then types 1,
            // 2 and 3 at 07:00, 09:00 and 11:00 today, with type 2 spanning 90 minutes. Today's
            // list holds three rows and the type-1 record makes one milk. The 90-minute span gives
            // the 1 hour 30 minutes of sleep, and 20:00 yesterday to 07:00 today gives the 11
            // hours of night sleep.
            long[][] records = {{4, midnight - 4 * 3600}, {1, midnight + 7 * 3600}, {2, midnight + 9 * 3600}, {3, midnight + 11 * 3600}};
            for (long[] r : records) {
                Store.Record record = new Store.Record();
                record.babyId = baby.id;
                record.type = (int) r[0];
                record.operateDate = (r[0] == 4 ? today.minusDays(1) : today).toString();
                record.realTime = r[1];
                record.realStartTime = r[0] == 2 ? r[1] : 0;
                record.realEndTime = r[0] == 2 ? r[1] + 90 * 60 : 0;
                server.store.addRecord(record);
            }
            Store.Message message = new Store.Message();
            message.userId = baby.userId;
            // A single message for this user is what the red dot waits on.
            server.store.messages.add(message);
        }
        RecordingActivity recording = host(new RecordingActivity());
        View view = recording.getView();
        AppHost.waitFor(() -> text(view, R.id.record_milk_tv).equals("1次"));
        assertEquals("1次1小时30分钟", text(view, R.id.record_sleep_tv));
        assertEquals("11小时0分钟", text(view, R.id.record_nigthsleep_tv));
        assertEquals(3, ((ListView) view.findViewById(R.id.recording_lv)).getCount());
        AppHost.waitFor(() -> view.findViewById(R.id.profile_red).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myTabShowsTheMembershipSwitchesTheRemindOpensItsLinksAndPicksTheSleepTime() throws Exception {
        synchronized (server.store) {
            Store.User member = server.store.addUser("13700110002", "");
            // A nonzero lastLoginAt and a membership ending three days from now; the tab then
            // shows the VIP label and the renew button.
            member.lastLoginAt = 1;
            member.memberTimeAt = Store.now() + 3 * 86400;
        }
        AppHost.login("13700110002");
        // The tab is hosted only after a UserBean row exists in LitePal.
        AppHost.waitFor(() -> !LitePal.findAll(UserBean.class).isEmpty());
        MyFragment mine = host(new MyFragment());
        View view = mine.getView();
        assertEquals("VIP会员", text(view, R.id.my_vip));
        assertEquals("续费", text(view, R.id.content_bt));

        view.findViewById(R.id.switch1).performClick();
        // Reads the store without the lock while polling until the switch has reached the server
        // and set remind to 1.
        AppHost.waitFor(() -> server.store.userByPhone("13700110002").remind == 1);

        view.findViewById(R.id.not_pay).performClick();
        Intent orders = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // The unpaid entry opens the order screen at index 2.
        assertEquals(2, orders.getIntExtra("index", -1));
        view.findViewById(R.id.content_bt).performClick();
        assertEquals(RenewalPageActivity.class.getName(),
                shadowOf(mine.getActivity()).getNextStartedActivity().getComponent().getClassName());

        view.findViewById(R.id.qr_code_rl).performClick();
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> text(qr.getWindow().getDecorView(), R.id.tv_wx_code).startsWith("客服微信"));

        view.findViewById(R.id.layout_me_room_manage).performClick();
        View invite = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(server.store.userByPhone("13700110002").inviteCode, text(invite, R.id.yqm));

        view.findViewById(R.id.rl_expect_night).performClick();
        // The picker popup is polled for until it has its confirm button. Confirming at once
        // yields 19:00, both shown in the tab and stored in UserInfoManager.
        AppHost.waitFor(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm) != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("19:00", text(view, R.id.tv_expect_night_tips));
        assertEquals("19:00", UserInfoManager.getInstance().getPickSleepTime());
    }

    @Test
    public void babyInfoSavesTheEditedBaby() throws Exception {
        AppHost.login("13700110005");
        Store.Baby baby = new Store.Baby();
        synchronized (server.store) {
            baby.id = server.store.nextId("baby");
            baby.userId = server.store.userByPhone("13700110005").id;
            baby.babyName = "大米";
            baby.sex = "男";
            baby.birthDate = LocalDate.now().minusDays(100).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            server.store.babies.put(baby.id, baby);
        }
        // The baby reaches the screen as its server JSON parsed into BabyInfoBean.
        Intent edit = new Intent(app, BabyInfoActivity.class)
                .putExtra("babyInfo", JSON.parseObject(baby.toJson().toJSONString(), BabyInfoBean.class));
        BabyInfoActivity screen = Robolectric.buildActivity(BabyInfoActivity.class, edit).setup().get();
        assertEquals("修改资料", text(screen.getWindow().getDecorView(), R.id.title));
        assertEquals("大米", text(screen.getWindow().getDecorView(), R.id.baby_name));
        screen.findViewById(R.id.baby_name_rl).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 2, new Intent().putExtra("result", "小米"));
        screen.findViewById(R.id.baby_radio_woman).performClick();
        screen.findViewById(R.id.baby_submit).performClick();
        AppHost.waitFor(screen::isFinishing);
        synchronized (server.store) {
            // These read the very Baby object put into the store, so they pass only if the server
            // changed that object in place.
            assertEquals("小米", baby.babyName);
            assertEquals("女", baby.sex);
        }
    }

    @Test
    public void personalInformationShowsTheProfileAndSavesEachEditedField() throws Exception {
        synchronized (server.store) {
            Store.User known = server.store.addUser("13700110006", "");
            known.lastLoginAt = 1;
            known.role = "爸爸";
            known.city = "上海";
        }
        AppHost.login("13700110006");
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        AppHost.waitFor(() -> text(screen.getWindow().getDecorView(), R.id.personal_city_tv).equals("上海"));
        Store.User u = server.store.userByPhone("13700110006");
        screen.findViewById(R.id.personal_phone).performClick();
        Intent phone = shadowOf(screen).getNextStartedActivity();
        assertEquals("修改联系电话", phone.getStringExtra("title"));
        shadowOf(screen).receiveResult(phone, 2, new Intent().putExtra("result", "13700119999"));
        screen.findViewById(R.id.information_radio_woman).performClick();
        // The new phone and the role set by the woman radio must both reach the server, while the
        // seeded city stays unchanged.
        AppHost.waitFor(() -> "13700119999".equals(u.cellPhone) && "妈妈".equals(u.role));
        assertEquals("上海", u.city);
    }

    @Test
    public void feedbackNeedsATextThenSendsItWithTheChosenKind() throws Exception {
        AppHost.login("13700110007");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.findViewById(R.id.feed_problem_tv).performClick();
        // The kind is picked from the popup and its label replaces the prompt. An empty text is
        // refused by toast and keeps the screen open; with text the screen sends and finishes.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.arrow_other).performClick();
        assertEquals("付费问题", text(screen.getWindow().getDecorView(), R.id.feed_problem_tv));
        screen.findViewById(R.id.feed_submit_tv).performClick();
        AppHost.waitFor(() -> "请输入要反馈的建议".equals(AppHost.toast()));
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.feedback_et)).setText("付款后会员没有生效");
        screen.findViewById(R.id.feed_submit_tv).performClick();
        AppHost.waitFor(screen::isFinishing);
    }

    @Test
    public void appNoticeLoadsThePageOfItsLabelWithTheToken() throws Exception {
        AppHost.login("13700110003");
        // The type extra becomes the title, and here the screen loads the appNotice endpoint with
        // the login token as a header.
        AppNoticeActivity notice = Robolectric.buildActivity(AppNoticeActivity.class,
                new Intent(app, AppNoticeActivity.class).putExtra("type", "使用须知")).setup().get();
        assertEquals("使用须知", text(notice.getWindow().getDecorView(), R.id.title));
        android.webkit.WebView web = notice.findViewById(R.id.details_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/openapp/user/appNotice"));
        assertEquals(UserInfoManager.getInstance().getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
    }
}
