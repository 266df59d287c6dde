// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview; not served by any registry here): only what this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for year (1900-2100), month, day, hour, minute and second; setType picks the ones shown.
 * The day wheel follows the chosen month. Hidden wheels keep the date last set.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            boolean shown = i < options.type.length && options.type[i];
            final String label = options.labels[i];
            NumberPicker wheel = addWheel(shown && options.isCenterLabel ? label : null);
            ((View) wheel.getParent()).setVisibility(shown ? View.VISIBLE : View.GONE);
            wheel.setMinValue(RANGES[i][0]);
            wheel.setMaxValue(RANGES[i][1]);
            final boolean twoDigits = i > 0;
            final boolean withLabel = !options.isCenterLabel;
            wheel.setFormatter(v -> (twoDigits ? String.format(Locale.US, "%02d", v) : String.valueOf(v))
                    + (withLabel && label != null ? label : ""));
            wheel.setWrapSelectorWheel(options.cyclic);
            pickers[i] = wheel;
        }
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> fitDays();
        pickers[0].setOnValueChangedListener(dayRange);
        pickers[1].setOnValueChangedListener(dayRange);
        setDate(Calendar.getInstance());
    }

    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[2].setWrapSelectorWheel(mPickerOptions.cyclic);
    }

    /** Turns the wheels to the given date-time. */
    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            if (i == 2) {
                fitDays();
            }
            pickers[i].setValue(value);
        }
    }

    @Override
    protected void returnData(View confirm) {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), confirm);
    }
}
