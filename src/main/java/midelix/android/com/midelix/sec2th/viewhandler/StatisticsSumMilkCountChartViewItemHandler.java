/*
 * Renders one column of a stacked bar chart of daily feeding counts inside a recycler list.
 * handleView looks up the row's views into fields, then bindData sizes the row and the day label
 * from the item's callback and hands off to drawRecordsChart, which rebuilds the bars. The
 * breastfeeding bar sits on the container bottom, and the bottle bar is stacked on top of it
 * through a growing bottom margin; both are scaled against an axis of at least 8 units. The item's
 * callback supplies width, chart height, maximum count, selected position and day span, and
 * receives taps from the label and both bars; when it is null, fixed defaults are used and taps do
 * nothing.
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
import midelix.android.com.midelix.network.app.bean.StatisticsMilkInfoBean;

public class StatisticsSumMilkCountChartViewItemHandler implements ISignRecyclerViewHandler<StatisticsSumMilkCountChartListViewItem> {
    /**
     * These view fields are overwritten on every handleView call, so they always point at the row
     * being bound; bindData and drawRecordsChart rely on handleView having set them first.
     */
    private ConstraintLayout cl_item_root_view;
    private AutoSizeTextView tv_day;
    private RelativeLayout rl_chart_container;

    @Override
    public void handleView(ISignViewHolder holder, int position, StatisticsSumMilkCountChartListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        cl_item_root_view = (ConstraintLayout) holder.getViewFinder().find(R.id.cl_item_root_view);
        tv_day = (AutoSizeTextView) holder.getViewFinder().find(R.id.tv_day);
        // Each find result is cast directly, so the inflated layout must contain these three ids
        // with these view types.
        rl_chart_container = (RelativeLayout) holder.getViewFinder().find(R.id.rl_chart_container);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, StatisticsSumMilkCountChartListViewItem data) {
        if (data == null) {
            return;
        }
        Context context = holder.itemView.getContext();
        StatisticsSumMilkCountChartListViewItem.OnChartItemCallback onItemClickListener = data.getOnItemClickListener();
        // Width in pixels comes from the callback, or is 30dp converted to pixels without one; a
        // value of zero or less leaves the inflated layout widths as they are.
        int widthDP = onItemClickListener == null ? DisplayTool.dp2px(30) : onItemClickListener.getItemWidth();
        //动态调整宽度
        if (widthDP > 0) {
            ViewGroup.LayoutParams containerParams = cl_item_root_view.getLayoutParams();
            containerParams.width = widthDP;
            cl_item_root_view.setLayoutParams(containerParams);

            ConstraintLayout.LayoutParams dayParams = (ConstraintLayout.LayoutParams) tv_day.getLayoutParams();
            dayParams.width = widthDP;
            tv_day.setLayoutParams(dayParams);
        }
        long timestamp = data.getTimestamp();
        StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean = data.getRecordInfoBean();
        String day = TimeTool.getDay(timestamp);
        // The day label is shown on every showInc-th position only: a 14-day span labels every 2nd
        // column, a 30-day span every 4th (positions 0, 4, 8 and so on), and any other span labels
        // every column.
        int statisticsSumDays = onItemClickListener == null ? 1 : onItemClickListener.getStatisticsSumDays();
        int showInc = 1;
        if (statisticsSumDays == 14) {
            showInc = 2;
        } else if (statisticsSumDays == 30) {
            showInc = 4;
        }
        tv_day.setWidth(widthDP);
        if (position % showInc == 0) {
            tv_day.setText(day);
        } else {
            // Unlabelled columns get a blank placeholder text instead of the day, so a recycled
            // row never keeps an earlier day.
            tv_day.setText("  ");
        }
        tv_day.setTextSize(14);
        // The listener is set again on every bind, so the captured position, timestamp and record
        // match the current row after recycling.
        tv_day.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, timestamp, recordInfoBean);
            }
        });

        //画图表
        int chartHeightDP = onItemClickListener == null ? 0 : onItemClickListener.getChartContainerHeight();
        // Without a callback the chart height is 0, so every bar computed below gets zero height.
        drawRecordsChart(context, chartHeightDP, position, timestamp, data);
    }

    private void drawRecordsChart(Context context, int maxHeightDP, int position, long timestamp, StatisticsSumMilkCountChartListViewItem data) {
        // A recycled row still holds the bars of its previous item, so the container is emptied
        // first, even when the record is null and nothing new is drawn.
        rl_chart_container.removeAllViews();
        rl_chart_container.removeAllViewsInLayout();
        StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean = data.getRecordInfoBean();
        if (recordInfoBean == null) {
            return;
        }
        StatisticsSumMilkCountChartListViewItem.OnChartItemCallback onItemClickListener = data.getOnItemClickListener();
        int selectedPosition = onItemClickListener == null ? -1 : onItemClickListener.getSelectedPosition();
        boolean isSelected = false;
        if (position == selectedPosition) {
            isSelected = true;
        }
        // The axis always covers at least 8 counts: a maximum of 5 is raised to 8, while a maximum
        // of 12 is kept.
        int maxAlixYCount = onItemClickListener == null ? 8 : onItemClickListener.getMaxMilkCount();
        if (maxAlixYCount < 8) {
            maxAlixYCount = 8;
        }
        //包括坐标y竖线上的每个刻度标识
        int dashedLineCount = maxAlixYCount + 1;
        //吸奶瓶数
        int bottleCount = recordInfoBean.getBottleSecondCount();
        //哺乳次数
        int breastCount = recordInfoBean.getBreastfeedHerCount();
        LogTool.d("##### 绘制报表 bottleCount：" + bottleCount + ", breastCount: " + breastCount
                + ", maxAlixYCount: " + maxAlixYCount);
        // Pixel height of one count: a maximum of 10 gives 11 rows, and a 330 px chart then gives
        // 30 px per count.
        float scaleHeightDP = (float) (maxHeightDP * 1.0 / (dashedLineCount * 1.0));
        //每条线条宽度
        int widthDP = DisplayTool.dp2px(30);
        //如果少于该宽度，则使用回调给出的宽度，
        //但不可以小于某个值，这里为 6dp
        int limitWidth = DisplayTool.dp2px(6);
        // The bar width is the callback width capped at 30dp; without a callback it is exactly
        // 30dp.
        int itemWidth = onItemClickListener == null ? widthDP : onItemClickListener.getItemWidth();
        if (itemWidth > widthDP) {
            itemWidth = widthDP;
        }
        widthDP = itemWidth;
        // Widths at or below 6dp become -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, so
        // the bar fills the container width.
        if (widthDP <= limitWidth) {
            //暂时采用 -1，自动横向填充
            widthDP = -1;
        }
        int marginBottomDP = 0;
        //分别判断是哺乳还是吸奶，如果均不为空，则拼接起来
        //哺乳
        if (breastCount > 0) {
            // The height is truncated to whole pixels; at 30 px per count, 3 feeds give a 90 px
            // bar.
            int breastHeightDP = (int) (breastCount * scaleHeightDP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthDP, breastHeightDP);
            params.bottomMargin = marginBottomDP;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            View line = new View(context);
            //如果被选择了则不一样的颜色
            int lineColor;
            // A selected column draws both of its bars in the same highlight color; otherwise each
            // series keeps its own color.
            if (isSelected) {
                lineColor = Color.parseColor("#64E390");
            } else {
                lineColor = Color.parseColor("#F394A2");
            }
            line.setBackgroundColor(lineColor);
            rl_chart_container.addView(line, params);
            line.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, timestamp, recordInfoBean);
                }
            });
            //偏移
            marginBottomDP += breastHeightDP;
        }
        // The bottle bar starts at marginBottomDP, above the breast bar when one was drawn. For
        // example, 3 feeds at 30 px lift a 2-bottle bar of 60 px so that it spans 90 to 150 px
        // from the bottom.
        if (bottleCount > 0) {
            int bottleHeightDP = (int) (bottleCount * scaleHeightDP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthDP, bottleHeightDP);
            params.bottomMargin = marginBottomDP;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            View line = new View(context);
            //如果被选择了则不一样的颜色
            int lineColor;
            if (isSelected) {
                lineColor = Color.parseColor("#64E390");
            } else {
                lineColor = Color.parseColor("#A99BFF");
            }
            line.setBackgroundColor(lineColor);
            rl_chart_container.addView(line, params);
            line.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, timestamp, recordInfoBean);
                }
            });
        }
    }

    /**
     * 将传入的秒级时间戳转换为当天零点到该时刻的秒数
     *
     * @param timestampSecond 秒级时间戳
     * @return 当天零点起经过的秒数
     */
    private long convertTimestamp2DaySecond(long timestampSecond) {
        // The seconds value is multiplied by 1000 for the millisecond formatter. That day's
        // 00:00:00 is then parsed back to milliseconds and divided by 1000 before subtracting,
        // leaving the seconds elapsed since midnight.
        String tempDay = TimeTool.getTime(timestampSecond * 1000, "yyyy-MM-dd");
        long crystallizationPoint = TimeTool.dateToStampLong(tempDay + " 00:00:00");
        return timestampSecond - crystallizationPoint / 1000;
    }

    @Override
    public int getResId() {
        // This layout must provide cl_item_root_view, tv_day and rl_chart_container, which
        // handleView casts to fixed view types.
        return R.layout.item_statistics_sum_milk_count_chart_list;
    }
}
