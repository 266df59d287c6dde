/*
 * Draws one X-axis column of the time bar chart: it sizes the cell, draws horizontal grid lines
 * and places a bar for each time span. handleView looks up the container views, then bindData
 * clears them and, when values are present, sets the label and runs width, grid line and bar setup
 * in that order, all using the AxisYTimeValuesBuilder the values carry. The looked-up views and
 * the click listener are kept in fields, so they hold whatever the most recent bind set.
 */
package com.valvavio.library.widgets.statistics.view.viewhandler;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvavio.library.widgets.statistics.R;
import com.valvavio.library.widgets.statistics.interfaces.OnTimeBarChartChildClickListener;
import com.valvavio.library.widgets.statistics.view.abs.AbsAxisYValuesBuilder;
import com.valvavio.library.widgets.statistics.view.bean.AxisXTimeValues;
import com.valvavio.library.widgets.statistics.view.bean.BarChartItemValues;
import com.valvavio.library.widgets.statistics.view.chart.AxisYTimeValuesBuilder;
import com.valvavio.library.widgets.statistics.view.chart.ChildView;

import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.DisplayTool;

import java.util.List;

public class AxisXTimeViewItemHandler implements ISignRecyclerViewHandler<AxisXTimeViewItem> {

    private TextView tv_axis_x_label;
    private View v_line;

    private FrameLayout mFlLineContainer;

    private FrameLayout rl_bar_container;

    /**
     * Read when a bar is clicked, not when it is created, so a click uses the listener from the
     * latest bindData call on this handler.
     */
    private OnTimeBarChartChildClickListener onItemClickListener;

    @Override
    public int getResId() {
        return R.layout.item_bar_chart_axis_x;
    }

    @Override
    public void handleView(ISignViewHolder holder, int position, AxisXTimeViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        mFlLineContainer = (FrameLayout) holder.getViewFinder().find(R.id.fl_axis_x_line_container);
        this.rl_bar_container = (FrameLayout) holder.getViewFinder().find(R.id.rl_bar_container);
        v_line = holder.getViewFinder().find(R.id.v_line);
        tv_axis_x_label = (TextView) holder.getViewFinder().find(R.id.tv_axis_x_label);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, AxisXTimeViewItem data) {

        // Cleared before the null check so a recycled cell never keeps old lines or bars, and null
        // data leaves an empty column.
        mFlLineContainer.removeAllViews();
        mFlLineContainer.removeAllViewsInLayout();

        rl_bar_container.removeAllViews();
        rl_bar_container.removeAllViewsInLayout();

        if (data == null) {
            return;
        }
        this.onItemClickListener = data.getClickListener();
        AxisXTimeValues axisXValues = data.getAxisXValues();
        if (axisXValues != null) {
            tv_axis_x_label.setText(axisXValues.getValue());
            AxisYTimeValuesBuilder builder = axisXValues.getBuilder();
            initItemViewWidth(holder, builder);
            initAxisYLine(holder, builder);
            initBarChart(holder, axisXValues, builder);
        }
    }

    /**
     * Column width is chart width over column count, e.g. 700 / 7 = 100 pixels; it needs the item
     * view to already have layout parameters.
     */
    private void initItemViewWidth(ISignViewHolder holder, AbsAxisYValuesBuilder builder) {
        if (builder == null) {
            return;
        }
        int parentWidth = builder.getChartViewWidth();
        int xAxisCount = builder.getAxisXCount();

        int itemWidth = parentWidth / xAxisCount;
        //设置整个父容器item view的的宽度
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
    }


    /**
     * Spacing is chart height over row count, e.g. 400 / 5 = 80, giving 1dp lines at 80, 160, 240
     * and 320 from the bottom; starting at 1 leaves out a line at the bottom edge.
     */
    private void initAxisYLine(ISignViewHolder holder, AbsAxisYValuesBuilder builder) {
        if (builder == null) {
            return;
        }
        int count = builder.getAxisYCount();
        int itemHeight = builder.getChartViewHeight() / count;
        int color = builder.getColor();
        int itemWidth = DisplayTool.dp2px(1);

        for (int i = 1; i < count; i++) {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth);
            layoutParam.gravity = Gravity.BOTTOM;
            layoutParam.bottomMargin = i * itemHeight;
            View view = new View(holder.itemView.getContext());
            view.setLayoutParams(layoutParam);
            view.setBackgroundColor(color);
            mFlLineContainer.addView(view);
        }

    }


    /**
     * Each bar is scaled from seconds to pixels against the builder range, e.g. range 0 to 86400,
     * height 400 and a span from 21600 to 43200 give a 100 pixel bar sitting 100 pixels above the
     * bottom.
     */
    public void initBarChart(ISignViewHolder holder, AxisXTimeValues axisYTimeValues, AbsAxisYValuesBuilder builder) {
        if (builder == null) {
            return;
        }
        List<BarChartItemValues> list = axisYTimeValues.getBarChartItemValues();

        if (list == null || list.isEmpty()) {
            return;
        }

        for (BarChartItemValues barChartItemValues : list) {

            int bachartHeight = builder.getChartViewHeight();

            long offset = builder.getMaxValue() - builder.getMinValue();

            long itemHeightOffset = barChartItemValues.getMaxSeconds() - builder.getMinValue();

            long marginBottom = barChartItemValues.getMinSeconds() - builder.getMinValue();

            long textViewHeight = bachartHeight;
            // Span length times height over range, cut to an int, so short spans can round down to
            // zero height.
            long viewHegith = (int) (textViewHeight * (itemHeightOffset - marginBottom) * 1.0 / offset);
            // Despite its name this is the gap from the bottom, since the bar is bottom-aligned
            // and the value goes into bottomMargin.
            long viewTopMargin = (int) (textViewHeight * marginBottom * 1.0 / offset);
            int childViewBackColor = barChartItemValues.getColor();
            ChildView childView = new ChildView(holder.itemView.getContext());
            childView.setBackgroundColor(childViewBackColor);
            // The lambda captures this loop pass's values, so each bar reports its own span;
            // tapping first darkens the tapped bar, then forwards the view, column values and
            // span.
            childView.setOnClickListener(v -> {
                ChildView clickView= (ChildView)v;
                clickView.setChildViewBackgroundColor(Color.parseColor("#80000000"));
                if(this.onItemClickListener!=null){
                    this.onItemClickListener.onItemClick(clickView,axisYTimeValues,barChartItemValues);
                }

            });

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) viewHegith);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = (int) viewTopMargin;
            childView.setLayoutParams(params);
            rl_bar_container.addView(childView);
        }
    }


}
