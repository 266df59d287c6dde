/*
 * Covers the shared record preview for two kinds of record: a type-6 record with a dietaries list,
 * edited in the food form that the preview's save button opens, and a type-3 milk record deleted
 * after confirming 删除. Titles are checked to contain the item names, and the store's record count
 * shows the edit kept two records and the delete left one.
 */
package midelix.android.com.midelix.sec2th.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuOperatePreviewActivityTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    /**
     * Seeds a record with no end time and sets its status list from the given JSON array text;
     * "[]" leaves it empty.
     */
    static Store.Record record(Store.Baby baby, int type, long time, String statuses) {
        Store.Record r = DayHost.record(baby, type, time, 0);
        r.babyRecordStatusList = JSONArray.parseArray(statuses);
        return r;
    }

    @Test
    public void editsAFoodRecordInPlaceAndDeletesAFeed() {
        DayHost.localHour(15);
        Store.Baby baby = DayHost.signIn("3");
        Store.Record food = record(baby, 6, DayHost.today(12, 0), "[]");
        food.dietaries = JSONArray.parseArray("[{\"dietaryName\":\"米粉\"}]");
        Store.Record milk = record(baby, 3, DayHost.today(13, 0), "[{\"babyStatusTypeSubset\":2,\"milkName\":\"奶粉\",\"milliliter\":\"90\"}]");

        // Home is opened before the previews; its activity is not used afterwards.
        DayHost.home(baby);
        Activity preview = DayHost.preview(MenuOperatePreviewActivity.class, "operateRecordDetailInfo", food);
        assertTrue(((TextView) preview.findViewById(R.id.tv_operate_title)).getText().toString().contains("米粉"));
        DayHost.tap(preview.findViewById(R.id.btn_save));
        Activity edit = DayHost.opened(preview);
        // The first EditText in the food list is the row for the first dietary entry, 米粉.
        EditText row = (EditText) DayHost.all(edit.findViewById(R.id.rlv_food_list), EditText.class).get(0);
        assertEquals("米粉", row.getText().toString());
        row.setText("蛋黄");
        DayHost.tap(edit.findViewById(R.id.tv_save_btn));
        DayHost.waitFor(preview::isFinishing);
        // The edit changed the food record in place, so the count stays at two.
        assertEquals(2, DayHost.records(baby).size());
        assertEquals("蛋黄", food.dietaries.getJSONObject(0).getString("dietaryName"));

        preview = DayHost.preview(MenuOperatePreviewActivity.class, "operateRecordDetailInfo", milk);
        assertTrue(((TextView) preview.findViewById(R.id.tv_operate_title)).getText().toString().contains("奶粉"));
        DayHost.tap(preview.findViewById(R.id.btn_delete));
        DayHost.answer("删除");
        DayHost.waitFor(preview::isFinishing);
        assertEquals(1, DayHost.records(baby).size());
    }
}
