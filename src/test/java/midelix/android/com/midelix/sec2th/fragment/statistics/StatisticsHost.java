package midelix.android.com.midelix.sec2th.fragment.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.widgets.dialog.DatetimePickView;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.activity.MenuFoodActivity;
import midelix.android.com.midelix.sec2th.activity.MenuMilkActivity;
import midelix.android.com.midelix.sec2th.activity.MenuNapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * What the statistics tests need: records of the signed-in parent's current baby made through the
 * app's own record screens, and the main screen opened on its statistics tab.
 */
public final class StatisticsHost {

    /**
     * Static helpers only.
     */
    private StatisticsHost() {
    }

    /**
     * {@link DayHost#localHour}, the app's network layer then made anew: it sends the zone it was
     * made in with every request, so after a zone change the app wants a restart (MainNewActivity).
     */
    public static void localHour(int hour) {
        DayHost.localHour(hour);
        AppHost.restartNetwork();
    }

    public static void restore() {
        DayHost.restore();
        // The network layer is made anew here too, so the next test's requests carry the restored
        // zone.
        AppHost.restartNetwork();
    }


    /** hh:mm of the day that is {@code daysAgo} days before today here, epoch ms. */
    public static long at(int daysAgo, int hh, int mm) {
        // Uses the default zone, e.g. at(1, 21, 30) is 21:30 yesterday; a test that changes the
        // default zone shifts these times.
        return LocalDate.now().minusDays(daysAgo).atTime(hh, mm).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A record of the baby put straight into the stand-in's store (as the home tab's buttons would file it). */
    public static void add(Store.Baby baby, int type, long millis, String status) {
        Store.Record r = new Store.Record();
        r.babyId = baby.id;
        r.type = type;
        // Stored in seconds; the milliseconds below a second are dropped.
        r.realTime = millis / 1000;
        // "[]" gives a record with no status entries.
        r.babyRecordStatusList = JSONArray.parseArray(status);
        DayHost.add(r);
    }

    /** A day ("") or night ("1") sleep through the nap screen; asked whether the baby got up, says yes. */
    public static void sleep(long start, long end, String dayType) {
        Activity screen = Robolectric.buildActivity(MenuNapActivity.class).setup().get();
        // Only "1" picks night sleep; any other value picks day sleep.
        DayHost.tap(screen.findViewById("1".equals(dayType) ? R.id.tv_night_sleep_btn : R.id.tv_day_sleep_btn));
        pick(screen, R.id.tv_sleep_start_time, start);
        pick(screen, R.id.tv_wake_up_time, end);
        save(screen, R.id.btn_save);
    }

    /** A bottle of {@code ml} of formula through the milk screen. */
    public static void bottle(long at, int ml) {
        Activity screen = Robolectric.buildActivity(MenuMilkActivity.class).setup().get();
        DayHost.tap(screen.findViewById(R.id.tv_top_tab_right));
        pick(screen, R.id.tv_start_time, at);
        DayHost.tap(screen.findViewById(R.id.tv_milk_type));
        pickMenu("奶粉");
        ((EditText) screen.findViewById(R.id.tv_milk_ml)).setText(String.valueOf(ml));
        save(screen, R.id.tv_save_btn);
    }

    /** A meal of {@code food} through the food screen. */
    public static void food(long at, String food) {
        Activity screen = Robolectric.buildActivity(MenuFoodActivity.class).setup().get();
        pick(screen, R.id.tv_start_time, at);
        // The first field of the food list; if there is none, this is null and the next line
        // throws.
        EditText input = first(screen.findViewById(R.id.rlv_food_list));
        input.setText(food);
        save(screen, R.id.tv_save_btn);
    }

    /** The main screen on its statistics tab. */
    public static FragmentActivity openStatistics() {
        FragmentActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DayHost.tap(main.getWindow().getDecorView(), "统计");
        return main;
    }

    /** The view of the main screen's fragment of that class (a tab or one of its pages). */
    public static View page(FragmentActivity main, Class<? extends Fragment> type) {
        // find gives null when no such fragment is attached, and getView then throws.
        return find(main.getSupportFragmentManager(), type).getView();
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            // Depth-first through child fragment managers; the first match in manager order wins.
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the view shows, in order. */
    public static List<String> texts(View view, List<String> out) {
        // Only shown, non-empty texts count, so pages kept alive but hidden add nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Picks the item of the menu shown last. */
    public static void pickMenu(String item) {
        // The last popup's content must be a ListView, or the cast fails.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only laid-out rows are searched, so an item scrolled out of view counts as missing.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (DayHost.find(menu.getChildAt(i), item) != null) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                // Idling the main looper lets the pick take effect before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static void pick(Activity screen, int timeViewId, long millis) {
        DayHost.tap(screen.findViewById(timeViewId));
        DatetimePickView picker = screen.findViewById(R.id.dpv_date_time_picker);
        // The picker starts at the given time, and "确定" takes it.
        picker.getDateTimePicker().setDefaultMillisecond(millis);
        DayHost.tap(picker, "确定");
    }

    private static void save(Activity screen, int saveId) {
        DayHost.tap(screen.findViewById(saveId));
        // Saving either closes the screen or first asks a question; the answer "是" is tapped only
        // in the second case.
        DayHost.waitFor(() -> screen.isFinishing() || yes() != null);
        if (!screen.isFinishing()) {
            DayHost.tap(yes());
            DayHost.waitFor(screen::isFinishing);
        }
    }

    private static View yes() {
        Dialog question = ShadowDialog.getLatestDialog();
        // A dialog that has closed counts as none, so an earlier question is not answered again.
        return question == null || !question.isShowing() ? null : DayHost.find(question.getWindow().getDecorView(), "是");
    }

    /**
     * Depth-first; returns null when the view holds no EditText.
     */
    private static EditText first(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = first(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
