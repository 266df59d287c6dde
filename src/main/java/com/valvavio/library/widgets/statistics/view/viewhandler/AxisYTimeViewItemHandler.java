/*
 * Draws one Y-axis label cell: handleView looks up the label views, then bindData sets the
 * formatted time text and sets the cell height from the builder that the label carries. Null data
 * leaves the cell as it was.
 */
package com.valvavio.library.widgets.statistics.view.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavio.library.widgets.statistics.R;
import com.valvavio.library.widgets.statistics.view.abs.AbsAxisYValuesBuilder;
import com.valvavio.library.widgets.statistics.view.bean.AxisYTimeValues;

import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;

public class AxisYTimeViewItemHandler implements ISignRecyclerViewHandler<AxisYTimeViewItem> {

    private TextView tv_axis_y_label;
    private View v_line;

    @Override
    public int getResId() {
        return R.layout.item_bar_chart_axis_y;
    }

    @Override
    public void handleView(ISignViewHolder holder, int position, AxisYTimeViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        v_line = holder.getViewFinder().find(R.id.v_line);
        tv_axis_y_label = (TextView) holder.getViewFinder().find(R.id.tv_axis_y_label);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, AxisYTimeViewItem data) {
        if (data == null) {
            return;
        }
        AxisYTimeValues axisYTimeValues = data.getAxisYLabel();
        if (axisYTimeValues != null) {
            tv_axis_y_label.setText(axisYTimeValues.getValue());
            AbsAxisYValuesBuilder builder= axisYTimeValues.getBuilder();
            int parentHeight=builder.getChartViewHeight();
            int yAxisCount=builder.getAxisYCount();
            //每个item view的高度
            int itemHeight=parentHeight/yAxisCount;

            //设置整个父容器item view的的高度
            ViewGroup.LayoutParams layoutParams=holder.itemView.getLayoutParams();
            layoutParams.height=itemHeight;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }
}
