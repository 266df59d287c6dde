// Stand-in for loper7 date_time_picker (com.loper7.date_time_picker; not served by any registry here): only what this app calls.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * A row of wheels picking a date-time in milliseconds between a min and a max (default 1900 to the
 * end of 2100). setDisplayType picks the wheels shown, by index: 0 year, 1 month, 2 day, 3 hour,
 * 4 minute, 5 second (default 0-4). Each wheel's range follows the wheels before it and the bounds;
 * units finer than the finest wheel shown are zero.
 */
public class DateTimePicker extends LinearLayout {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final TextView[] units = new TextView[6];
    private final boolean[] shown = {true, true, true, true, true, false};
    private final Calendar current = Calendar.getInstance();
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private boolean wrap = true;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        min.clear();
        min.set(1900, Calendar.JANUARY, 1);
        max.clear();
        max.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (i > 0) {
                wheel.setFormatter(v -> String.format(Locale.US, "%02d", v));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(column, newVal));
            TextView unit = new TextView(context);
            unit.setText(LABELS[i]);
            addView(wheel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(unit, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wheels[i] = wheel;
            units[i] = unit;
        }
        refresh();
    }

    /** 0 shows the Chinese unit labels beside the wheels (the default); any other value shows none. */
    public void setGlobal(int global) {
        for (int i = 0; i < 6; i++) {
            units[i].setText(global == 0 ? LABELS[i] : "");
        }
    }

    /** The wheels to show, by index (0 year ... 5 second). */
    public void setDisplayType(int[] types) {
        Arrays.fill(shown, false);
        for (int type : types) {
            if (type >= 0 && type < 6) {
                shown[type] = true;
            }
        }
        refresh();
    }

    public void setDefaultMillisecond(long millisecond) {
        current.setTimeInMillis(millisecond);
        refresh();
    }

    public void setMinMillisecond(long millisecond) {
        min.setTimeInMillis(millisecond);
        refresh();
    }

    public void setMaxMillisecond(long millisecond) {
        max.setTimeInMillis(millisecond);
        refresh();
    }

    public long getMillisecond() {
        return current.getTimeInMillis();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        wrap = wrapSelectorWheel;
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(wrap);
        }
    }

    private void onWheel(int column, int value) {
        int field = FIELDS[column];
        int v = field == Calendar.MONTH ? value - 1 : value;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, v);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, v);
        }
        refresh();
    }

    /** Zeroes the units below the finest shown wheel, keeps current within the bounds, and sets each wheel's range and value. */
    private void refresh() {
        int finest = 0;
        for (int i = 0; i < 6; i++) {
            if (shown[i]) {
                finest = i;
            }
        }
        for (int i = finest + 1; i < 6; i++) {
            current.set(FIELDS[i], 0);
        }
        current.set(Calendar.MILLISECOND, 0);
        if (current.before(min)) {
            current.setTimeInMillis(min.getTimeInMillis());
        } else if (current.after(max)) {
            current.setTimeInMillis(max.getTimeInMillis());
        }
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int lo = atMin ? min.get(field) : current.getActualMinimum(field);
            int hi = atMax ? max.get(field) : current.getActualMaximum(field);
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(0);
            wheel.setMaxValue(hi + offset);
            wheel.setMinValue(lo + offset);
            wheel.setValue(current.get(field) + offset);
            wheel.setWrapSelectorWheel(wrap);
            wheel.setVisibility(shown[i] ? VISIBLE : GONE);
            units[i].setVisibility(shown[i] ? VISIBLE : GONE);
            atMin &= current.get(field) == min.get(field);
            atMax &= current.get(field) == max.get(field);
        }
    }
}
