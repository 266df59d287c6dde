/*
 * Checks where the statistics pages place and scale their chart bars, and which date range the
 * list page marks. StatisticsHost.add writes a record for the signed-in baby with a type, a day
 * offset and time from at(), and a JSON detail list. Before each test the local hour is set to 20
 * and a baby is signed in; after each test the clock is restored. The day test checks bar
 * positions, the summary test checks bar heights against the axis views, and the list test checks
 * the selected range tab after a reload.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import static midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsHost.add;
import static midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsHost.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.sec2th.DayHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Where the pages put what they draw and mark: bar places and scales, the marked range; over records the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsChartsTest {

    private Store.Baby baby;

    @Before
    public void signIn() {
        // Setting the hour to 20 fixes the time of day; restoreClock undoes it so later tests see
        // the normal clock.
        StatisticsHost.localHour(20);
        baby = DayHost.signIn("3");
    }

    @After
    public void restoreClock() {
        StatisticsHost.restore();
    }

    /** The (first) bar of today's column of the chart; drawn again when a bar is tapped, as the axis stands then. */
    private static View bar(View page, int chartId) {
        RecyclerView chart = page.findViewById(chartId);
        // Position 0 is today's column, and child 0 of its container is its first bar.
        return ((ViewGroup) chart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_chart_container)).getChildAt(0);
    }

    @Test
    public void dayPutsMilkAndFoodOfTheSameTimeSideBySide() {
        // A 120 ml milk record at 11:00 and a type 6 record ten minutes later fall into the same
        // time slot.
        add(baby, 3, at(0, 11, 0), "[{\"babyStatusTypeSubset\":2,\"milkName\":\"奶粉\",\"milliliter\":\"120\"}]");
        add(baby, 6, at(0, 11, 10), "[]");
        FragmentActivity main = StatisticsHost.openStatistics();
        View page = StatisticsHost.page(main, StatisticsDayFragment.class);
        // The day page has loaded once its food-count label appears.
        DayHost.waitFor(() -> DayHost.find(page, "辅食次数") != null);
        ViewGroup chart = page.findViewById(R.id.rl_chart_data_view_container);
        assertEquals(0, chart.getChildAt(0).getLeft());
        // The two bars share the slot: the milk bar starts at 0 and the food bar at half the
        // chart's width.
        assertEquals(chart.getWidth() / 2, chart.getChildAt(1).getLeft());
    }

    @Test
    public void foodAndBottleBarsStayWithinTheirAxes() {
        // Eleven type 6 records on day 0, hourly from 8:00 to 18:00, make the 11 meals counted
        // below.
        for (int i = 0; i < 11; i++) {
            add(baby, 6, at(0, 8 + i, 0), "[]");
        }
        // Two bottles of 300 and 200 ml add up to 500 ml for the day.
        add(baby, 3, at(0, 11, 0), "[{\"babyStatusTypeSubset\":2,\"milkName\":\"奶粉\",\"milliliter\":\"300\"}]");
        add(baby, 3, at(0, 14, 0), "[{\"babyStatusTypeSubset\":2,\"milkName\":\"奶粉\",\"milliliter\":\"200\"}]");
        FragmentActivity main = StatisticsHost.openStatistics();
        View root = main.getWindow().getDecorView();
        DayHost.tap(root, "总结");
        // the other pages stay alive beside it: their texts are not tapped
        View summary = StatisticsHost.page(main, StatisticsSummarizeFragment.class);
        DayHost.tap(summary, "辅食");
        View food = StatisticsHost.page(main, StatisticsSumFoodFragment.class);
        DayHost.waitFor(() -> DayHost.find(food, "11.0次") != null);
        // 11 meals: 12 steps of 2 on the axis
        List<String> labels = StatisticsHost.texts(food.findViewById(R.id.rlv_alix_y_list), new ArrayList<>());
        // The top axis label is "14".
        assertEquals("14", labels.get(labels.size() - 1));
        View axis = food.findViewById(R.id.rlv_alix_y_list);
        View bar = bar(food, R.id.rlv_food_count_chart);
        DayHost.tap(bar);
        // The bar is 11/16 of the axis view's height, within 1 px; for example, with a 320 px axis
        // the bar is 220 px.
        assertEquals(axis.getHeight() * 11 / 16f, bar(food, R.id.rlv_food_count_chart).getHeight(), 1);

        DayHost.tap(summary, "喂奶");
        // The milk section is opened first, then its bottle page.
        DayHost.tap(summary, "奶瓶");
        View milk = StatisticsHost.page(main, StatisticsSumMilkFragment.class);
        View mlAxis = milk.findViewById(R.id.rlv_milk_time_alix_y);
        DayHost.tap(bar(milk, R.id.rlv_milk_time_alix_x));
        // 500 ml on an axis of 0..550 ml in 12 rows of 50
        assertEquals(mlAxis.getHeight() * 500 / 600f, bar(milk, R.id.rlv_milk_time_alix_x).getHeight(), 1);
    }

    private static View tab(RecyclerView tabs, int position) {
        // The tab text view is the one that carries the selected state checked below.
        return tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tab_text);
    }

    @Test
    public void aReloadedRangeListMarksTheRangeItShows() {
        add(baby, 6, at(0, 12, 0), "[]");
        // Records today and 9 days ago give the list two range tabs.
        add(baby, 6, at(9, 12, 0), "[]");
        FragmentActivity main = StatisticsHost.openStatistics();
        DayHost.tap(main.getWindow().getDecorView(), "列表");
        View page = StatisticsHost.page(main, StatisticsListFragment.class);
        RecyclerView tabs = page.findViewById(R.id.rlv_tab_list);
        DayHost.waitFor(() -> tabs.getChildCount() == 2);
        DayHost.tap(tab(tabs, 1));
        // The test waits for both the mark on the second tab and the date 9 days back to appear.
        DayHost.waitFor(() -> tab(tabs, 1).isSelected() && DayHost.find(page, LocalDate.now().minusDays(9).toString()) != null);

        // reloaded (as on pull-to-refresh or a new range): the first range, and its mark
        EventBus.getDefault().post(new EventBusCenter<>(10000002));
        // After the reload, today's date shows again, meaning the first range is loaded.
        DayHost.waitFor(() -> DayHost.find(page, LocalDate.now().toString()) != null);
        // The mark moves back to the first tab and leaves the second.
        assertTrue(tab(tabs, 0).isSelected());
        assertFalse(tab(tabs, 1).isSelected());
    }
}
