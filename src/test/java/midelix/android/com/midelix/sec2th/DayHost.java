package midelix.android.com.midelix.sec2th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.BaseApp;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.WheelView;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.app.widgets.dialog.DatetimePickView;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.robolectric.Robolectric;

import standin.Store;

/**
 * What the tests of the baby's day need: a parent logged in with a baby; the local time of day at a
 * chosen hour; records; waits in which the app's own delays pass; taps.
 */
public final class DayHost {

    /**
     * Read once, when the class loads and before any localHour call, so restore goes back to the
     * zone the run started in.
     */
    private static final TimeZone JVM_ZONE = TimeZone.getDefault();

    private DayHost() {
    }

    /** Makes it {@code hour}:mm here (the real minutes) through a whole-hour GMT zone; {@link #restore} undoes it. */
    public static void localHour(int hour) {
        // The current UTC hour, at 3,600,000 ms per hour.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // Offset in -12..11. E.g. want 8 at UTC 22: floorMod(-2, 24) = 22, minus 12 gives +10, and
        // 22 + 10 wraps to 8.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // The format gives a sign and two digits, e.g. 10 gives "GMT+10:00" and -3 gives
        // "GMT-03:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // The app keeps its own zone. Setting it to the new default stops a mismatch, which opens
        // the time-zone dialog.
        BaseApp.mTimeZone = TimeTool.getCurrentTimeZone();
    }

