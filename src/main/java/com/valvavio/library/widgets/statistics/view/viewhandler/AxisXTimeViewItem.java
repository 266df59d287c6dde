/*
 * Holds one X-axis column for the time bar chart: its values and the listener that bar taps are
 * passed to. The list adapter finds the handler that draws it by the class name it returns.
 */
package com.valvavio.library.widgets.statistics.view.viewhandler;

import com.valvavio.library.widgets.statistics.interfaces.OnTimeBarChartChildClickListener;
import com.valvavio.library.widgets.statistics.view.bean.AxisXTimeValues;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;

public class AxisXTimeViewItem implements ISignDataType, Serializable {

    private AxisXTimeValues axisXTimeValues;

    /**
     * Passed on to AxisXTimeViewItemHandler, which calls it when one of this column's bars is
     * tapped.
     */
    private OnTimeBarChartChildClickListener clickListener;

    public AxisXTimeViewItem(AxisXTimeValues axisXTimeValues, OnTimeBarChartChildClickListener onTimeBarChartChildClickListener) {
        this.axisXTimeValues = axisXTimeValues;
        this.clickListener = onTimeBarChartChildClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return AxisXTimeViewItemHandler.class.getName();
    }

    public AxisXTimeValues getAxisXValues() {
        return axisXTimeValues;
    }

    public OnTimeBarChartChildClickListener getClickListener(){
        return this.clickListener;
    }
}
