/*
 * Supplies canned bar rows for a chart, picked by an integer index so a caller can ask for varied
 * sample data per column. The single static method maps the index onto one of ten fixed groups and
 * returns a new list of BarChartItemValues. Each row holds a target label, a max and a min value
 * in seconds, and a color parsed from an ARGB hex string with 0x80 alpha, so the bars are half
 * transparent. Nothing is shared between calls, since every call builds a new ArrayList and new
 * row objects.
 */
package com.valvavio.library.widgets.statistics.data;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.valvavio.library.widgets.statistics.view.bean.BarChartItemValues;

import java.util.ArrayList;
import java.util.List;

public class BarChartDataTest {
    /**
     * Returns three or four rows depending on the group. Because each call allocates fresh rows, a
     * caller may change them without affecting later calls. Target labels can repeat within one
     * list, as in group 0 where "101" is both the first and the fourth row.
     */
    @NonNull
    public static List<BarChartItemValues> getBarChartItemValueList(int index) {
        List<BarChartItemValues> barChartItemValuesList = new ArrayList<>();
        // Folds any index into 0 to 9, e.g. 23 gives 3 and 110 gives 0. Java keeps the sign of the
        // dividend, so a negative index such as -3 gives -3, matches none of the numbered branches
        // and falls to the final else.
        int i = index % 10;
        if (i == 0) {
            // Arguments are target, max, then min, so this bar's duration is 36000 - 32700 = 3300.
            barChartItemValuesList.add(new BarChartItemValues("101", 36000, 32700, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 54120, 38700, Color.parseColor("#8000FF00")));
            barChartItemValuesList.add(new BarChartItemValues("103", 52620, 42900, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("101", 48180, 38700, Color.parseColor("#800000FF")));
        } else if (i == 1) {
            barChartItemValuesList.add(new BarChartItemValues("101", 48060, 34920, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 57300, 48600, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 43920, 36660, Color.parseColor("#8000FF00")));
            barChartItemValuesList.add(new BarChartItemValues("101", 45000, 33420, Color.parseColor("#8000FF00")));
        } else if (i == 2) {
            barChartItemValuesList.add(new BarChartItemValues("101", 44460, 33480, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 50700, 41400, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 47520, 36660, Color.parseColor("#8000FF00")));
            barChartItemValuesList.add(new BarChartItemValues("102", 45720, 38940, Color.parseColor("#8000FF00")));
        } else if (i == 3) {
            // Groups 3, 4, 6, 8 and 9 return only three rows, so callers should not assume a fixed
            // count.
            barChartItemValuesList.add(new BarChartItemValues("101", 46080, 29280, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 59700, 47340, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 43920, 42000, Color.parseColor("#8000FF00")));
        } else if (i == 4) {
            barChartItemValuesList.add(new BarChartItemValues("101", 41700, 34200, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 49560, 44280, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 57300, 51060, Color.parseColor("#8000FF00")));
        } else if (i == 5) {
            barChartItemValuesList.add(new BarChartItemValues("101", 37260, 32700, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 43500, 41400, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 55560, 51060, Color.parseColor("#8000FF00")));
            barChartItemValuesList.add(new BarChartItemValues("103", 50880, 48120, Color.parseColor("#8000FF00")));
        } else if (i == 6) {
            barChartItemValuesList.add(new BarChartItemValues("101", 52620, 42120, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 57060, 48120, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 44220, 37680, Color.parseColor("#8000FF00")));
        } else if (i == 7) {
            barChartItemValuesList.add(new BarChartItemValues("101", 48060, 46260, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 56700, 45180, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 54720, 35340, Color.parseColor("#8000FF00")));
            barChartItemValuesList.add(new BarChartItemValues("102", 46440, 37980, Color.parseColor("#8000FF00")));
        } else if (i == 8) {
            barChartItemValuesList.add(new BarChartItemValues("101", 54660, 38880, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 50100, 41400, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("101", 41940, 33060, Color.parseColor("#8000FF00")));
        } else if (i == 9) {
            barChartItemValuesList.add(new BarChartItemValues("101", 34200, 32940, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 37500, 35100, Color.parseColor("#800000FF")));
            barChartItemValuesList.add(new BarChartItemValues("103", 41940, 37200, Color.parseColor("#8000FF00")));
        } else {
            // Reached only for negative indexes, because the modulo already limits non-negative
            // ones to 0 to 9.
            barChartItemValuesList.add(new BarChartItemValues("103", 49680, 34500, Color.parseColor("#80FF0000")));
            barChartItemValuesList.add(new BarChartItemValues("102", 48240, 40260, Color.parseColor("#8000FF00")));
            barChartItemValuesList.add(new BarChartItemValues("103", 56700, 48600, Color.parseColor("#800000FF")));
        }
        return barChartItemValuesList;
    }
}
