/*
 * Tests WriteFormActivity, the form the home's popups open to record a get-up or a sleep, on a day
 * that DayHost sets up. DayHost fixes the local hour and seeds records for a signed-in baby before
 * the form opens. form builds the activity from the title, type and id extras, and pick sets a
 * time through the dialog that a row opens. The tests cover the running-sleep tip, saving a
 * get-up, editing an existing sleep's start and end, and the clash popup that clears the day.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import midelix.android.com.midelix.sec2th.DayHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class WriteFormActivityTest {

    @After
    public void restoreClock() {
        // Runs after every test, since DayHost.localHour changes the clock the next test would
        // see.
        DayHost.restore();
    }

    /** The old form as the home's popups open it (it reads the baby the home keeps). */
    static Activity form(String title, int type, int id) {
        // In these tests type 1 is a get-up and type 2 a sleep; id 0 opens a new record and a
        // record's id opens it for editing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteFormActivity.class)
                .putExtra("type", type).putExtra("title", title).putExtra("id", id);
        return Robolectric.buildActivity(WriteFormActivity.class, intent).setup().get();
    }

    /** Turns the time picker the row opens to hh:mm today and confirms. */
    static void pick(Activity form, int rowId, int hh, int mm) {
        DayHost.tap(form.findViewById(rowId));
        // Every dialog shown so far is scanned, but only one still showing and holding
        // NumberPickers is set, so earlier dismissed pickers are skipped.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<android.view.View> wheels = DayHost.all(dialog.getWindow().getDecorView(), NumberPicker.class);
            // Wheels 3 and 4 are set as hour and minute, so the dialog must hold at least five
            // pickers.
            if (dialog.isShowing() && !wheels.isEmpty()) {
                ((NumberPicker) wheels.get(3)).setValue(hh);
                ((NumberPicker) wheels.get(4)).setValue(mm);
                DayHost.tap(dialog.getWindow().getDecorView(), "确定");
            }
        }
    }

    @Test
    public void tellsOfTheRunningSleepAndSavesTheGetUp() {
        // With the local time at 10:00, a 9:30 get-up lies in the past.
        DayHost.localHour(10);
        Store.Baby baby = DayHost.signIn("3");
        // Seeds a type 2 sleep that began at 07:00, which the tip then reports as running.
        DayHost.record(baby, 2, DayHost.today(7, 0), 0);
        DayHost.home(baby);
        Activity form = form("起床", 1, 0);
        pick(form, R.id.time_set, 9, 30);
        TextView tip = form.findViewById(R.id.write_tv);
        // 07:00 to 09:30 is 150 minutes, the figure the tip must show.
        DayHost.waitFor(() -> tip.getText().toString().equals("本次睡眠从07:00开始，共150分钟"));
        DayHost.tap(form.findViewById(R.id.write_submit));
        DayHost.waitFor(form::isFinishing);
        // The get-up is the second record after the seeded sleep, and it keeps the picked 09:30.
        assertEquals(DayHost.today(9, 30), DayHost.records(baby).get(1).realTime);
        assertEquals(1, DayHost.records(baby).get(1).type);
    }

    @Test
    public void editsASleepAndOffersToClearTheDayWhenANewOneClashes() {
        DayHost.localHour(15);
        Store.Baby baby = DayHost.signIn("3");
        Store.Record sleep = DayHost.record(baby, 2, DayHost.today(12, 0), 0);
        DayHost.home(baby);
        Activity form = form("睡眠", 2, sleep.id);
        // time_set picks the start and time_ll the end, moving the sleep from 12:00 to
        // 12:10–13:20.
        pick(form, R.id.time_set, 12, 10);
        pick(form, R.id.time_ll, 13, 20);
        DayHost.tap(form.findViewById(R.id.write_submit));
        DayHost.waitFor(form::isFinishing);
        assertEquals(DayHost.today(12, 10), sleep.realStartTime);
        assertEquals(DayHost.today(13, 20), sleep.realEndTime);

        // A new sleep starting at 13:00 falls inside the edited 12:10–13:20 sleep, so submitting
        // it brings up the clash popup instead of saving.
        form = form("睡眠", 2, 0);
        pick(form, R.id.time_set, 13, 0);
        DayHost.tap(form.findViewById(R.id.write_submit));
        DayHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bingjiao_content_tv) != null);
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.bingjiao_content_tv)).getText().toString().contains("重合"));
        // The popup's button clears the day, leaving the baby with no records at all.
        DayHost.tap(popup.findViewById(R.id.auxil_content_bt));
        DayHost.waitFor(form::isFinishing);
        assertEquals(0, DayHost.records(baby).size());
    }
}
