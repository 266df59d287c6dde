/*
 * Holds one Y-axis label's values for the list and names the handler that draws it.
 */
package com.valvavio.library.widgets.statistics.view.viewhandler;

import com.valvavio.library.widgets.statistics.view.bean.AxisYTimeValues;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;

public class AxisYTimeViewItem implements ISignDataType, Serializable {

    private AxisYTimeValues axisYTimeValues;

    public AxisYTimeViewItem(AxisYTimeValues axisYTimeValues) {
        this.axisYTimeValues = axisYTimeValues;
    }

    /**
     * The adapter builds the drawing handler from this class name.
     */
    @Override
    public String getViewHandlerName() {
        return AxisYTimeViewItemHandler.class.getName();
    }

    public AxisYTimeValues getAxisYLabel() {
        return axisYTimeValues;
    }
}
