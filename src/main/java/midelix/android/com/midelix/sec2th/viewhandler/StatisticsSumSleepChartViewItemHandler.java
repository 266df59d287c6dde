/*
 * Binds one day's column in a bar chart of daily sleep totals inside a recycled list. handleView
 * looks up the row's views and stores them in fields. bindData then sizes the column, sets or
 * blanks the date label and passes the callback's chart height to drawRecordsChart, which clears
 * the container and adds up to two stacked bars. The three methods share these fields, which are
 * reassigned on each bind, so bindData and drawRecordsChart work only after handleView has set
 * them. Width, day count, chart height, top hour and selection all come from the
 * OnChartItemCallback; with no callback no bars are drawn.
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

public class StatisticsSumSleepChartViewItemHandler implements ISignRecyclerViewHandler<StatisticsSumSleepChartListViewItem> {

    /**
     * These refer to the views of whichever row is being bound right now; every call to handleView
     * overwrites them.
     */
    private ConstraintLayout cl_item_root_view;
    private AutoSizeTextView tv_day;
    private RelativeLayout rl_chart_container;

    public StatisticsSumSleepChartViewItemHandler() {

    }

    @Override
    public void handleView(ISignViewHolder signViewHolder,int position, StatisticsSumSleepChartListViewItem viewItem, ViewGroup parent) {
        if (signViewHolder == null) {
            return;
        }
        cl_item_root_view = (ConstraintLayout) signViewHolder.getViewFinder().find(R.id.cl_item_root_view);
        tv_day = (AutoSizeTextView) signViewHolder.getViewFinder().find(R.id.tv_day);
        rl_chart_container = (RelativeLayout) signViewHolder.getViewFinder().find(R.id.rl_chart_container);
        bindData(signViewHolder,position,viewItem);
    }

    private void bindData(ISignViewHolder signViewHolder, int position, StatisticsSumSleepChartListViewItem viewItem) {
        if (viewItem == null) {
            return;
        }
        // The context is used only to create the bar views in drawRecordsChart.
        Context context = signViewHolder.itemView.getContext();

        // 绑定点位时间
        StatisticsSumSleepChartListViewItem.OnChartItemCallback itemClickListener = viewItem.getOnItemClickListener();

        // item 的宽度
        int itemWidth = itemClickListener == null ? DisplayTool.dp2px(30) : itemClickListener.getItemWidth();
        // A zero or negative width leaves the widths from the XML layout unchanged. The cast below
        // needs tv_day's parent to be a ConstraintLayout.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = cl_item_root_view.getLayoutParams();
            layoutParams.width = itemWidth;
            cl_item_root_view.setLayoutParams(layoutParams);
            // 设置天数宽度
            ConstraintLayout.LayoutParams tvDayLayoutParams = (ConstraintLayout.LayoutParams) tv_day.getLayoutParams();
            tvDayLayoutParams.width = itemWidth;
            tv_day.setLayoutParams(tvDayLayoutParams);
        }

        // 数据
        long todayTimestamp = viewItem.getTimestamp();
        long sleepTotalSeconds = viewItem.getDaySleepSeconds();
        // awakeTotalSeconds receives the night sleep total. Both totals go unchanged to the click
        // callback and to the chart.
        long awakeTotalSeconds = viewItem.getNightSleepSeconds();

        // 控制展示的 Tab
        String date = TimeTool.getDay(todayTimestamp);
        // Without a callback the day count is 1, so every column shows its date.
        int daySize = 1;
        if (itemClickListener == null) {
            daySize = 1;
        } else {
            daySize = itemClickListener.getStatisticsSumDays();
        }

        // 间隔时间的展示
        int tabCount = 1;
        // The day count sets the label stride: 14 days labels every 2nd column, 30 days every 4th,
        // any other count every column. With 30 days, positions 0, 4 and 8 show dates and position
        // 5 shows blank text.
        if (daySize == 14) {
            tabCount = 2;
        } else if (daySize == 30) {
            tabCount = 4;
        }
        // 设置天数文字
        tv_day.setWidth(itemWidth);
        if (position % tabCount == 0) {
            tv_day.setText(date);
        } else {
            tv_day.setText("  ");
        }
        tv_day.setTextSize(14);
        // 日期点击事件
        tv_day.setOnClickListener(v -> {
            // A tap on the date reports the same values as a tap on either bar. Without a callback
            // the tap does nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, todayTimestamp, sleepTotalSeconds, awakeTotalSeconds);
            }
        });

        // The height stays 0 without a callback, which makes drawRecordsChart return right after
        // clearing the container.
        int chartHeight = 0;
        if (itemClickListener != null) {
            chartHeight = itemClickListener.getChartContainerHeight();
        }
        // 绘制图表
        drawRecordsChart(context, chartHeight, position, todayTimestamp, sleepTotalSeconds, awakeTotalSeconds, viewItem);

    }

    /**
     * 绘制白天、夜晚睡眠时长的柱状图
     */
    private void drawRecordsChart(Context context,
                                  int containerHeight,
                                  int position, long todayTimestamp,
                                  long daySleepTotalSeconds, long nightSleepTotalSeconds, StatisticsSumSleepChartListViewItem viewItem) {

        // Clearing first removes bars left from an earlier bind of this recycled row, so bars
        // never pile up. The early return below still leaves an empty chart.
        rl_chart_container.removeAllViews();
        rl_chart_container.removeAllViewsInLayout();
        if (containerHeight <= 0) {
            // 无图表高度（无回调）时不绘制
            return;
        }

        // 当前选中的 Select
        StatisticsSumSleepChartListViewItem.OnChartItemCallback itemClickListener = viewItem.getOnItemClickListener();
        // Adapter positions are never negative, so the -1 used without a callback highlights no
        // column.
        int selectedPosition = itemClickListener == null ? -1 : itemClickListener.getSelectedPosition();
        boolean isSelected = (position == selectedPosition);
        // 最大的刻度
        int maxAlixYHour = itemClickListener == null ? 16 : itemClickListener.getMaxAlixYHour();
        // 最小刻度展示 16H
        if (maxAlixYHour < 16) {
            maxAlixYHour = 16;
        }
        // 构建图表
        LogTool.d("##### 绘制报表 daySleepSeconds："+daySleepTotalSeconds+", nightSleepSeconds: "+nightSleepTotalSeconds+", maxAlixYHour: "+maxAlixYHour);
        // 3600 * 2 = 每两小时一格
        int rowCount = maxAlixYHour / 2 + 1;
        // The scale spans whole 2-hour rows plus one extra row, in seconds. For example, 16 h
        // gives 9 rows and 64800 seconds, and 17 h also gives 9 rows. Dividing by the pixel height
        // (integer division) gives seconds per pixel: 64800 over 324 px is 200.
        int chartContainerHeight = rowCount * 3600 * 2;
        // 将展示区域高度的多少像素，转换为 时间
        int everyPixelSeconds = chartContainerHeight / containerHeight;

        // 初始化的宽度，为了充满屏幕的宽度
        int initWidth = DisplayTool.dp2px(30);
        int initMinWidth = DisplayTool.dp2px(6);
        // Item 宽度
        int itemWidth = itemClickListener == null ? initWidth : itemClickListener.getItemWidth();
        // The bar width from the callback is capped at 30dp, so a 45dp item still gets a 30dp bar,
        // centered by the rules below.
        if (itemWidth > initWidth) {
            itemWidth = initWidth;
        }
        // At 6dp or less the width becomes -1, which LayoutParams treats as MATCH_PARENT, so the
        // bar fills the container width instead.
        if (itemWidth <= initMinWidth) {
            itemWidth = -1;
        }

        // The day bar sits on the container bottom, and its height becomes the night bar's bottom
        // margin so the two stack. At 200 s/px, an 18000 s day gives a 90 px bar and a 28800 s
        // night gives a 144 px bar raised 90 px.
        int sleepBottomMargin = 0;
        if (daySleepTotalSeconds > 0) {
            // Heights truncate, so a total worth less than one pixel yields a bar of height 0 that
            // is still added.
            int sleepViewHeight = (int)(daySleepTotalSeconds / everyPixelSeconds);

            RelativeLayout.LayoutParams dayLayoutParams = new RelativeLayout.LayoutParams(itemWidth, sleepViewHeight);
            dayLayoutParams.bottomMargin = sleepBottomMargin;
            dayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dayLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            View daySleepLine = new View(context);

            // 设置颜色
            int daySleepLineColor = isSelected ? Color.parseColor("#64E390") : Color.parseColor("#7073D0E8");
            // A selected column shows both bars in the same green. Unselected, the day bar uses
            // the night bar's color with alpha 0x70, so it appears as a lighter shade.
            daySleepLine.setBackgroundColor(daySleepLineColor);

            rl_chart_container.addView(daySleepLine, dayLayoutParams);

            // 图表点击监听
            daySleepLine.setOnClickListener(v -> {
                // A tap on a bar reports the same position and totals as a tap on the date.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, todayTimestamp, daySleepTotalSeconds, nightSleepTotalSeconds);
                }
            });

            // 累加起始点，白天睡眠展示之后，夜晚睡眠的底部距离为白天睡眠的高度
            sleepBottomMargin = sleepBottomMargin + sleepViewHeight;
        }

        // A night total of zero or less adds no bar. If there is no day bar the margin is still 0,
        // so the night bar sits on the bottom.
        if (nightSleepTotalSeconds > 0) {
            int awakeViewHeight = (int)(nightSleepTotalSeconds / everyPixelSeconds);

            RelativeLayout.LayoutParams nightLayoutParams = new RelativeLayout.LayoutParams(itemWidth, awakeViewHeight);
            // 设置底部的距离，
            nightLayoutParams.bottomMargin = sleepBottomMargin;
            nightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            nightLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            View nightSleepLine = new View(context);

            // 设置颜色
            int nightSleepLineColor = isSelected ? Color.parseColor("#64E390") : Color.parseColor("#73D0E8");
            nightSleepLine.setBackgroundColor(nightSleepLineColor);

            rl_chart_container.addView(nightSleepLine, nightLayoutParams);

            // 图表点击监听
            nightSleepLine.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, todayTimestamp, daySleepTotalSeconds, nightSleepTotalSeconds);
                }
            });
        }

    }

    /**
     * 将时间戳秒格式为:当天0点起的秒数，如：当前秒数为：xx年xx月xx日xx点=25200, 则获取时间戳为:25200
     */
    private long convertTimestamp2DaySecond(long timestamp) {
        String currentDate = TimeTool.getTime(timestamp * 1000, "yyyy-MM-dd");
        String currentDayFirstTimeSecondStrFormat = currentDate + " 00:00:00";
        long currentDayFirstTimestamp = TimeTool.dateToStampLong(currentDayFirstTimeSecondStrFormat);
        // 秒为单位
        return timestamp - (currentDayFirstTimestamp / 1000);
    }

    /**
     * This layout is what the recycler inflates for every row bound by this handler.
     */
    @Override
    public int getResId() {
        return R.layout.item_statistics_sum_sleep_chart_list;
    }
}
