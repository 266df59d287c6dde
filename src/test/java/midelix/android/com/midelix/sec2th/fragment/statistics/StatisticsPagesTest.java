/*
 * Drives the statistics tab's day, week, list and summary pages the way a user would. Each test
 * files records through StatisticsHost, mostly through the app's own record screens, then opens
 * the main screen's statistics tab. Data arrives asynchronously, so each test first waits for one
 * known text or view and only then compares the page's texts, view geometry and the intent a tap
 * starts. Many checks keep only the texts after the first "24" shown, so the comparison starts
 * just past that label.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import static midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsHost.at;
import static midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import com.github.mikephil.charting.charts.PieChart;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.BaseApp;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuSleepPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class StatisticsPagesTest {

    /**
     * The signed-in baby, kept so records can be filed into the store directly; its name is part
     * of the list rows' texts ("<name> 吃了 米粉").
     */
    private Store.Baby baby;
    private String babyName;

    @Before
    public void signIn() {
        // With 20:00 as now, every record these tests file for today (12:00 at the latest) lies in
        // the past.
        StatisticsHost.localHour(20);
        baby = DayHost.signIn("3");
        babyName = baby.babyName;
    }

    @After
    public void restoreClock() {
        // Undoes the hour set in signIn and rebuilds the network layer, so the next test starts
        // from the real clock.
        StatisticsHost.restore();
    }

    /** The day that is {@code daysAgo} days before today, as the pages write a date ("2026.3.5"). */
    private static String dotted(int daysAgo) {
        // "M" and "d" give no leading zero, so the 5th of March is written "3.5", not "03.05".
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy.M.d"));
    }

    @Test
    public void dayShowsItsSumsAndBarsOnTheClockAndOpensATappedRecordReadOnly() {
        // Today gets a 1 h 30 min nap, a 120 ml bottle and a meal; yesterday's meal must not show
        // on today's page.
        StatisticsHost.sleep(at(0, 9, 0), at(0, 10, 30), "");
        StatisticsHost.bottle(at(0, 11, 0), 120);
        StatisticsHost.food(at(0, 12, 0), "米粉");
        StatisticsHost.food(at(1, 12, 0), "南瓜泥");
        FragmentActivity main = StatisticsHost.openStatistics();
        View page = StatisticsHost.page(main, StatisticsDayFragment.class);
        // The meal count is the last text the day page shows, so its presence means every sum has
        // loaded.
        DayHost.waitFor(() -> DayHost.find(page, "辅食次数") != null);
        List<String> shown = texts(page, new ArrayList<>());
        assertEquals(Arrays.asList("睡眠\n1h30m", "瓶喂\n120ml", "辅食", "睡眠统计", "1h30m", "瓶喂统计", "120ml", "喂奶次数", "1", "辅食次数", "1"),
                shown.subList(shown.indexOf("24") + 1, shown.size()));
        ViewGroup chart = page.findViewById(R.id.rl_chart_data_view_container);
        // The chart is 25 hour-units tall; a nap starting at 9:00 has its top 10 units down, so
        // hour h starts h+1 units from the top.
        float hour = chart.getHeight() / 25f;
        assertEquals(10 * hour, chart.getChildAt(0).getTop(), 1);
        // 90 minutes is 1.5 units; 2 px of slack allows for rounding.
        assertEquals(1.5 * hour, chart.getChildAt(0).getHeight(), 2);

        DayHost.tap(chart.getChildAt(1));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuOperatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Records opened from the day chart start the preview with hideOperateBtnPanel set to
        // true.
        assertTrue(preview.getBooleanExtra("hideOperateBtnPanel", false));

        // yesterday, from the day strip
        RecyclerView days = page.findViewById(R.id.rlv_day_alix_x_list);
        // Position 1 of the day strip is the day before today; the tap targets its day-of-month
        // text.
        DayHost.tap(days.findViewHolderForAdapterPosition(1).itemView, String.valueOf(LocalDate.now().minusDays(1).getDayOfMonth()));
        // The sleep block disappearing means the strip has switched to yesterday, which holds only
        // the meal.
        DayHost.waitFor(() -> DayHost.find(page, "睡眠统计") == null);
        shown = texts(page, new ArrayList<>());
        assertEquals(Arrays.asList("辅食", "辅食次数", "1"), shown.subList(shown.indexOf("24") + 1, shown.size()));
    }

    @Test
    public void dayCountsALateMealOnItsOwnDayInAZoneNamedWithoutOffset() {
        // a zone whose short name holds no GMT offset ("CST"): the app names it to the server as GMT+08
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The app keeps its zone in BaseApp.mTimeZone, so it is read again after the default
        // changes, and the network layer is rebuilt to send the new zone.
        BaseApp.mTimeZone = TimeTool.getCurrentTimeZone();
        AppHost.restartNetwork();
        StatisticsHost.bottle(at(1, 7, 0), 120);
        // Both records belong to yesterday; the 23:30 meal sits half an hour before midnight, so
        // it shows which day the server files it under.
        StatisticsHost.food(at(1, 23, 30), "米粉");
        FragmentActivity main = StatisticsHost.openStatistics();
        View page = StatisticsHost.page(main, StatisticsDayFragment.class);
        RecyclerView days = page.findViewById(R.id.rlv_day_alix_x_list);
        DayHost.tap(days.findViewHolderForAdapterPosition(1).itemView, String.valueOf(LocalDate.now().minusDays(1).getDayOfMonth()));
        DayHost.waitFor(() -> DayHost.find(page, "瓶喂统计") != null);
        List<String> shown = texts(page, new ArrayList<>());
        // the meal at 23:30 counts in its own day (the server's days are in the zone it is told)
        assertEquals(Arrays.asList("瓶喂\n120ml", "辅食", "瓶喂统计", "120ml", "喂奶次数", "1", "辅食次数", "1"), shown.subList(shown.indexOf("24") + 1, shown.size()));
    }

    /** The chart area of the week's column at that position, null before it is laid out. */
    private static ViewGroup column(RecyclerView columns, int position) {
        // RecyclerView binds only rows that are laid out, so positions off screen have no holder
        // yet.
        RecyclerView.ViewHolder holder = columns.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.rl_chart_container);
    }

    @Test
    public void weekJoinsTheNightAcrossMidnightAndListsTheTappedDaysRecords() {
        // One night from 21:30 yesterday to 06:00 today, which is 2 h 30 min before midnight plus
        // 6 h after it, and a meal at 22:30 two days ago.
        StatisticsHost.sleep(at(1, 21, 30), at(0, 6, 0), "1");
        StatisticsHost.food(at(2, 22, 30), "米粉");
        FragmentActivity main = StatisticsHost.openStatistics();
        DayHost.tap(main.getWindow().getDecorView(), "周");
        View page = StatisticsHost.page(main, StatisticsWeekFragment.class);
        RecyclerView columns = page.findViewById(R.id.rlv_statistics_alix_x);
        // the list and the columns' blocks come with answers of their own
        DayHost.waitFor(() -> DayHost.find(page, babyName + " 睡了 6小时0分") != null && column(columns, 2) != null && column(columns, 2).getChildCount() == 1);
        assertEquals(366, columns.getAdapter().getItemCount());
        // Column positions count back from today: 0 is today, 1 yesterday and 2 the day of the
        // meal.
        ViewGroup today = column(columns, 0);
        assertEquals(1, today.getChildCount());
        assertEquals(1, column(columns, 1).getChildCount());
        // the axis runs from 22:00 the day before to 24:00, 13 rows of 2 h: a meal at 22:30 lies 24.5/26 down, inside the day's column
        int axis = page.findViewById(R.id.fl_alix_y_container).getHeight();
        ViewGroup evening = column(columns, 2);
        assertEquals(axis, evening.getHeight());
        // The block is pinned by its bottom edge minus 1 px, with 1 px of slack.
        assertEquals(axis * 24.5 / 26, evening.getChildAt(0).getBottom() - 1, 1);

        DayHost.tap(today.getChildAt(0));
        // Tapping today's block lists the whole night, 2 h 30 min + 6 h = 8 h 30 min.
        assertTrue(DayHost.find(page, babyName + " 睡了 8小时30分") != null);
        DayHost.tap(page, dotted(1) + " 21:30 - " + dotted(0) + " 06:00");
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuSleepPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // From the week list the preview gets no hideOperateBtnPanel extra, so that record opens
        // for editing.
        assertFalse(preview.hasExtra("hideOperateBtnPanel"));
    }

    @Test
    public void listGroupsTheRangesRecordsByDayAndOpensOneForEditing() {
        // Meals today and two days ago, with nothing on the day between.
        StatisticsHost.food(at(0, 12, 0), "米粉");
        StatisticsHost.food(at(2, 12, 0), "南瓜泥");
        FragmentActivity main = StatisticsHost.openStatistics();
        DayHost.tap(main.getWindow().getDecorView(), "列表");
        View page = StatisticsHost.page(main, StatisticsListFragment.class);
        DayHost.waitFor(() -> DayHost.find(page, babyName + " 吃了 米粉") != null);
        RecyclerView days = page.findViewById(R.id.rlv_statistics_list);
        // Seven day groups, one for each day of the range, even though only two of those days hold
        // records.
        assertEquals(7, days.getAdapter().getItemCount());
        assertTrue(DayHost.find(page, LocalDate.now().toString()) != null);
        // Scrolling lays out the third group, whose rows are not bound until they come on screen.
        days.scrollToPosition(2);
        DayHost.waitFor(() -> DayHost.find(page, babyName + " 吃了 南瓜泥") != null);
        assertTrue(DayHost.find(page, LocalDate.now().minusDays(2).toString()) != null);

        DayHost.tap(page, babyName + " 吃了 南瓜泥");
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuOperatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // A record opened from the list is editable: no hideOperateBtnPanel extra is passed.
        assertFalse(preview.hasExtra("hideOperateBtnPanel"));
    }

    @Test
    public void summariesAverageSleepMilkAndFoodOverTheDaysThatHaveThem() {
        // Sleep: the night gives 3 h to the day two days ago and 6 h to yesterday, yesterday has a
        // 2 h nap and today a 1 h nap.
        StatisticsHost.sleep(at(2, 21, 0), at(1, 6, 0), "1");
        StatisticsHost.sleep(at(1, 9, 0), at(1, 11, 0), "");
        StatisticsHost.sleep(at(0, 9, 0), at(0, 10, 0), "");
        // Bottles: 300 + 200 = 500 ml in two feeds yesterday, and 120 ml in one feed today.
        StatisticsHost.bottle(at(1, 11, 0), 300);
        StatisticsHost.bottle(at(1, 14, 0), 200);
        StatisticsHost.bottle(at(0, 11, 0), 120);
        StatisticsHost.food(at(0, 12, 0), "米粉");
        // A type 1 record filed straight into the store at 07:30 today, with an empty status list.
        StatisticsHost.add(baby, 1, at(0, 7, 30), "[]");
        FragmentActivity main = StatisticsHost.openStatistics();
        View root = main.getWindow().getDecorView();
        DayHost.tap(root, "总结");
        // the other pages stay alive beside it: their texts are not tapped
        View summary = StatisticsHost.page(main, StatisticsSummarizeFragment.class);
        View sleep = StatisticsHost.page(main, StatisticsSumSleepFragment.class);
        DayHost.waitFor(() -> DayHost.find(sleep, "1h30m") != null);
        List<String> shown = texts(sleep, new ArrayList<>());
        // Day sleep averages over the two days that have naps: (2 h + 1 h) / 2 = 1 h 30 min.
        assertEquals("1h30m", shown.get(shown.indexOf("日间睡眠") + 1));
        // the night is 3 h of one day and 6 h of the next
        assertEquals("4h30m", shown.get(shown.indexOf("夜间睡眠") + 1));
        // The pie's centre matches the sum of the two averages: 1 h 30 min + 4 h 30 min = 6 h.
        assertEquals("平均全天总时长\n6h0m", ((PieChart) sleep.findViewById(R.id.pc_pie_chart)).getCenterText().toString());
        // today's rise is its first get-up, not the one filed on waking from the nap at 10:00
        assertEquals("07:30", shown.get(shown.indexOf("平均起床时间") + 1));
        // a tapped bar: that day alone
        RecyclerView sleepDays = sleep.findViewById(R.id.rlv_avg_sleep_time_chart_list);
        // Taps the first block of column 0, which is today's.
        DayHost.tap(((ViewGroup) sleepDays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_chart_container)).getChildAt(0));
        shown = texts(sleep, new ArrayList<>());
        assertEquals(dotted(0), shown.get(shown.indexOf("日间睡眠") - 1));
        // Only today's one-hour nap counts once the day is picked; the rise stays 07:30.
        assertEquals("1h0m", shown.get(shown.indexOf("日间睡眠") + 1));
        assertEquals("07:30", shown.get(shown.indexOf("平均起床时间") + 1));

        DayHost.tap(summary, "喂奶");
        View milk = StatisticsHost.page(main, StatisticsSumMilkFragment.class);
        // Feeds average over the days that have them: 3 feeds / 2 days = 1.5.
        DayHost.waitFor(() -> DayHost.find(milk, "1.5次") != null);
        DayHost.tap(summary, "奶瓶");
        shown = texts(milk, new ArrayList<>());
        // Bottle volume averages the same way: (500 + 120) / 2 = 310.0 ml.
        assertEquals("310.0ml", shown.get(shown.indexOf("平均瓶喂总量") + 1));
        // the ml axis reaches the largest day, 500 ml
        assertTrue(shown.contains("550ml"));

        DayHost.tap(summary, "辅食");
        View food = StatisticsHost.page(main, StatisticsSumFoodFragment.class);
        DayHost.waitFor(() -> DayHost.find(food, "1.0次") != null);
        shown = texts(food, new ArrayList<>());
        // One meal on the one day that has meals gives 1.0 a day.
        assertEquals("1.0次", shown.get(shown.indexOf("平均每天辅食") + 1));
    }
}
