/*
 * Robolectric test of the statistics sample screen. It starts MainActivity, lets its posted work
 * run, and collects every ChildView bar in the window. It checks that the first day's bars fit
 * inside the y axis's height. It then taps one bar to put that day's label in the title, and taps
 * it again to restore the week range.
 */
package com.valvavio.library.widgets.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvavio.library.widgets.statistics.view.chart.ChildView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawsTheSampleDaysAndShowsATappedDayUntilItIsTappedAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 600 ms of main-looper time lets posted layout and drawing tasks finish before any view
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView title = activity.findViewById(R.id.tv_title);
        String week = title.getText().toString();
        // The title is expected as two pairs of two digits joined by " ~ "; the actual text is
        // passed as the failure message.
        assertTrue(week, week.matches("\\d\\d-\\d\\d ~ \\d\\d-\\d\\d"));

        List<ChildView> bars = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), bars);
        // BarChartDataTest gives 3 or 4 bars a day
        assertTrue(bars.size() >= 3 * 7);
        // the first day's bars (9:05 to 15:02) lie inside its column's chart area, as tall as the y axis that scales them
        int axis = activity.findViewById(R.id.rlv_axis_y_list).getHeight();
        // Position 0 of the x-axis list is the first day's column, and its bar container holds
        // that day's bars.
        ViewGroup firstDay = ((RecyclerView) activity.findViewById(R.id.rlv_axis_x_list)).getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_bar_container);
        assertEquals(axis, firstDay.getHeight());
        for (int i = 0; i < firstDay.getChildCount(); i++) {
            assertTrue(firstDay.getChildAt(i).getTop() >= 0 && firstDay.getChildAt(i).getBottom() <= axis);
        }
        ChildView bar = bars.get(0);
        // Three parents up from a bar is its day column, which also holds that day's x-axis label.
        View column = (View) bar.getParent().getParent().getParent();
        bar.performClick();
        // Idling runs whatever the click posted before the title and the day list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((TextView) column.findViewById(R.id.tv_axis_x_label)).getText(), title.getText());
        ViewGroup dayList = activity.findViewById(R.id.rlv_day_list);
        // The day list's first row must show a start-time label once a day is picked.
        assertTrue(((TextView) dayList.getChildAt(0).findViewById(R.id.tv_start_time)).getText().toString().startsWith("开始时间："));

        // A second tap on the same bar clears the pick and puts the week range back in the title.
        bar.performClick();
        assertEquals(week, title.getText().toString());
    }

    /**
     * This is a depth-first walk, so bars are collected in layout order; a ChildView's own
     * children are not searched.
     */
    private static void collect(View view, List<ChildView> bars) {
        if (view instanceof ChildView) {
            bars.add((ChildView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }
}
