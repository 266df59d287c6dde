package midelix.android.com.midelix.sec2th.fragment.consulting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabConsultFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.Store;

/**
 * The consult tab as a parent or a consultant reaches it: logged in through the login screen, on
 * the main screen's 咨询 tab; taps as a finger gives them; and what the tests set up in the
 * stand-in (a parent's account, days of records, a paid consultation, a consultant's work on it).
 */
public final class ConsultHost {

    /**
     * This account must already exist in the store, since both login and the token lookup use its
     * phone.
     */
    public static final String CONSULTANT = "13900000001";
    /**
     * The main screen opened last. bottomTab and the tests act on it.
     */
    public static ActivityController<MainNewActivity> main;
    /**
     * The token is issued on the first consultant call and reused by every later one.
     */
    private static String consultantToken;

    /** A new parent's first login through the login screen, with the first baby, on the consult tab. */
    public static TabConsultFragment parent(String phone, String babyName) throws InterruptedException {
        return open(AppHost.loginNewUser(phone, babyName));
    }

    public static TabConsultFragment consultant() {
        // The consultant's login yields a list of intents, and the first one opens the main
        // screen.
        return open(AppHost.login(CONSULTANT).get(0));
    }

    /** The main screen the login started, on its consult tab. */
    public static TabConsultFragment open(Intent intent) {
        main = Robolectric.buildActivity(MainNewActivity.class, intent).setup();
        // Index 3 of the bottom bar is the 咨询 tab.
        bottomTab(3);
        TabConsultFragment tab = (TabConsultFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(TabConsultFragment.class.getName());
        // Waits until the sub-tab has its view and a loaded banner, so no test taps too early.
        AppHost.waitFor(() -> child(tab) != null && child(tab).getView() != null && bannerShown(child(tab).getView()));
        return tab;
    }

    /** Whether the consultation page shows its banner loaded (not the placeholder), as before a person taps on. */
    public static boolean bannerShown(View page) {
        ImageView banner = page.findViewById(R.id.consultBanner_iv);
        // A drawable not made from a resource reports -1, so the placeholder from resources does
        // not count as loaded.
        return banner.getDrawable() != null && shadowOf(banner.getDrawable()).getCreatedFromResId() == -1;
    }

    /** The consult tab's sub-tab behind the tab text, once it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T subTab(TabConsultFragment tab, int textId, Class<T> type) {
        tab.getView().findViewById(textId).performClick();
        AppHost.waitFor(() -> type.isInstance(child(tab)) && child(tab).getView() != null);
        return (T) child(tab);
    }

    /** Taps the main screen's bottom tab. */
    public static void bottomTab(int index) {
        ((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        AppHost.waitFor(() -> true);
    }

    /** The sub-tab shown in the consult tab. */
    public static Fragment child(TabConsultFragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Waits until the screen started the activity, then creates and shows it. */
    public static <T extends Activity> T next(Class<T> type) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // Each poll takes one started intent off the queue, so whatever was started before the
        // awaited screen must already have been taken.
        AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // A different screen fails the test and names the intent that was actually started.
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0] + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the list whose view `id` shows the text, -1 if none shows it. */
    public static int row(RecyclerView list, int id, String text) {
        // Only laid-out rows are searched, at most 4000 pixels of them. Rows below that return -1.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getText().toString().equals(text)) {
                // This is the adapter position, not the child index, since the two differ once the
                // list has scrolled.
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    /** Lays the list's rows out now, as a frame would. */
    public static void layout(RecyclerView list) {
        // The width is exactly 1080 and the height is at most 4000, so rows get real bounds
        // without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** A finger's tap on the view `id` of a row, as the list's touch listeners see it, a while after the last one. */
    public static void tapRow(RecyclerView list, int position, int id) {
        // Moves the main looper clock one second ahead, so this tap comes at least a second after
        // the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.touch(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id), list);
        AppHost.waitFor(() -> true);
    }

    // ------------------------------------------------------------------ the stand-in's state

    private static <T> T locked(Supplier<T> action) {
        // All store reads and writes go through this lock, the same one the server's threads use.
        synchronized (AppHost.server().store) {
            return action.get();
        }
    }

    /** The first baby of the phone's parent. */
    public static Store.Baby baby(String phone) {
        // Throws if the phone's parent has no baby.
        return locked(() -> AppHost.server().store.babiesOf(AppHost.server().store.userByPhone(phone)).get(0));
    }

    /** A parent who signed up elsewhere, with a baby born today. */
    public static Store.Baby parentAccount(String phone, String babyName) {
        // The parent is added directly with an empty password, without going through the login
        // screen.
        return newBaby(locked(() -> AppHost.server().store.addUser(phone, "").id), babyName);
    }

    /** Another baby of the user, born today. */
    public static Store.Baby newBaby(int userId, String babyName) {
        return locked(() -> {
            Store.Baby b = new Store.Baby();
            b.id = AppHost.server().store.nextId("baby");
            b.userId = userId;
            b.babyName = babyName;
            b.sex = "女";
            b.birthDate = Store.now();
            AppHost.server().store.babies.put(b.id, b);
            return b;
        });
    }

    /** A get-up record on each of the last `days` days. */
    public static void recordDays(Store.Baby b, int days) {
        locked(() -> {
            // i = 0 is today, and i = 1 is yesterday at 86400 seconds earlier. With days = 2 that
            // gives one record each on today and yesterday.
            for (int i = 0; i < days; i++) {
                Store.Record r = new Store.Record();
                r.babyId = b.id;
                r.userId = b.userId;
                r.type = 1;
                r.operateDate = LocalDate.now().minusDays(i).toString();
                r.realTime = Store.now() - i * 86400L;
                AppHost.server().store.addRecord(r);
            }
            return null;
        });
    }

    /** A consultation the baby's parent paid for its first questionnaire. */
    public static Store.Order paidOrder(Store.Baby b) {
        return locked(() -> {
            Store.Order o = new Store.Order();
            o.id = AppHost.server().store.nextId("order");
            // Orders are keyed by orderNo, so order id 5 gets "T5".
            o.orderNo = "T" + o.id;
            o.userId = b.userId;
            o.commodityType = 2;
            o.babyId = b.id;
            o.answerGrouping = "1";
            o.status = 1;
            o.payAt = Store.now();
            o.consultationSubmitType = 2;
            AppHost.server().store.orders.put(o.orderNo, o);
            return o;
        });
    }

    /** The consultant binds the baby. */
    public static void bind(Store.Baby b) throws IOException {
        asConsultant("/openapp/counsel/bindingUserBaby", "babyId", String.valueOf(b.id));
    }

    public static void accept(Store.Order o) throws IOException {
        asConsultant("/openapp/counsel/updateOrderConsultType", "orderNo", o.orderNo);
    }

    /** The consultant's reply to an accepted order: the 8 topics (stars on the first 5), submitted. */
    public static void reply(Store.Order o) throws IOException {
        // Each topic gets the text "回复" plus its number. Topics 1 to 5 get star level "4" and the
        // rest get "0", so topic 6 gets "回复6" with "0".
        for (Object t : topics(o)) {
            JSONObject topic = (JSONObject) t;
            int n = topic.getIntValue("number");
            asConsultant("/openapp/counsel/updateCounselorTopic", "counselorTopicId", topic.getString("counselorTopicId"),
                    "text", "回复" + n, "starLevel", n <= 5 ? "4" : "0");
        }
        // The order is submitted only after every topic has its reply.
        asConsultant("/openapp/counsel/updateSubmit", "orderNo", o.orderNo);
    }

    /** The reply topics of an accepted order as the stand-in holds them. */
    public static JSONArray topics(Store.Order o) throws IOException {
        return asConsultant("/openapp/counsel/selectCounselorTopic", "orderNo", o.orderNo).getJSONArray("data");
    }

    private static JSONObject asConsultant(String path, String... keyValues) throws IOException {
        if (consultantToken == null) {
            consultantToken = locked(() -> AppHost.server().store.issueToken(AppHost.server().store.userByPhone(CONSULTANT)));
        }
        JSONObject body = new JSONObject();
        // Keys and values must come in pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        // The consultant's token goes in the "token" header, and the pairs go as a JSON body.
        Request request = new Request.Builder().url(ApiConfig.BASE_URL + path).header("token", consultantToken)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        // The call runs synchronously on the test thread with a new client each time, and the
        // reply is parsed as JSON.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
