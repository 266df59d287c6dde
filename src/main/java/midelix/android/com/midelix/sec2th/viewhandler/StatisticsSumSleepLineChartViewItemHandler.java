/*
 * Binds one row of a year-long line chart of get-up and nightfall times inside a recycled list.
 * handleView caches the row's views in fields. bindData sizes the row, sets or blanks the date
 * label and reads the chart height. drawRecordsChart turns each 365-entry array into a flat list
 * of x/y floats and hands both lists, with two colors, to a new DrawView placed in the cleared
 * container. Width, height and day count come from the item's OnItemClickListener, with defaults
 * when it is null. The fields are reassigned on each bind, so the drawing steps rely on handleView
 * running first.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvavio.library.widgets.statistics.view.DrawView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;

import java.util.ArrayList;
import java.util.List;

public class StatisticsSumSleepLineChartViewItemHandler implements ISignRecyclerViewHandler<StatisticsSumSleepLineChartViewItem> {

    private ConstraintLayout cl_item_root_view;
    private TextView tv_day;
    private RelativeLayout rl_chart_container;

    public StatisticsSumSleepLineChartViewItemHandler() {

    }

    @Override
    public void handleView(ISignViewHolder signViewHolder,
                           int position,
                           StatisticsSumSleepLineChartViewItem viewItem,
                           ViewGroup parent) {
        if (signViewHolder == null) {
            return;
        }
        // These fields point at the row currently being bound; every bind replaces them.
        cl_item_root_view = (ConstraintLayout) signViewHolder.getViewFinder().find(R.id.cl_item_root_view);
        this.tv_day = signViewHolder.getViewFinder().textView(R.id.tv_day);
        rl_chart_container = (RelativeLayout) signViewHolder.getViewFinder().find(R.id.rl_chart_container);
        // 绑定数据
        bindData(signViewHolder, position, viewItem);

    }

    private void bindData(ISignViewHolder signViewHolder, int position, StatisticsSumSleepLineChartViewItem viewItem) {
        if (viewItem == null) {
            return;
        }
        Context context = signViewHolder.itemView.getContext();

        // 绑定点位时间
        StatisticsSumSleepLineChartViewItem.OnItemClickListener itemClickListener = viewItem.getOnItemClickListener();

        // item 的宽度
        int itemWidth = itemClickListener == null ? DisplayTool.dp2px(30) : itemClickListener.getLineChartWidth();
        // A non-positive width keeps the XML widths. The cast below requires rl_chart_container's
        // parent in the layout to be a LinearLayout.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = cl_item_root_view.getLayoutParams();
            layoutParams.width = itemWidth;
            cl_item_root_view.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams lineChartLayoutParams = (LinearLayout.LayoutParams) rl_chart_container.getLayoutParams();
            lineChartLayoutParams.width = itemWidth;
            rl_chart_container.setLayoutParams(lineChartLayoutParams);
        }

        // 数据
        long todayTimestamp = viewItem.getTimestamp();

        // 日期
        String date = TimeTool.getDay(todayTimestamp);
        // Without a listener the count is 1, so every row shows its date.
        int daySize = 1;
        if (itemClickListener == null) {
            daySize = 1;
        } else {
            daySize = itemClickListener.getLineStatisticsDays();
        }

        // 间隔时间的展示
        int tabCount = 1;
        // The label stride is 14 days → every 2nd row and 30 days → every 4th row; any other count
        // labels every row. With 14 days, position 3 gets blank text.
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

        // 图表高度
        int lineChartHeight = 1;
        // Without a listener the height stays 1. Each pixel then stands for all 26 hours (93600
        // s), and the 2-hour band offset is 0.
        if (itemClickListener != null) {
            lineChartHeight = itemClickListener.getLineChartHeight();
        }
        // 绘制图表
        drawRecordsChart(context, lineChartHeight, position, todayTimestamp, viewItem);
    }

    /**
     * 绘制起床、入夜时间的折线图
     */
    private void drawRecordsChart(Context context, int chartContainerHeight, int position, long todayTimestamp, StatisticsSumSleepLineChartViewItem viewItem) {

        // Clearing removes the DrawView left by an earlier bind of this recycled row before a new
        // one is added.
        rl_chart_container.removeAllViews();
        rl_chart_container.removeAllViewsInLayout();

        // 起床点位
        long[] getUpAvgPoints = viewItem.getGetUpAvgPoints();
        // 夜晚睡眠点位
        long[] nightAvgPoints = viewItem.getNightAvgPoints();
        // 当前选中的 Select
        StatisticsSumSleepLineChartViewItem.OnItemClickListener itemClickListener = viewItem.getOnItemClickListener();

        // item 的宽度
        int itemWidth = itemClickListener == null ? DisplayTool.dp2px(30) : itemClickListener.getLineChartWidth();

        // 最大的刻度
        int maxAlixYHour = 26;
        // 每个区域高度表示的时间-秒。 3600 = 1h 1个小时代表多高
        int everyUnitHeight = 3600;
        // 一个像素展示多少秒
        int everyPixelSeconds = maxAlixYHour * everyUnitHeight / chartContainerHeight;

        // 每个区域展示的时间，2H 7200 秒,
        int everyZoneSeconds = 2 * everyUnitHeight;
        // 每个区域占用的像素
        int everyZoneHeight = everyZoneSeconds / everyPixelSeconds;
        // The scale above maps 26 hours onto the chart height in whole seconds per pixel. With 468
        // px, each pixel is 200 s and a 2-hour band is 36 px; that band height is added to every y
        // value below.
        List<Float> finalGetUpSleepPoints = new ArrayList<>();
        List<Float> finalNightSleepPoints = new ArrayList<>();

        // A line is built only when its array has exactly 365 entries. A null or differently sized
        // array leaves its list empty.
        int getUpAvgPointSize = getUpAvgPoints == null ? 0 : getUpAvgPoints.length;
        // 中心位置距离 (182 + 0.5) * Item 宽度

        if (getUpAvgPointSize == 365) {
            // With itemWidth 30, centerPX is -5475, so index 0 lands at x -5475, index 182 at -15
            // and index 364 at 5445: one item width per day.
            int centerPX = -((182*itemWidth) + itemWidth/2);
            // 遍历点位
            int index = 0;
            for (long upSeconds : getUpAvgPoints) {
                // Each entry is treated as seconds and scaled to milliseconds for
                // RecordTimeManager.getTargetDaySeconds. The result is then divided back by 1000,
                // and only positive results become points.
                long lineSeconds = upSeconds * 1000L;
                // 当前时间点
                long currentSeconds = RecordTimeManager.getInstance().getTargetDaySeconds(lineSeconds);
                currentSeconds = currentSeconds / 1000;
                // 点位选择
                if (currentSeconds > 0L) {
                    // 相对于起始点的高度
                    int sleepPointHeight = (int)(currentSeconds / everyPixelSeconds) + everyZoneHeight;
                    // 需要偏移中心点位
                    float x = centerPX + index*itemWidth;

                    // y is that result in pixels plus the band height. For example, 25200 s at 200
                    // s/px gives 126 + 36 = 162.
                    int y = sleepPointHeight;
                    finalGetUpSleepPoints.add(x);
                    finalGetUpSleepPoints.add((float) y);
                    // 补充重复点位
                    int pointSize = finalGetUpSleepPoints.size() / 2;
                    // From the second kept point on, each point is appended a second time (lastY
                    // always equals y). The list then reads x0,y0,x1,y1,x1,y1,x2,y2,x2,y2,…, so
                    // each group of four floats joins one point to the next.
                    if (pointSize > 1) {
                        int lastY = (int)(currentSeconds / everyPixelSeconds) + everyZoneHeight;
                        finalGetUpSleepPoints.add(x);
                        finalGetUpSleepPoints.add((float) lastY);
                    }
                }
                // index also advances for skipped entries, so a point's x stays tied to its slot
                // in the array.
                index++;
            }
            LogTool.d("#### 折线图点集合-起床 finalGetUpSleepPoints："+JsonTool.toJSONString(finalGetUpSleepPoints));
        }

        int nightAvgPointSize = nightAvgPoints == null ? 0 : nightAvgPoints.length;
        // The nightfall line follows the same rules as the get-up line. centerPX has the same
        // value, written differently.
        if (nightAvgPointSize == 365) {

            int centerPX = -(182*itemWidth) - itemWidth/2;
            // 遍历点位
            int index = 0;
            for (long nightSeconds : nightAvgPoints) {
                long lineSeconds = nightSeconds * 1000L;
                // 当前时间点
                long currentSeconds = RecordTimeManager.getInstance().getTargetDaySeconds(lineSeconds);
                currentSeconds = currentSeconds / 1000;
                if (currentSeconds > 0L) {
                    // 相对于起始点的高度
                    int sleepPointHeight = (int)(currentSeconds / everyPixelSeconds) + everyZoneHeight;
                    // 需要偏移中心点位
                    float x = centerPX + index*itemWidth;

                    int y = sleepPointHeight;
                    finalNightSleepPoints.add(x);
                    finalNightSleepPoints.add((float) y);
                    // 补充重复点位
                    int pointSize = finalNightSleepPoints.size() / 2;
                    if (pointSize > 1) {
                        int lastY = (int)(currentSeconds / everyPixelSeconds) + everyZoneHeight;
                        finalNightSleepPoints.add(x);
                        finalNightSleepPoints.add((float) lastY);
                    }
                }
                index++;
            }
            LogTool.d("#### 折线图点集合-入夜 finalNightSleepPoints："+JsonTool.toJSONString(finalNightSleepPoints));
        }

        // The boxed lists are copied into primitive float arrays for DrawView; an empty list gives
        // an empty array.
        int pointsSize = finalGetUpSleepPoints.size();
        float[] getUpSleepPointsArray = new float[pointsSize];
        for (int i=0;i<pointsSize;i++) {
            float point = finalGetUpSleepPoints.get(i);
            getUpSleepPointsArray[i] = point;
        }
        LogTool.d("#### 折线图点集合-白天 getUpSleepPointsArray："+JsonTool.toJSONString(getUpSleepPointsArray));
        // 夜晚
        int nightPsize = finalNightSleepPoints.size();
        float[] nightSleepPointsArray = new float[nightPsize];
        for (int i=0;i<nightPsize;i++) {
            float point = finalNightSleepPoints.get(i);
            nightSleepPointsArray[i] = point;
        }
        LogTool.d("#### 折线图点集合-夜晚 nightSleepPointsArray："+JsonTool.toJSONString(nightSleepPointsArray));

        // 合并集合
        List<float[]> drawList = new ArrayList<>();
        // The positions in drawList must match colorList: entry 0 is the get-up line in
        // color_fed760 and entry 1 is the night line in color_8fb9f2.
        drawList.add(getUpSleepPointsArray);
        drawList.add(nightSleepPointsArray);

        List<Integer> colorList = new ArrayList<>();
        // 白天
        colorList.add(context.getResources().getColor(R.color.color_fed760));
        // 夜晚
        colorList.add(context.getResources().getColor(R.color.color_8fb9f2));

        // A new DrawView is created on each bind. Its width matches the container and its height
        // is the chart height used for the scale.
        DrawView drawView = new DrawView(context);
        rl_chart_container.addView(drawView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, chartContainerHeight));

        drawView.setPoints(drawList, colorList);
    }

    /**
     * This layout is inflated for each row of this handler.
     */
    @Override
    public int getResId() {
        return R.layout.item_statistics_sum_sleep_line_chart_list;
    }

}
