package midelix.android.com.midelix.sec2th.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import midelix.android.com.midelix.app.util.download.DownloadApkUtils;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.sec2th.fragment.mine.baby.MyAddBabyActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.MainNewActivity;

import android.widget.ListView;

import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.sec2th.fragment.mine.RenewalPageActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.litepal.LitePal;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    /**
     * Reads the text of the view by id; the view must be a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDayOfTheBabyWithItsTilesAndTimers() {
        DayHost.localHour(11);
        Store.Baby baby = DayHost.signIn("3");
        DayHost.record(baby, 1, DayHost.today(7, 0), 0);
        DayHost.record(baby, 2, DayHost.today(8, 30), DayHost.today(9, 15));
        Store.Record milk = DayHost.record(baby, 3, DayHost.today(9, 30), 0);
        milk.babyRecordStatusList = JSONArray.parseArray("[{\"babyStatusTypeSubset\":2,\"milkName\":\"奶粉\",\"milliliter\":\"120\"}]");
        Store.Record food = DayHost.record(baby, 6, DayHost.today(9, 40), 0);
        food.dietaries = JSONArray.parseArray("[{\"dietaryName\":\"米粉\"},{\"dietaryName\":\"南瓜泥\"}]");
        synchronized (AppHost.server().store) {
            // A nurse entry begun 300 s ago, so the milk timer checked below is expected to read
            // 05: for five minutes.
            AppHost.server().store.nurses.put(baby.id, new JSONObject().fluentPut("createTime", Store.now() - 300)
                    .fluentPut("milkLeftStartTime", Store.now() - 300));
        }

        // Built with a default intent, so the main screen starts from the signed-in state alone.
        Activity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DayHost.waitFor(() -> text(activity, R.id.tv_tv_early_up_tips).equals("07:00 起床"));
        assertEquals(baby.babyName, text(activity, R.id.home_baby_name));
        // Messages carry the actual text, so a failure shows what the tip said.
        assertTrue(text(activity, R.id.tv_tv_nap_tips), text(activity, R.id.tv_tv_nap_tips).contains("前，"));
        assertTrue(text(activity, R.id.tv_tv_milk_tips), text(activity, R.id.tv_tv_milk_tips).endsWith("奶粉 120ml"));
        assertTrue(text(activity, R.id.tv_tv_food_tips), text(activity, R.id.tv_tv_food_tips).endsWith("米粉、南瓜泥"));
        DayHost.waitFor(() -> activity.findViewById(R.id.tv_milk_down_time).getVisibility() == View.VISIBLE);
        assertTrue(text(activity, R.id.tv_milk_down_time), text(activity, R.id.tv_milk_down_time).startsWith("05:"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_vip_buy).getVisibility());
    }

    /**
     * Reads the baby's owner straight from the store, without taking its lock.
     */
    static Store.User user(Store.Baby baby) {
        return AppHost.server().store.users.get(baby.userId);
    }

    /**
     * The latest popup's content, or null when no popup has been made.
     */
    static View popup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    @Test
    public void showsTheVipDayPlanAndDaysLeftTheUnreadBadgeAndOpensRenewal() {
        DayHost.localHour(10);
        // Membership ends 60 s short of two days from now, which the tab is expected to show as
        // 2天.
        Store.Baby baby = DayHost.signIn("3", Store.now() + 2 * 86400 - 60);
        Store.User user = user(baby);
        synchronized (AppHost.server().store) {
            // A message with only its user id set is enough for the unread badge checked below.
            Store.Message m = new Store.Message();
            m.userId = user.id;
            AppHost.server().store.messages.add(m);
        }
        DayHost.record(baby, 1, DayHost.today(7, 0), 0);

        Activity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DayHost.waitFor(() -> text(activity, R.id.tv_vip_available_info).equals("距离会员到期: 2天"));
        View cards = activity.findViewById(R.id.rlv_recommend_list);
        // 200 days old: naps of 60 min after 120 min awake, while one more fits before 20:00.
        for (String card : new String[]{"07:00", "09:00-10:00", "12:00-13:00", "15:00-16:00", "20:00"}) {
            assertTrue(card, DayHost.find(cards, card) != null);
        }
        // With the day's plan shown, the status tip offers to arrange the next sleep.
        assertEquals("安排下一次睡眠", text(activity, R.id.tv_baby_status_tips2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_red).getVisibility());
        DayHost.tap(activity.findViewById(R.id.tv_vip_buy_again));
        assertEquals(RenewalPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endsTheSleepStillRunningAtTodaysGetUp() {
        DayHost.localHour(9);
        Store.Baby baby = DayHost.signIn("3");
        // An open sleep from 06:00 and a type-1 record at 07:30 after it; home is expected to end
        // the sleep at 07:30 and date it today.
        Store.Record sleep = DayHost.record(baby, 2, DayHost.today(6, 0), 0);
        DayHost.record(baby, 1, DayHost.today(7, 30), 0);

        Robolectric.buildActivity(MainNewActivity.class).setup();
        DayHost.waitFor(() -> sleep.realEndTime > 0);
        assertEquals(DayHost.today(7, 30), sleep.realEndTime);
        assertEquals(java.time.LocalDate.now().toString(), sleep.operateDate);
    }

    @Test
    public void welcomesANewUserOnce() {
        DayHost.localHour(10);
        DayHost.home(DayHost.signIn("3"));
        EventBus.getDefault().post(new NewUser());
        View welcome = popup();
        // The first NewUser event opens the welcome popup.
        assertTrue(welcome.findViewById(R.id.new_user_content_tv) != null);
        EventBus.getDefault().post(new NewUser());
        // A second event leaves the same popup on top, and only one UserInfoBean row is stored.
        assertSame(welcome, popup());
        assertEquals(1, LitePal.findAll(UserInfoBean.class).size());
    }

    @Test
    public void switchesToAnotherBabyAndShowsItsDay() {
        DayHost.localHour(10);
        Store.Baby first = DayHost.signIn("3");
        // The second baby goes straight into the store under the same user, 400 days old, with an
        // id from the store's sequence.
        Store.Baby second = new Store.Baby();
        synchronized (AppHost.server().store) {
            second.id = AppHost.server().store.nextId("baby");
            second.userId = first.userId;
            second.babyName = "二宝";
            second.birthDate = Store.now() - 400L * 86400;
            AppHost.server().store.babies.put(second.id, second);
        }
        DayHost.record(first, 1, DayHost.today(7, 10), 0);
        DayHost.record(second, 1, DayHost.today(6, 40), 0);
        Activity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DayHost.waitFor(() -> text(activity, R.id.tv_tv_early_up_tips).equals("07:10 起床"));
        DayHost.tap(activity.findViewById(R.id.home_baby_name));
        ListView menu = (ListView) popup();
        // Position 1 is the second baby, whose 06:40 record then replaces the tip.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        DayHost.waitFor(() -> text(activity, R.id.tv_tv_early_up_tips).equals("06:40 起床"));
        assertEquals("二宝", text(activity, R.id.home_baby_name));
    }

    /** The dialog shown whose window holds the view id. */
    static View dialogWith(int id) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void offersTheNewerVersionDownloadsItsApkAndOpensTheInstaller() throws Exception {
        DayHost.localHour(10);
        Store.Baby baby = DayHost.signIn("3");
        // The server's version data is raised to 1.1 so the app offers an update; the finally
        // block restores it since the data is shared with other tests.
        JSONObject version = AppHost.server().data.getJSONObject("version");
        String current = version.getString("version");
        version.put("version", "1.1");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A phone's public folders lie in its external storage, as the app's FileProvider paths expect.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            // Storage permissions and install rights are granted up front so neither the download
            // nor the install stops at a prompt.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
            apk.addDataType("application/vnd.android.package-archive");
            // An installer activity matching VIEW of the APK MIME type lets the app's install
            // intent resolve.
            ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);

            Activity home = DayHost.home(baby);
            DayHost.waitFor(() -> dialogWith(R.id.tv_confirm) != null);
            // The dialog's message content is expected to read 首个版本.
            assertEquals("首个版本", ((TextView) dialogWith(R.id.tv_msg_content).findViewById(R.id.tv_msg_content)).getText().toString());
            DayHost.tap(dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm));
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            DayHost.waitFor(() -> shadowOf(downloads).getRequestCount() > 0);

            // The system's download service: fetch into the destination, report progress, then done.
            long id = DownloadApkUtils.getInstance().getLastDownloadId();
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
            File file = new File(request.getDestination().getPath());
            // Fetches the URL the app asked for into its destination; Files.copy throws if a file
            // is already there.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath());
            }
            request.setStatus(DownloadManager.STATUS_RUNNING);
            request.setTotalSize(file.length());
            request.setBytesSoFar(file.length());
            // Observers registered on the downloads URI hear of the running state with all bytes
            // in.
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
            // Keeps the running state for 1.5 s of wall clock before marking success.
            long progressed = System.currentTimeMillis() + 1500;
            DayHost.waitFor(() -> System.currentTimeMillis() > progressed);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion broadcast carries the same id, so the app can match it to its
            // download.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            DayHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

            Intent install = shadowOf(app).getNextStartedActivity();
            // The install intent uses the APK MIME type and a uri from the app's own FileProvider
            // authority.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(app.getPackageName() + ".download.file.provider", install.getData().getAuthority());
            // The APK is a zip whose version.txt should hold 1.1, the version the server was
            // raised to.
            try (ZipFile zip = new ZipFile(file)) {
                assertEquals("1.1", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8"));
            }
        } finally {
            version.put("version", current);
        }
    }

    @Test
    public void promptsForAFirstBabyAddsItThroughTheBabyFormAndShowsIt() {
        DayHost.localHour(10);
        Store.Baby dropped = DayHost.signIn("3");
        synchronized (AppHost.server().store) {
            // Removing the only baby leaves a signed-in user with none, which brings up the
            // add-baby prompt.
            AppHost.server().store.babies.remove(dropped.id);
        }
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DayHost.waitFor(() -> popup() != null && popup().findViewById(R.id.confirm_tv) != null);
        DayHost.tap(popup().findViewById(R.id.confirm_tv));
        Activity form = DayHost.opened(home);
        ((TextView) form.findViewById(R.id.babyName_et)).setText("小米");
        DayHost.tap(form.findViewById(R.id.girl_rb));
        DayHost.tap(form.findViewById(R.id.birthdayTime_tv));
        // Confirms the date picker as it opens.
        DayHost.tap(form.findViewById(R.id.dpv_date_time_picker).findViewById(R.id.tv_dialog_confirm));
        // The hour field is tapped again on each waitFor pass until the popup holding the time
        // wheel shows.
        DayHost.waitFor(() -> { DayHost.tap(form.findViewById(R.id.hourTime_tv)); return popup().findViewById(R.id.wv_time_wheel) != null; });
        // Two steps on the wheel are expected to give 20:00, as the assertion below shows.
        DayHost.turn(popup().findViewById(R.id.wv_time_wheel), 2);
        DayHost.tap(popup().findViewById(R.id.tv_confirm));
        assertEquals("--20:00--", ((TextView) form.findViewById(R.id.hourTime_tv)).getText().toString());
        DayHost.tap(form.findViewById(R.id.submit_tv));
        DayHost.waitFor(form::isFinishing);

        DayHost.waitFor(() -> text(home, R.id.home_baby_name).equals("小米"));
        Store.Baby added = AppHost.server().store.babiesOf(user(dropped)).get(0);
        // The new baby is expected to carry sleep group "3", the same group signIn was given.
        assertEquals("3", added.sleepGroupId);
        DayHost.tap(home.findViewById(R.id.head_info));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAddBabyActivity.class.getName(), edit.getComponent().getClassName());
        // The head info tap opens the baby form for editing, carrying the added baby.
        assertEquals("小米", ((BabyInfoBean) edit.getSerializableExtra("babyInfo")).getBabyName());
    }

    @Test
    public void showsTheTipPopupsAndTheEndedMembershipWithItsRenewal() throws InterruptedException {
        DayHost.localHour(10);
        Store.Baby baby = DayHost.signIn("3");
        // Membership ended a day before now.
        user(baby).memberTimeAt = Store.now() - 86400;
        Activity home = DayHost.home(baby);
        ((SmartRefreshLayout) home.findViewById(R.id.slv_refresh_view)).autoRefresh();
        DayHost.waitFor(() -> popup() != null && popup().findViewById(R.id.last_bt) != null);
        assertEquals("您的会员已到期，续费后可继续查看宝宝的推荐作息", ((TextView) popup().findViewById(R.id.auxil_content_tv)).getText().toString());
        DayHost.tap(popup().findViewById(R.id.last_bt));
        assertEquals(RenewalPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the refresh's other requests may answer -100 as well, each bringing the notice back 2 s later: close them until none comes
        View seen = popup();
        // Each new popup restarts a 1.5 s quiet window, and the loop ends only after 1.5 s with
        // none; every 20 ms pass idles the main looper 500 ms so reposted notices appear.
        for (long quiet = System.currentTimeMillis() + 1500; System.currentTimeMillis() < quiet; ) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            if (popup() != seen) {
                seen = popup();
                seen.findViewById(R.id.popup_close).performClick();
                quiet = System.currentTimeMillis() + 1500;
            }
        }

        DayHost.tap(home.findViewById(R.id.fab));
        // The tip for the floating button says no food fits the current age.
        assertEquals("当前年龄段无辅食", ((TextView) popup().findViewById(R.id.auxil_content_tv)).getText().toString());
        DayHost.tap(home.findViewById(R.id.prompt_img));
        assertTrue(((TextView) popup().findViewById(R.id.prompt_tv)).getText().toString().startsWith("由于我们根据宝宝喝奶和睡眠情况给您建议"));
        // The merge button opens a popup whose bingjiao_bt leads to one holding bingjiao_two_bt.
        DayHost.tap(home.findViewById(R.id.home_merge));
        DayHost.tap(popup().findViewById(R.id.bingjiao_bt));
        assertTrue(popup().findViewById(R.id.bingjiao_two_bt) != null);
    }
}
