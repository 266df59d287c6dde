/*
 * Draws one column of a count bar chart: a day label under a bar whose height is proportional to
 * the day's count. handleView stores the root, the label and the chart container in fields.
 * bindData sizes the column, sets the label and then calls drawRecordsChart, which rebuilds the
 * bar. Sizes, the day range, the axis maximum and the selected position come from the item's
 * callback, with fixed defaults when it is null. Taps on the label or the bar send the position,
 * timestamp and count back through the callback.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.widgets.text.AutoSizeTextView;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;

public class StatisticsSumFoodChartViewItemHandler implements ISignRecyclerViewHandler<StatisticsSumFoodChartListViewItem> {

    /**
     * Overwritten by each handleView call, and bindData and drawRecordsChart read them, so neither
     * may run before the lookup.
     */
    private RelativeLayout rl_chart_container;
    private AutoSizeTextView tv_day;
    private ConstraintLayout cl_item_root_view;

    @Override
    public void handleView(ISignViewHolder viewHolder, int position, StatisticsSumFoodChartListViewItem data, ViewGroup superView) {
        if (viewHolder == null) {
            return;
        }

        cl_item_root_view = (ConstraintLayout) viewHolder.getViewFinder().find(R.id.cl_item_root_view);
        tv_day = (AutoSizeTextView) viewHolder.getViewFinder().find(R.id.tv_day);
        rl_chart_container = (RelativeLayout) viewHolder.getViewFinder().find(R.id.rl_chart_container);

        bindData(viewHolder, position, data);
    }

    private void bindData(ISignViewHolder viewHolder, int position, StatisticsSumFoodChartListViewItem data) {
        if (data == null) {
            return;
        }
        Context context = viewHolder.itemView.getContext();

        StatisticsSumFoodChartListViewItem.OnChartItemCallback onChartItemCallback = data.getOnItemClickListener();
        // With no callback the column is 30 dp wide. A callback width of 0 or less leaves the root
        // and label layout widths unchanged.
        int itemWidth = onChartItemCallback == null ? DisplayTool.dp2px(30.0F) : onChartItemCallback.getItemWidth();
        if (itemWidth > 0) {
            ViewGroup.LayoutParams itemLp = cl_item_root_view.getLayoutParams();
            itemLp.width = itemWidth;
            cl_item_root_view.setLayoutParams(itemLp);

            ConstraintLayout.LayoutParams tvLp = (ConstraintLayout.LayoutParams) tv_day.getLayoutParams();
            tvLp.width = itemWidth;
            tv_day.setLayoutParams(tvLp);
        }

        long statisticsTimestamp = data.getTimestamp();
        int foodCount = data.getFoodCount();
        String dayStr = TimeTool.getDay(statisticsTimestamp);

        // Labels are spaced out over longer ranges. With 14 days every 2nd column is labelled, and
        // with 30 days every 4th, so positions 0, 4 and 8 show a day while 1 to 3 get blanks. Any
        // other value, including the default of 1 when there is no callback, labels every column.
        int statisticsSumDays = onChartItemCallback == null ? 1 : onChartItemCallback.getStatisticsSumDays();
        int SUM_DAY_7 = 1;
        int SUM_DAY_14 = 2;
        int SUM_DAY_30 = 4;
        int dayInterval = SUM_DAY_7;
        if (statisticsSumDays == 14) {
            dayInterval = SUM_DAY_14;
        } else if (statisticsSumDays == 30) {
            dayInterval = SUM_DAY_30;
        }
        tv_day.setWidth(itemWidth);
        if (position % dayInterval == 0) {
            tv_day.setText(dayStr);
        } else {
            tv_day.setText("  ");//为了占位
        }
        tv_day.setTextSize(14.0F);
        // The label and the bar report the same position, timestamp and count, all captured at
        // bind time.
        tv_day.setOnClickListener(v -> {
            if (onChartItemCallback != null) {
                onChartItemCallback.onItemClick(position, statisticsTimestamp, foodCount);
            }
        });
        // 绘制图表
        drawRecordsChart(context, onChartItemCallback == null ? 0 : onChartItemCallback.getChartContainerHeight(), position, statisticsTimestamp, foodCount, data);
    }

    private void drawRecordsChart(Context context, int chartContainerHeight, int position, long timestampTime, int foodCount, StatisticsSumFoodChartListViewItem data) {
        // The container is emptied first because each draw adds a new bar view; without this, bars
        // from earlier binds would pile up.
        rl_chart_container.removeAllViews();
        rl_chart_container.removeAllViewsInLayout();
        StatisticsSumFoodChartListViewItem.OnChartItemCallback onChartItemCallback = data.getOnItemClickListener();
        // With no callback the selected position is -1, so no column bound at position 0 or above
        // is selected.
        boolean isSelect = position == (onChartItemCallback == null ? -1 : onChartItemCallback.getSelectedPosition());
        // A maximum above 10 is roughly halved, as the axis is: 14 becomes (14+2)/2 = 8 rows of 2.
        int maxAlixYFoodCount = onChartItemCallback == null ? 8 : onChartItemCallback.getMaxFoodCount();
        int step = 1;
        if (maxAlixYFoodCount > 10) {
            maxAlixYFoodCount += 2;
            maxAlixYFoodCount /= 2;
            step = 2;
        }

        // Each count unit gets the container height divided by (axis max + 1) × step, so a bar at
        // the maximum fills max/(max+1) of the height. Example: 450 px with max 8 and step 1 gives
        // 450 / 9 = 50 px, so a count of 3 draws a 150 px bar. Max 14 becomes 8 with step 2,
        // giving 450 / 18 = 25 px per count. With no callback the height is 0, and so is every
        // bar.
        float oneCountHeight = (float) (chartContainerHeight * 1.0 / ((maxAlixYFoodCount + 1) * step * 1.0));
        LogTool.d("##### \u7ed8\u5236\u62a5\u8868 foodCount\uff1a" + foodCount + ", maxAlixYFoodCount: " + maxAlixYFoodCount + "\uff0cchartContainerHeight\uff1a" + chartContainerHeight + ", oneCountHeight");
        int maxItemWidth = DisplayTool.dp2px(30.0F);
        int minItemWidth = DisplayTool.dp2px(6.0F);
        int itemWidth = onChartItemCallback == null ? maxItemWidth : onChartItemCallback.getItemWidth();
        // The bar width is the column width capped at 30 dp, and at 6 dp or less the bar fills the
        // container's width instead. Example: 40 dp becomes 30, 20 dp stays 20, and 5 dp becomes
        // MATCH_PARENT.
        int chartWidth = itemWidth > maxItemWidth ? maxItemWidth : itemWidth;
        chartWidth = chartWidth <= minItemWidth ? RelativeLayout.LayoutParams.MATCH_PARENT : chartWidth;

        // A count of 0 or less adds no bar, so the column shows only its label.
        if (foodCount > 0) {
            RelativeLayout.LayoutParams childLps = new RelativeLayout.LayoutParams(chartWidth, (int) (oneCountHeight * foodCount));
            childLps.bottomMargin = 0;// 底部显示
            childLps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            childLps.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            View chartView = new View(context);
            chartView.setBackgroundColor(isSelect ? Color.parseColor("#64E390") : Color.parseColor("#F89B62"));
            rl_chart_container.addView(chartView, childLps);
            chartView.setOnClickListener(v -> {
                if (onChartItemCallback != null) {
                    onChartItemCallback.onItemClick(position, timestampTime, foodCount);
                }
            });
        }
    }

    private long convertTimestamp2DaySecond(long timestamp) {
        long timeUTC = TimeTool.dateToStampLong(TimeTool.getTime(timestamp * 1000L, "yyyy-MM-dd") + " 00:00:00") / 1000L;
        return timestamp - timeUTC;
    }


    @Override
    public int getResId() {
        return R.layout.item_statistics_sum_food_chart_list;
    }
}
