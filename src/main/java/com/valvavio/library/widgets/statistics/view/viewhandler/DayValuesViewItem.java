/*
 * Wraps one bar's time span so a list can show it as a row, and names the handler that draws that
 * row.
 */
package com.valvavio.library.widgets.statistics.view.viewhandler;

import com.valvavio.library.widgets.statistics.view.bean.BarChartItemValues;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;

public class DayValuesViewItem implements ISignDataType, Serializable {

    private BarChartItemValues chartItemValues;

    public DayValuesViewItem(BarChartItemValues chartItemValues) {
        this.chartItemValues = chartItemValues;
    }

    /**
     * Used by the adapter to pick DayValuesViewItemHandler for this row.
     */
    @Override
    public String getViewHandlerName() {
        return DayValuesViewItemHandler.class.getName();
    }

    public BarChartItemValues getChartItemValues() {
        return chartItemValues;
    }
}
