/*
 * Opens the food screen from the home tab at local noon and sets a time 20 minutes back. It fills
 * two food rows, adding the second with the add button, and saves. Then it checks the stored
 * record's type, time and food names, and that the home tab's food line lists both foods.
 */
package midelix.android.com.midelix.sec2th.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuFoodActivityTest {

    @After
    public void restoreClock() {
        DayHost.restore();
    }

    /**
     * Names from the record's dietaries, sorted by natural order, so the check does not depend on
     * the order the app sent them in.
     */
    static List<String> foods(Store.Record record) {
        List<String> names = new ArrayList<>();
        for (Object d : record.dietaries) {
            names.add(((com.alibaba.fastjson.JSONObject) d).getString("dietaryName"));
        }
        names.sort(null);
        return names;
    }

    /**
     * Food rows are found as the EditTexts under the list in layout order, so index 1 exists only
     * after the add tap.
     */
    static EditText row(Activity food, int index) {
        return (EditText) DayHost.all(food.findViewById(R.id.rlv_food_list), EditText.class).get(index);
    }

    @Test
    public void recordsTheFoodsFromHomeAndHomeShowsThem() {
        DayHost.localHour(12);
        Store.Baby baby = DayHost.signIn("3");
        Activity home = DayHost.home(baby);
        DayHost.tap(home.findViewById(R.id.rl_menu_food));
        Activity food = DayHost.opened(home);
        long at = System.currentTimeMillis() - 20 * 60_000L;
        DayHost.pickTime(food, R.id.tv_start_time, at);
        row(food, 0).setText("米粉");
        DayHost.tap(food.findViewById(R.id.tv_add_food));
        row(food, 1).setText("南瓜泥");
        DayHost.tap(food.findViewById(R.id.tv_save_btn));
        DayHost.waitFor(food::isFinishing);

        Store.Record record = DayHost.records(baby).get(0);
        assertEquals(6, record.type);
        // The saved time is whole minutes in seconds. For example, at = 1,000,059,999 ms gives
        // 16,667 minutes, stored as 1,000,020 s.
        assertEquals(at / 60_000 * 60, record.realTime);
        assertEquals("[南瓜泥, 米粉]", foods(record).toString());
        TextView tips = home.findViewById(R.id.tv_tv_food_tips);
        // The home line refreshes after the screen closes, so the test waits for it before
        // checking the second food.
        DayHost.waitFor(() -> tips.getText().toString().contains("米粉"));
        assertTrue(tips.getText().toString().contains("南瓜泥"));
    }
}