    /** Epoch seconds of today at hh:mm here. */
    public static long today(int hh, int mm) {
        // Uses the default zone, so call this after localHour.
        return java.time.LocalDate.now().atTime(hh, mm).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** Puts back the zone that the test's clock ran on. */
    public static void restore() {
        TimeZone.setDefault(JVM_ZONE);
    }

    /**
     * Gives each sign-in a new phone, so users never clash.
     */
    private static final java.util.concurrent.atomic.AtomicInteger PHONES = new java.util.concurrent.atomic.AtomicInteger();

    public static Store.Baby signIn(String sleepGroupId) {
        return signIn(sleepGroupId, 0);
    }

    /**
     * A parent logged in through the app's login screen, a member until {@code memberTimeAt} (epoch
     * seconds, 0: never) as the login tells the app, with a baby of the sleep group (data.json: "3"
     * is 20:00) on the server, kept as the picked baby as the home keeps it.
     */
    public static Store.Baby signIn(String sleepGroupId, long memberTimeAt) {
        // Six digits give 11-digit phones: 13606000001, 13606000002 and so on.
        String phone = String.format("13606%06d", PHONES.incrementAndGet());
        Store store = AppHost.server().store;
        // Every store access here holds the store's lock.
        synchronized (store) {
            store.addUser(phone, "").memberTimeAt = memberTimeAt;
        }
        AppHost.login(phone);
        Store.Baby baby = new Store.Baby();
        synchronized (store) {
            baby.id = store.nextId("baby");
            baby.userId = store.userByPhone(phone).id;
            baby.babyName = "小宝" + baby.id;
            // Born 200 days ago, at 86,400 s a day.
            baby.birthDate = Store.now() - 200L * 86400;
            baby.sleepGroupId = sleepGroupId;
            store.babies.put(baby.id, baby);
        }
        // The JSON round trip turns the stored baby into the app's bean for the local cache.
        new LocalBabyInfoCache().updateBabyInfo(JSON.parseObject(baby.toJson().toJSONString(), BabyInfoBean.class));
        UserInfoManager.getInstance().saveCurrentBabyId(String.valueOf(baby.id));
        UserInfoManager.getInstance().savePickSleepGroupId(sleepGroupId);
        // The debounce stamp is static. Zeroing it lets the first tap of this test count.
        ClickTool.sLastClickTime = 0;
        return baby;
    }

    public static List<Store.Record> records(Store.Baby baby) {
        Store store = AppHost.server().store;
        synchronized (store) {
            return store.recordsOf(baby.id);
        }
    }

    public static Store.Record add(Store.Record record) {
        Store store = AppHost.server().store;
        synchronized (store) {
            return store.addRecord(record);
        }
    }

    /** A record's choices as "group:ids[/child ids]", e.g. "1:2 2:2/3". */
    public static String choices(Store.Record record) {
        StringBuilder s = new StringBuilder();
        // Example: group 1 with ids "3" and no children gives "1:3".
        for (Object o : record.babyRecordStatusList) {
            com.alibaba.fastjson.JSONObject j = (com.alibaba.fastjson.JSONObject) o;
            String children = j.getString("babyStatusTypeSubsetss");
            s.append(s.length() > 0 ? " " : "").append(j.getIntValue("babyStatusTypeSubset")).append(':')
                    .append(j.getString("babyStatusTypeSubsets")).append(children == null ? "" : "/" + children);
        }
        return s.toString();
    }

    /** A record of the baby filed under today: a sleep from time to end (0 = still sleeping), else at time. */
    public static Store.Record record(Store.Baby baby, int type, long time, long end) {
        Store.Record r = new Store.Record();
        r.babyId = baby.id;
        r.type = type;
        r.canChange = false;
        // Filed by the ISO date in the default zone.
        r.operateDate = java.time.LocalDate.now().toString();
        // Type 2 is a sleep with a start and an end. Every other type has one time.
        if (type == 2) {
            r.realStartTime = time;
            r.realEndTime = end;
        } else {
            r.realTime = time;
        }
        return add(r);
    }

    /** A screen shown the record it is handed in SpBaseManager, as the statistics list hands what it read from the server. */
    public static Activity preview(Class<? extends Activity> screen, String key, Store.Record record) {
        SpBaseManager.getInstance().put(key, JSON.parseObject(record.toJson().toJSONString(), OperateRecordInfoBean.class));
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper, its clock going on, until {@code done} holds, or fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time. The looper's clock runs 50 ms a round, so the app's
        // delays pass faster than real time.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Gives other threads real time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns without waiting for done.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The home tab, as the app opens it after login, once it shows the baby. */
    public static Activity home(Store.Baby baby) {
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // getText is a CharSequence, hence contentEquals.
        waitFor(() -> baby.babyName.contentEquals(((TextView) home.findViewById(R.id.home_baby_name)).getText()));
        return home;
    }

    /** The screen the activity started last, created as Android would create it. */
    public static Activity opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Needs an explicit intent: the class comes from its component.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a time on the screen's picker (dpv_date_time_picker) as the user turns its wheels to it. */
    public static void pickTime(Activity activity, int timeViewId, long millis) {
        tap(activity.findViewById(timeViewId));
        DatetimePickView picker = activity.findViewById(R.id.dpv_date_time_picker);
        // Epoch milliseconds.
        picker.getDateTimePicker().setDefaultMillisecond(millis);
        tap(picker, "确定");
    }

    /** A tap, later than the app's click debounce. */
    public static void tap(View view) {
        // 800 ms of looper time first, so the tap falls outside the click debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        view.performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel to the item and lets it go, as a finger would. */
    public static void turn(WheelView wheel, int index) {
        wheel.setSeletion(index);
        shadowOf(Looper.getMainLooper()).idle();
        // An ACTION_UP at 0,0 makes the wheel run its release handling. The idle after it lets the
        // wheel settle.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps the button of that text in the dialog showing it, once one does. */
    public static void answer(String button) {
        // An array, so the lambda can set it.
        View[] root = new View[1];
        waitFor(() -> {
            // There is no break, so the last showing dialog that has the text wins.
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), button) != null) {
                    root[0] = dialog.getWindow().getDecorView();
                }
            }
            return root[0] != null;
        });
        tap(root[0], button);
    }

    /** Taps the shown view whose text is {@code text} (through its clickable parent). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        // Labels are often not clickable, so climb to the nearest parent that is. If none is
        // found, it fails.
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        tap(v);
    }

    /** The views of the type under root, in layout order. */
    public static List<View> all(View root, Class<?> type) {
        List<View> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        // Depth first: a parent comes before its children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public static TextView find(View root, String text) {
        // isShown also checks the parents, so text inside a hidden parent is skipped. The first
        // match in depth-first order is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
