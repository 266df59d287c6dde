/*
 * Robolectric tests of the statistics tab in the main screen, driven through StatisticsHost and
 * DayHost, with StatisticsHost state undone after each test. The first test gives the signed-in
 * user a second baby directly in the server store and one food record for the first baby. It
 * checks the header name and the start time the tab saves under "statisticsStartEndTimeInfo", then
 * switches babies from the header. The second test taps the day, week, list and summary pages in
 * mixed order, leaves and re-enters the tab, and checks the page index and the summary page.
 */
package midelix.android.com.midelix.sec2th.fragment;

import static midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsHost.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsHost;
import midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsSummarizeFragment;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class TabStatisticsFragmentTest {

    /**
     * Runs after every test so the hour set by localHour does not carry into the next one.
     */
    @After
    public void restoreClock() {
        StatisticsHost.restore();
    }

    @Test
    public void showsTheBabyWithItsRangeAndReloadsEveryPageForTheBabyPickedInTheHeader() {
        StatisticsHost.localHour(20);
        Store.Baby first = DayHost.signIn("3");
        Store.Baby second = new Store.Baby();
        Store store = AppHost.server().store;
        // Holding the store's lock keeps the id taken by nextId and the put together.
        synchronized (store) {
            second.id = store.nextId("baby");
            second.userId = first.userId;
            second.babyName = "二宝";
            store.babies.put(second.id, second);
        }
        StatisticsHost.food(at(0, 12, 0), "米粉");
        FragmentActivity main = StatisticsHost.openStatistics();
        View tab = StatisticsHost.page(main, TabStatisticsFragment.class);
        TextView name = tab.findViewById(R.id.home_baby_name);
        // the day page loads by itself; the range comes with the tab's own answer
        DayHost.waitFor(() -> DayHost.find(tab, "辅食次数") != null && SpBaseManager.getInstance().get("statisticsStartEndTimeInfo") != null);
        assertEquals(first.babyName, name.getText().toString());
        // The saved start time is in seconds, so the record's millisecond instant is divided by
        // 1000.
        assertEquals(at(0, 12, 0) / 1000, ((StatisticsStartEndTimeBean) SpBaseManager.getInstance().get("statisticsStartEndTimeInfo")).getStartTime());
        DayHost.tap(tab, "总结");
        // mCurrentPageIndex is static: 总结 sets 3 and 日 sets 0.
        assertEquals(3, TabStatisticsFragment.mCurrentPageIndex);
        DayHost.tap(tab, "日");
        assertEquals(0, TabStatisticsFragment.mCurrentPageIndex);

        DayHost.tap(name);
        StatisticsHost.pickMenu("二宝");
        // The second baby has no food records, so its day page has no 辅食次数 line, which shows the
        // reload happened.
        DayHost.waitFor(() -> DayHost.find(tab, "辅食次数") == null);
        assertEquals("二宝", name.getText().toString());
        assertEquals(String.valueOf(second.id), UserInfoManager.getInstance().getCurrentBabyId());
        // no records: no range, so the list falls back to the last 7 days
        assertEquals(0, ((StatisticsStartEndTimeBean) SpBaseManager.getInstance().get("statisticsStartEndTimeInfo")).getEndTime());
    }

    @Test
    public void showsEveryPageTappedInAnyOrderAlsoAfterLeavingTheTab() {
        DayHost.signIn("3");
        FragmentActivity main = StatisticsHost.openStatistics();
        View tab = StatisticsHost.page(main, TabStatisticsFragment.class);
        // Repeats and out-of-order taps are deliberate; the last tap here is 列表.
        for (String page : new String[]{"周", "列表", "日", "总结", "周", "列表"}) {
            DayHost.tap(tab, page);
        }
        // Taps on the whole window, since the bottom tabs sit outside the tab's view.
        DayHost.tap(main.getWindow().getDecorView(), "作息");
        DayHost.tap(main.getWindow().getDecorView(), "统计");
        for (String page : new String[]{"日", "总结"}) {
            DayHost.tap(tab, page);
        }
        // After re-entering, the last tap, 总结, must set index 3 and show the summary page.
        assertEquals(3, TabStatisticsFragment.mCurrentPageIndex);
        assertTrue(StatisticsHost.page(main, StatisticsSummarizeFragment.class).isShown());
    }
}
