/*
 * Tests the milk screens at local 14:00. The first test times left and then right breast live: the
 * server keeps a nursing session until the save. The saved feed's seconds, note and home line are
 * then checked. The second test enters a both-sides feed by hand and edits it from its preview.
 * The third test checks that an edit is refused while a later sleep is running. pickLength drives
 * the bottom sheet's side button, minutes wheel and confirm.
 */
package midelix.android.com.midelix.sec2th.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.WheelView;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuMilkActivityTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    /**
     * The first status entry holds the per-side seconds and the milkFinally field.
     */
    static JSONObject feed(Store.Record record) {
        return record.babyRecordStatusList.getJSONObject(0);
    }

    /** Picks a length on MilkOperateBottomView: side (左侧, 双侧, 右侧) and minutes. */
    static void pickLength(Activity edit, String side, int minutes) {
        // Opens the length sheet. Its first wheel holds minutes from 1, so it is turned to minutes
        // - 1; 20 minutes is index 19.
        DayHost.tap(edit.findViewById(R.id.tv_milk_time_long));
        DayHost.tap(edit.findViewById(R.id.mobv_operate_bottom_view), side);
        DayHost.turn((WheelView) DayHost.all(edit.findViewById(R.id.mobv_operate_bottom_view), WheelView.class).get(0), minutes - 1);
        DayHost.tap(edit.findViewById(R.id.mobv_operate_bottom_view), "确定");
    }

    @Test
    public void timesBothBreastsLiveWithTheServerAndHomeShowsTheFeed() {
        DayHost.localHour(14);
        Store.Baby baby = DayHost.signIn("3");
        Activity home = DayHost.home(baby);
        DayHost.tap(home.findViewById(R.id.rl_menu_milk));
        Activity milk = DayHost.opened(home);
        // Starting the left timer makes the app open a nursing session on the server, keyed by
        // baby id, with a left start time.
        DayHost.tap(milk.findViewById(R.id.cl_timer_left_container));
        DayHost.waitFor(() -> AppHost.server().store.nurses.containsKey(baby.id));
        assertTrue(AppHost.server().store.nurses.get(baby.id).getLongValue("milkLeftStartTime") > 0);
        // 90 seconds of main-looper time on the left, then the tap switches to the right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        DayHost.tap(milk.findViewById(R.id.cl_timer_right_container));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // A second tap on the right, after 40 s, stops the timer.
        DayHost.tap(milk.findViewById(R.id.cl_timer_right_container));
        DayHost.tap(milk.findViewById(R.id.tv_add_note));
        ((EditText) milk.findViewById(R.id.ett_note_input)).setText("吃完睡着了");
        DayHost.tap(milk.findViewById(R.id.tv_save_btn));
        DayHost.waitFor(milk::isFinishing);

        Store.Record record = DayHost.records(baby).get(0);
        assertEquals(3, record.type);
        assertEquals("吃完睡着了", record.noteRemark);
        // The checks use at-least because real time also passes during the waits.
        assertTrue(feed(record).toJSONString(), feed(record).getLongValue("milkLeftSecond") >= 90);
        assertTrue(feed(record).toJSONString(), feed(record).getLongValue("milkRightSecond") >= 40);
        assertEquals("2", feed(record).getString("milkFinally"));
        // Saving removes the baby's nursing session from the server.
        assertFalse(AppHost.server().store.nurses.containsKey(baby.id));
        TextView tips = home.findViewById(R.id.tv_tv_milk_tips);
        // The left side's 90-odd seconds make the home line's minute part 01.
        DayHost.waitFor(() -> tips.getText().toString().contains("左侧 01:"));
    }

    @Test
    public void entersAFeedByHandAndEditsItFromItsPreview() {
        DayHost.localHour(14);
        Store.Baby baby = DayHost.signIn("3");
        Activity home = DayHost.home(baby);
        DayHost.tap(home.findViewById(R.id.rl_menu_milk));
        Activity milk = DayHost.opened(home);
        // The hand-entry button opens a separate edit screen, started for a result.
        DayHost.tap(milk.findViewById(R.id.tv_btn_input));
        Activity edit = DayHost.opened(milk);
        DayHost.tap(edit.findViewById(R.id.tv_milk_add_note));
        ((EditText) edit.findViewById(R.id.edt_milk_note_input)).setText("边吃边睡");
        DayHost.pickTime(edit, R.id.tv_mild_start_time, System.currentTimeMillis() - 3_600_000L);
        // 20 minutes on both sides is stored as 600 seconds per side.
        pickLength(edit, "双侧", 20);
        DayHost.tap(edit.findViewById(R.id.tv_save_btn));
        DayHost.waitFor(edit::isFinishing);
        // Hands the edit screen's OK result back to the milk screen, which then finishes.
        shadowOf(milk).receiveResult(shadowOf(milk).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(milk.isFinishing());
        Store.Record record = DayHost.records(baby).get(0);
        assertEquals("边吃边睡", record.noteRemark);
        assertEquals(600, feed(record).getLongValue("milkLeftSecond"));
        assertEquals(600, feed(record).getLongValue("milkRightSecond"));

        Activity preview = DayHost.preview(MenuOperatePreviewActivity.class, "operateRecordDetailInfo", record);
        DayHost.tap(preview.findViewById(R.id.btn_save));
        edit = DayHost.opened(preview);
        // Editing to 15 minutes on the left sets the left to 900 s and keeps the right's 600 s.
        pickLength(edit, "左侧", 15);
        DayHost.tap(edit.findViewById(R.id.tv_save_btn));
        DayHost.waitFor(preview::isFinishing);
        // The edit changes the one record in place.
        assertEquals(1, DayHost.records(baby).size());
        assertEquals(900, feed(record).getLongValue("milkLeftSecond"));
        assertEquals(600, feed(record).getLongValue("milkRightSecond"));
    }

    @Test
    public void keepsAFeedUnchangedWhileTheBabySleeps() {
        DayHost.localHour(14);
        Store.Baby baby = DayHost.signIn("3");
        // A feed at 12:00 with 300 s on the left and none on the right, and after it a sleep from
        // 13:30 that is still running.
        Store.Record record = DayHost.record(baby, 3, DayHost.today(12, 0), 0);
        record.babyRecordStatusList = com.alibaba.fastjson.JSONArray.parseArray("[{\"babyStatusTypeSubset\":1,\"milkLeftSecond\":300,\"milkRightSecond\":0}]");
        DayHost.record(baby, 2, DayHost.today(13, 30), 0);
        // Home is opened only for the loading it does; the returned screen is not used.
        DayHost.home(baby);
        Activity preview = DayHost.preview(MenuOperatePreviewActivity.class, "operateRecordDetailInfo", record);
        DayHost.tap(preview.findViewById(R.id.btn_save));
        Activity edit = DayHost.opened(preview);
        pickLength(edit, "右侧", 5);
        DayHost.tap(edit.findViewById(R.id.tv_save_btn));
        // Saving is refused with this toast while the baby sleeps, so the edit screen stays open
        // and the right side keeps 0.
        DayHost.waitFor(() -> "宝宝正在睡眠，您可以在本次睡眠结束后对喂奶进行录入。".equals(AppHost.toast()));
        assertFalse(edit.isFinishing());
        assertEquals(0, feed(record).getLongValue("milkRightSecond"));
    }
}
