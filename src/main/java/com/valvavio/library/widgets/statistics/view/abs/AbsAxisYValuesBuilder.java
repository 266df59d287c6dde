/*
 * Contract a chart uses to get its Y-axis label list, axis counts, item height, line visibility,
 * color, value range and chart size. BarChartView calls getAxisYViewList in notifyChartData.
 */
package com.valvavio.library.widgets.statistics.view.abs;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.util.List;

public abstract class AbsAxisYValuesBuilder {

    public abstract List<ISignDataType> getAxisYViewList( );

    public abstract int getAxisYCount();

    public abstract int getAxisXCount();

    public abstract int getItemViewHeight();

    public abstract boolean isShowYAxisLine();

    public abstract int getColor();

    public abstract long getMinValue();

    public abstract long getMaxValue();

    public abstract int getChartViewWidth();

    public abstract int getChartViewHeight();
}
