/*
 * Renders one column of a single-bar chart of daily feeding duration or volume in a recycler list.
 * handleView looks up the row's views into fields, and bindData sizes the row and the sparse day
 * label from the item's callback. drawRecordsChart then clears the container and adds one bar
 * whose height is the record's seconds or millilitres divided by the value per pixel. The
 * callback's milk type picks the unit and its line count sets the axis range; taps on the label or
 * the bar are sent back to it with the position, timestamp and record.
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

public class StatisticsSumMilkTimeChartViewItemHandler implements ISignRecyclerViewHandler<StatisticsSumMilkTimeChartListViewItem> {
    /**
     * These view fields are overwritten on every handleView call and must be set there before
     * bindData and drawRecordsChart use them.
     */
    private ConstraintLayout cl_item_root_view;
    private AutoSizeTextView tv_day;
    private RelativeLayout rl_chart_container;

    @Override
    public void handleView(ISignViewHolder holder, int position, StatisticsSumMilkTimeChartListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        cl_item_root_view = (ConstraintLayout) holder.getViewFinder().find(R.id.cl_item_root_view);
        tv_day = (AutoSizeTextView) holder.getViewFinder().find(R.id.tv_day);
        rl_chart_container = (RelativeLayout) holder.getViewFinder().find(R.id.rl_chart_container);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, StatisticsSumMilkTimeChartListViewItem data) {
        if (data == null) {
            return;
        }
        Context context = holder.itemView.getContext();
        StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback onItemClickListener = data.getOnItemClickListener();
        // The width is in pixels, taken from the callback or 30dp without one; zero or less keeps
        // the inflated layout widths.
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
        // A 14-day span labels every 2nd column and a 30-day span every 4th (positions 0, 4, 8 and
        // so on); any other span labels every column and the rest show a blank placeholder.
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
            tv_day.setText("  ");
        }
        tv_day.setTextSize(14);
        // The listener is rebound on each call, so the captured position, timestamp and record
        // follow the row through recycling.
        tv_day.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, timestamp, recordInfoBean);
            }
        });
        int chartHeightDP = onItemClickListener == null ? 0 : onItemClickListener.getChartContainerHeight();
        // Without a callback the height is 0; the division in drawRecordsChart then yields an
        // infinite value per pixel and a zero-height bar.
        drawRecordsChart(context, chartHeightDP, position, timestamp, data);
    }

    private void drawRecordsChart(Context context, int maxHeightDP, int position, long timestamp, StatisticsSumMilkTimeChartListViewItem data) {
        // Bars left from the item this recycled row showed before are removed first, even when the
        // record is null and nothing is redrawn.
        rl_chart_container.removeAllViews();
        rl_chart_container.removeAllViewsInLayout();
        StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean = data.getRecordInfoBean();
        if (recordInfoBean == null) {
            return;
        }
        StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback onItemClickListener = data.getOnItemClickListener();
        int selectedPosition = onItemClickListener == null ? -1 : onItemClickListener.getSelectedPosition();
        boolean isSelected = false;
        if (position == selectedPosition) {
            isSelected = true;
        }
        // Type 0 measures seconds and any other type measures millilitres; without a callback type
        // 0 is assumed.
        int milkType = onItemClickListener == null ? 0 : onItemClickListener.getMilkType();
        //每格刻度：亲喂按 45 分钟（秒），其它按 50 毫升
        float unitValue = milkType == 0 ? 45 * 60f : 50f;
        int maxAlixYLines = onItemClickListener == null ? 8 : onItemClickListener.getMaxAlixYLines();
        // The axis shows labels 0..maxAlixYLines, one row each, so it spans maxAlixYLines + 1 units.
        float maxAlixY = unitValue * (maxAlixYLines + 1);
        // The axis never spans fewer than 8 lines (9 rows); for type 0 that is 9 × 2700 = 24300 seconds.
        float minAlixY = unitValue * 9;
        if (maxAlixY <= minAlixY) {
            maxAlixY = minAlixY;
        }
        LogTool.d("##### 绘制报表 milkType：" + milkType + ", maxAlixY: " + maxAlixY);
        // This is value per pixel, the inverse of the count chart's scale: type 0 with 8 lines
        // spans 24300 seconds, which over a 486 px chart gives 50 seconds per pixel.
        float scaleDP = (float) (maxAlixY * 1.0 / (maxHeightDP * 1.0));
        //每条线条宽度
        int widthDP = DisplayTool.dp2px(30);
        //如果少于该宽度，则使用回调给出的宽度，
        //但不可以小于某个值，这里为 6dp
        int limitWidth = DisplayTool.dp2px(6);
        // The callback width is capped at 30dp, and without a callback 30dp is used.
        int itemWidth = onItemClickListener == null ? widthDP : onItemClickListener.getItemWidth();
        if (itemWidth > widthDP) {
            itemWidth = widthDP;
        }
        widthDP = itemWidth;
        // Widths at or below 6dp become -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, so
        // the bar spans the container.
        if (widthDP <= limitWidth) {
            //暂时采用 -1，自动横向填充
            widthDP = -1;
        }
        if (milkType == 0) {
            float second = recordInfoBean.getSecond();
            // For example, 5400 seconds at 50 seconds per pixel gives a 108 px bar, truncated to
            // whole pixels.
            int milkDP = (int) (second / scaleDP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthDP, milkDP);
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            View line = new View(context);
            //如果被选择了则不一样的颜色
            int lineColor;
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
        } else {
            float milliliter = recordInfoBean.getMilliliter();
            // For example, with 8 lines the axis spans 450 ml; over a 450 px chart that is 1 ml
            // per pixel, so 120 ml gives 120 px.
            int milkDP = (int) (milliliter / scaleDP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthDP, milkDP);
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            View line = new View(context);
            //如果被选择了则不一样的颜色
            int lineColor;
            if (isSelected) {
                lineColor = Color.parseColor("#64E390");
            } else {
                // Type 1 gets its own color, while types other than 0 and 1 reuse the type 0
                // color; a selected column uses the highlight color whatever its type.
                lineColor = Color.parseColor(milkType == 1 ? "#A99BFF" : "#F394A2");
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

    @Override
    public int getResId() {
        // This layout must provide the three ids looked up in handleView with the view types they
        // are cast to.
        return R.layout.item_statistics_sum_milk_time_chart_list;
    }
}
