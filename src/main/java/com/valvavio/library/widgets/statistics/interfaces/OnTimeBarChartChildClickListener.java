/*
 * Callback for a tap on one bar, handing over the clicked ChildView, its X-axis column values and
 * the bar's own row values.
 */
package com.valvavio.library.widgets.statistics.interfaces;

import com.valvavio.library.widgets.statistics.view.bean.AxisXTimeValues;
import com.valvavio.library.widgets.statistics.view.bean.BarChartItemValues;
import com.valvavio.library.widgets.statistics.view.chart.ChildView;

public interface OnTimeBarChartChildClickListener {

    void onItemClick(ChildView view, AxisXTimeValues axisXTimeValues, BarChartItemValues barChartItemValues);
}
