package midelix.android.com.midelix.sec2th.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.List;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.DayHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuNightActivityTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    @Test
    public void entersTonightWithItsChoicesAndStartsTheNightSleep() {
        DayHost.localHour(21);
        Store.Baby baby = DayHost.signIn("3");
        Activity activity = Robolectric.buildActivity(MenuNightActivity.class).setup().get();
        long at = System.currentTimeMillis() - 10 * 60_000L;
        DayHost.pickTime(activity, R.id.tv_night_start_time, at);
        View root = activity.getWindow().getDecorView();
        DayHost.tap(root, "入睡困难");
        DayHost.tap(root, "辅助入睡");
        DayHost.tap(root, "奶睡");
        DayHost.tap(activity.findViewById(R.id.btn_save));
        DayHost.waitFor(activity::isFinishing);

        List<Store.Record> records = DayHost.records(baby);
        assertEquals(2, records.size());
        Store.Record night = records.get(0).type == 4 ? records.get(0) : records.get(1);
        Store.Record sleep = records.get(0).type == 2 ? records.get(0) : records.get(1);
        assertEquals(at / 60_000 * 60, night.realTime);
        assertEquals("0", night.repair);
        assertEquals("1:2 2:2/3", DayHost.choices(night));
        assertEquals(night.realTime, sleep.realStartTime);
        assertEquals(0, sleep.realEndTime);
        assertEquals("1", sleep.dayType);
    }

    @Test
    public void editsTonightsRecordButBackFillsAnotherNight() {
        DayHost.localHour(22);
        Store.Baby baby = DayHost.signIn("3");
        Store.Record tonight = new Store.Record();
        tonight.babyId = baby.id;
        tonight.type = 4;
        tonight.realTime = System.currentTimeMillis() / 1000 - 3600;
        tonight.noteRemark = "洗澡后";
        DayHost.add(tonight);
        OperateRecordInfoBean handed = new OperateRecordInfoBean();
        handed.setId(tonight.id);
        handed.setRealTime(tonight.realTime);
        handed.setNoteRemark(tonight.noteRemark);
        SpBaseManager.getInstance().put("nightRecordInfo", handed);
        Activity activity = Robolectric.buildActivity(MenuNightActivity.class).setup().get();
        assertEquals("洗澡后", ((android.widget.TextView) activity.findViewById(R.id.ett_note_input)).getText().toString());
        long earlier = tonight.realTime * 1000 - 30 * 60_000L;
        DayHost.pickTime(activity, R.id.tv_night_start_time, earlier);
        DayHost.tap(activity.findViewById(R.id.btn_save));
        DayHost.waitFor(activity::isFinishing);
        assertEquals(1, DayHost.records(baby).size());
        assertEquals(earlier / 1000 / 60 * 60, DayHost.records(baby).get(0).realTime);

        // Yesterday evening is another night: back-filled as a new record.
        activity = Robolectric.buildActivity(MenuNightActivity.class).setup().get();
        DayHost.pickTime(activity, R.id.tv_night_start_time, earlier - 86_400_000L);
        DayHost.tap(activity.findViewById(R.id.btn_save));
        DayHost.waitFor(activity::isFinishing);
        assertEquals(2, DayHost.records(baby).size());
        assertEquals("1", DayHost.records(baby).get(0).repair);
        assertTrue(DayHost.records(baby).get(0).realTime < tonight.realTime);
    }
}
