/*
 * Supplies the value range and pixel size of a chart's X axis.
 */
package com.valvavio.library.widgets.statistics.view.abs;

public interface IAxisXValues {
    long getMinValue();

    long getMaxValue();

    int getChartViewWidth();

    int getChartViewHeight();

}
