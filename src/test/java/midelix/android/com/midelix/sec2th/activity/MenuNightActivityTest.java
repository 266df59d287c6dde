package midelix.android.com.midelix.sec2th.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.activity.preview.MenuNightPreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuNightActivityTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    /**
     * Reads the text of the view by id; a view that is not a TextView makes the cast throw.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void entersTonightFromHomeWithItsChoicesAndStartsTheNightSleep() {
        DayHost.localHour(21);
        Store.Baby baby = DayHost.signIn("3");
        DayHost.record(baby, 1, DayHost.today(7, 0), 0);
        Activity home = DayHost.home(baby);
        DayHost.tap(home.findViewById(R.id.rl_menu_night));
        Activity night = DayHost.opened(home);
        DayHost.pickTime(night, R.id.tv_night_start_time, DayHost.today(20, 15) * 1000);
        View root = night.getWindow().getDecorView();
        // The expected "1:2 2:2/3" places the first tap under group 1 and the other two under
        // group 2, joined by a slash.
        DayHost.tap(root, "入睡困难");
        DayHost.tap(root, "辅助入睡");
        DayHost.tap(root, "奶睡");
        DayHost.tap(night.findViewById(R.id.btn_save));
        DayHost.waitFor(night::isFinishing);

        Store.Record entered = DayHost.records(baby).get(1);
        Store.Record sleep = DayHost.records(baby).get(2);
        assertEquals(4, entered.type);
        assertEquals(DayHost.today(20, 15), entered.realTime);
        assertEquals("1:2 2:2/3", DayHost.choices(entered));
        assertEquals(entered.realTime, sleep.realStartTime);
        // An end time of 0 keeps the sleep that starts at the night time open.
        assertEquals(0, sleep.realEndTime);
        assertEquals("1", sleep.dayType);
        DayHost.waitFor(() -> text(home, R.id.tv_tv_night_tips).equals("20:15 入夜"));
    }

    @Test
    public void backFillsAnotherNightAndEditsTonightFromItsPreview() {
        DayHost.localHour(22);
        Store.Baby baby = DayHost.signIn("3");
        Activity home = DayHost.home(baby);
        DayHost.tap(home.findViewById(R.id.rl_menu_night));
        Activity night = DayHost.opened(home);
        // 86400 s before tonight's 20:30 is yesterday's 20:30, which is expected to be saved with
        // repair "1".
        DayHost.pickTime(night, R.id.tv_night_start_time, (DayHost.today(20, 30) - 86400) * 1000);
        DayHost.tap(night.findViewById(R.id.btn_save));
        DayHost.waitFor(night::isFinishing);
        // Index 0, since nothing was seeded before this save.
        assertEquals("1", DayHost.records(baby).get(0).repair);

        Store.Record tonight = DayHost.record(baby, 4, DayHost.today(20, 0), 0);
        tonight.noteRemark = "洗澡后";
        // One status entry, group 1 with choice "3", which choices later reads back as "1:3".
        tonight.babyRecordStatusList = com.alibaba.fastjson.JSONArray.parseArray("[{\"babyStatusTypeSubset\":1,\"babyStatusTypeSubsets\":\"3\"}]");
        Activity preview = DayHost.preview(MenuNightPreviewActivity.class, "nightRecordDetailInfo", tonight);
        assertEquals("20:00", text(preview, R.id.tv_night_start_time));
        // The operate preview's save button opens the night screen for editing, filled from the
        // record, note included.
        preview = DayHost.preview(MenuOperatePreviewActivity.class, "operateRecordDetailInfo", tonight);
        DayHost.tap(preview.findViewById(R.id.btn_save));
        night = DayHost.opened(preview);
        assertEquals("洗澡后", text(night, R.id.ett_note_input));
        DayHost.pickTime(night, R.id.tv_night_start_time, DayHost.today(19, 40) * 1000);
        DayHost.tap(night.findViewById(R.id.btn_save));
        // The edit returns through the preview, so its finishing marks the end of the save.
        DayHost.waitFor(preview::isFinishing);
        // Still two records: moving tonight to 19:40 changed it in place and added none.
        assertEquals(2, DayHost.records(baby).size());
        assertEquals(DayHost.today(19, 40), tonight.realTime);
        assertEquals("1:3", DayHost.choices(tonight));
    }
}
