/*
 * Tests the get-up screen under a local clock fixed at 8 o'clock. The first test opens it from the
 * home tab while a night sleep runs. It picks a time and two choices and saves, then checks that
 * the sleep ends and a get-up record appears. It also checks that the home tab updates and that
 * the preview edits that same record. The second test picks a get-up time earlier than the running
 * sleep's start. DayHost supplies the server records, screens and taps.
 */
package midelix.android.com.midelix.sec2th.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.activity.preview.MenuGetupPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuEarlyUpActivityTest {

    /**
     * localHour replaces the JVM's default time zone, so every test puts it back to keep later
     * tests on the real zone.
     */
    @After
    public void restoreClock() {
        DayHost.restore();
    }

    @Test
    public void endsTheNightSleepAndRecordsTheGetUpWithItsChoices() {
        DayHost.localHour(8);
        Store.Baby baby = DayHost.signIn("3");
        // The sleep starts 11 hours before 07:00 today, that is 20:00 yesterday, and its end of 0
        // keeps it running.
        Store.Record sleep = DayHost.record(baby, 2, DayHost.today(7, 0) - 11 * 3600, 0);
        // record returns the server's own record, so these later edits reach the server, and the
        // assertion on sleep.realEndTime sees what the save wrote.
        sleep.operateDate = java.time.LocalDate.now().minusDays(1).toString();
        sleep.dayType = "1";
        Activity home = DayHost.home(baby);
        // The home tab shows its running-sleep view before the get-up menu is tapped.
        DayHost.waitFor(() -> home.findViewById(R.id.tv_nap_down_time).getVisibility() == View.VISIBLE);
        DayHost.tap(home.findViewById(R.id.rl_menu_early_up));
        Activity getUp = DayHost.opened(home);
        // pickTime takes milliseconds, while today returns epoch seconds.
        DayHost.pickTime(getUp, R.id.tv_early_up_time, DayHost.today(7, 10) * 1000);
        View root = getUp.getWindow().getDecorView();
        DayHost.tap(root, "哭闹");
        DayHost.tap(root, "主动叫醒");
        DayHost.tap(getUp.findViewById(R.id.btn_save));
        DayHost.waitFor(getUp::isFinishing);

        // Saving the get-up at 07:10 closes the night sleep at that same second.
        assertEquals(DayHost.today(7, 10), sleep.realEndTime);
        // The sleep is the first record, so the new get-up is the second.
        Store.Record record = DayHost.records(baby).get(1);
        assertEquals(1, record.type);
        // The two taps give choice 3 in group 1 and choice 2 in group 2.
        assertEquals("1:3 2:2", DayHost.choices(record));
        TextView tips = home.findViewById(R.id.tv_tv_early_up_tips);
        DayHost.waitFor(() -> tips.getText().toString().equals("07:10 起床"));
        // With the sleep ended, the running-sleep view goes away.
        DayHost.waitFor(() -> home.findViewById(R.id.tv_nap_down_time).getVisibility() == View.GONE);

        // Its preview shows the choices and edits the same record.
        Activity preview = DayHost.preview(MenuGetupPreviewActivity.class, "editUpRecordInfo", record);
        assertEquals("07:10", ((TextView) preview.findViewById(R.id.tv_early_up_time)).getText().toString());
        // On the preview, the save button opens the edit screen for the record.
        DayHost.tap(preview.findViewById(R.id.btn_save));
        Activity edit = DayHost.opened(preview);
        DayHost.pickTime(edit, R.id.tv_early_up_time, DayHost.today(6, 50) * 1000);
        DayHost.tap(edit.findViewById(R.id.btn_save));
        DayHost.waitFor(preview::isFinishing);
        assertEquals(DayHost.today(6, 50), record.realTime);
        // Still two records: the edit changed the get-up in place instead of adding one.
        assertEquals(2, DayHost.records(baby).size());
    }

    @Test
    public void savesAGetUpPickedAgainBeforeTheRunningSleep() {
        DayHost.localHour(8);
        Store.Baby baby = DayHost.signIn("3");
        // This sleep started at 06:00 today and is still running when the get-up is picked.
        Store.Record sleep = DayHost.record(baby, 2, DayHost.today(6, 0), 0);
        Activity home = DayHost.home(baby);
        DayHost.waitFor(() -> home.findViewById(R.id.tv_nap_down_time).getVisibility() == View.VISIBLE);
        DayHost.tap(home.findViewById(R.id.rl_menu_early_up));
        Activity getUp = DayHost.opened(home);
        DayHost.pickTime(getUp, R.id.tv_early_up_time, DayHost.today(7, 10) * 1000);
        // The second pick replaces 07:10 with 05:50, which is before the sleep began.
        DayHost.pickTime(getUp, R.id.tv_early_up_time, DayHost.today(5, 50) * 1000);
        DayHost.tap(getUp.findViewById(R.id.btn_save));
        DayHost.waitFor(getUp::isFinishing);
        assertEquals(2, DayHost.records(baby).size());
        assertEquals(DayHost.today(5, 50), DayHost.records(baby).get(0).realTime);
        // A get-up earlier than the sleep's start is saved at 05:50 and leaves the running sleep
        // unended.
        assertEquals(0, sleep.realEndTime);
    }
}
