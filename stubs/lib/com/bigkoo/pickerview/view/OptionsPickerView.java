// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview; not served by any registry here): only what this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Two linked option wheels: the second shows the list belonging to the first wheel's choice. Items
 * show as their toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheel2, secondItems(newVal), 1));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        fill(wheel1, options1Items, 0);
        fill(wheel2, secondItems(wheel1.getValue()), 1);
    }

    private List<T> secondItems(int option1) {
        return options2Items != null && option1 < options2Items.size() ? options2Items.get(option1) : null;
    }

    private void fill(NumberPicker wheel, List<T> items, int column) {
        int size = items == null ? 0 : items.size();
        ((View) wheel.getParent()).setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        int keep = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(keep);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclicOptions[column]);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        if (options1Items == null) {
            return;
        }
        wheel1.setValue(Math.min(option1, wheel1.getMaxValue()));
        fill(wheel2, secondItems(wheel1.getValue()), 1);
        wheel2.setValue(Math.min(option2, wheel2.getMaxValue()));
    }

    @Override
    protected void returnData(View confirm) {
        if (mPickerOptions.optionsSelectListener != null) {
            // The third index is always 0 here, as this stub builds only two wheels; the library
            // also offers a third column through a three-list setPicker.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, confirm);
        }
    }
}
