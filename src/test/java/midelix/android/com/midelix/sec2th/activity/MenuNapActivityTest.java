package midelix.android.com.midelix.sec2th.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.activity.preview.MenuSleepPreviewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuNapActivityTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    @Test
    public void asksWhetherTheBabyEnteredTheNightAndSavesTheNightWithItsSleep() {
        DayHost.localHour(21);
        Store.Baby baby = DayHost.signIn("3");
        DayHost.record(baby, 1, DayHost.today(7, 0), 0);
        Activity home = DayHost.home(baby);
        // Waits until home shows the seeded 07:00 record's tip, so the nap screen opens with the
        // day already loaded.
        DayHost.waitFor(() -> ((TextView) home.findViewById(R.id.tv_tv_early_up_tips)).length() > 0);
        DayHost.tap(home.findViewById(R.id.rl_menu_nap));
        Activity nap = DayHost.opened(home);
        // DayHost.today gives seconds, hence the * 1000 for the picker; 20:30 lies after the 07:00
        // record and before the 21:00 clock.
        DayHost.pickTime(nap, R.id.tv_sleep_start_time, DayHost.today(20, 30) * 1000);
        DayHost.tap(nap.getWindow().getDecorView(), "顺利入睡");
        DayHost.tap(nap.findViewById(R.id.btn_save));
        DayHost.answer("是");
        DayHost.waitFor(nap::isFinishing);

        // Index 0 is the seeded 07:00 record; the save is expected to add the type-4 record at 1
        // and the sleep at 2, in that order.
        Store.Record night = DayHost.records(baby).get(1);
        Store.Record sleep = DayHost.records(baby).get(2);
        assertEquals(4, night.type);
        assertEquals(DayHost.today(20, 30), night.realTime);
        assertEquals(DayHost.today(20, 30), sleep.realStartTime);
        assertEquals("1", sleep.dayType);
        assertEquals("1:1", DayHost.choices(sleep));
        TextView tips = home.findViewById(R.id.tv_tv_night_tips);
        DayHost.waitFor(() -> tips.getText().toString().equals("20:30 入夜"));
        assertFalse(TabHomeFragment.mIsLightDay);
    }

    @Test
    public void endsTheRunningSleepAsksWhetherTheBabyGotUpAndItsPreviewDeletesIt() {
        DayHost.localHour(8);
        Store.Baby baby = DayHost.signIn("3");
        // 10 * 3600 s before today's 07:00 is 21:00 yesterday, with no end, so the sleep is still
        // running when home opens; operateDate and dayType tie it to yesterday.
        Store.Record sleep = DayHost.record(baby, 2, DayHost.today(7, 0) - 10 * 3600, 0);
        sleep.operateDate = java.time.LocalDate.now().minusDays(1).toString();
        sleep.dayType = "1";
        Activity home = DayHost.home(baby);
        // The nap countdown is expected to show once home has picked up the running sleep.
        DayHost.waitFor(() -> home.findViewById(R.id.tv_nap_down_time).getVisibility() == View.VISIBLE);
        DayHost.tap(home.findViewById(R.id.rl_menu_nap));
        Activity nap = DayHost.opened(home);
        DayHost.pickTime(nap, R.id.tv_wake_up_time, DayHost.today(7, 40) * 1000);
        DayHost.tap(nap.findViewById(R.id.btn_save));
        DayHost.answer("是");
        DayHost.waitFor(nap::isFinishing);

        assertEquals(DayHost.today(7, 40), sleep.realEndTime);
        // After answering 是, index 1 holds a record at the 07:40 wake time, after the sleep at 0.
        assertEquals(DayHost.today(7, 40), DayHost.records(baby).get(1).realTime);
        TextView tips = home.findViewById(R.id.tv_tv_early_up_tips);
        DayHost.waitFor(() -> tips.getText().toString().equals("07:40 起床"));

        Activity preview = DayHost.preview(MenuSleepPreviewActivity.class, "sleepRecordDetailInfo", sleep);
        DayHost.tap(preview.findViewById(R.id.btn_delete));
        DayHost.answer("删除");
        DayHost.waitFor(preview::isFinishing);
        // Only the record added at the wake time remains once the sleep is deleted.
        assertEquals(1, DayHost.records(baby).size());
    }
}
