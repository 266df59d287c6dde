/*
 * Shows one time span as a list row: handleView looks up the two text views, then bindData writes
 * the start and end times, each formatted to hour and minute from the span's seconds. Null data or
 * null span values leave the row text as it was.
 */
package com.valvavio.library.widgets.statistics.view.viewhandler;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavio.library.widgets.statistics.BarChartTimeTool;
import com.valvavio.library.widgets.statistics.R;
import com.valvavio.library.widgets.statistics.view.bean.BarChartItemValues;

import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;

public class DayValuesViewItemHandler implements ISignRecyclerViewHandler<DayValuesViewItem> {

    private TextView tv_start_time;
    private TextView tv_end_time;

    @Override
    public int getResId() {
        return R.layout.item_day_value_list;
    }

    @Override
    public void handleView(ISignViewHolder holder, int position, DayValuesViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        tv_start_time = (TextView) holder.getViewFinder().find(R.id.tv_start_time);
        tv_end_time = (TextView) holder.getViewFinder().find(R.id.tv_end_time);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, DayValuesViewItem data) {
        if (data == null) {
            return;
        }
        BarChartItemValues barChartItemValues = data.getChartItemValues();
        if (barChartItemValues != null) {
            // The Chinese prefixes read "start time" and "end time"; the start comes from the
            // span's minimum seconds and the end from its maximum.
            tv_start_time.setText("开始时间：" + BarChartTimeTool.formatHourMinuteStr(barChartItemValues.getMinSeconds()));
            tv_end_time.setText("结束时间：" + BarChartTimeTool.formatHourMinuteStr(barChartItemValues.getMaxSeconds()));
        }
    }
}
