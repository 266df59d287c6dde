/*
 * Binds a StatisticsWeekChartListViewItem into one recycled row that shows a day label and a
 * vertical chart of that day's records. handleView looks up the row's views and stores them in
 * fields, then bindData sets the label, width and click handling before drawRecordsChart rebuilds
 * the bars. The chart spans 26 hours of seconds over the container height. Each record becomes a
 * full-width View whose top margin comes from its time of day plus two hours and whose height
 * comes from its duration. Tapping a bar reports the record's index in the item's original list,
 * along with an adjacent neighbour record when one touches it with the same type.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.utils.CollectionTool;

import java.util.List;

public class StatisticsWeekChartViewItemHandler
        implements ISignRecyclerViewHandler<StatisticsWeekChartListViewItem> {

    /**
     * These fields are overwritten on every handleView call, so drawing must use them within that
     * same call.
     */
    private ConstraintLayout cl_item_root_view;
    private TextView tv_day;
    private RelativeLayout rl_chart_container;

    @Override
    public int getResId() {
        return R.layout.item_statistics_week_chart_list;
    }

    @Override
    public void handleView(ISignViewHolder holder, int position, StatisticsWeekChartListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        cl_item_root_view = (ConstraintLayout) holder.getViewFinder().find(R.id.cl_item_root_view);
        tv_day = holder.getViewFinder().textView(R.id.tv_day);
        rl_chart_container = (RelativeLayout) holder.getViewFinder().find(R.id.rl_chart_container);

        // Must run after the lookups above, because bindData and drawRecordsChart write to the
        // fields just assigned.
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, StatisticsWeekChartListViewItem data) {
        if (data == null) {
            return;
        }
        Context context = holder.itemView.getContext();
        long timestamp = data.getTimestamp();

        String day = TimeTool.getDay(timestamp);
        tv_day.setText(day);

        int itemWidth = data.getItemWidth();
        // Rows narrower than one pixel keep the width from the layout resource.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = cl_item_root_view.getLayoutParams();
            layoutParams.width = itemWidth;
            cl_item_root_view.setLayoutParams(layoutParams);
        }

        StatisticsWeekChartListViewItem.OnItemClickListener onItemClickListener = data.getOnItemClickListener();
        if (onItemClickListener != null) {
            int selectedPosition = onItemClickListener.getSelectedPosition();
            // Only the row whose adapter position matches the listener's selection shows the
            // selected label state.
            tv_day.setSelected(position == selectedPosition);
        }

        tv_day.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // A tap on the day label always reports chart type 0 and the unsorted record list
                // of the item.
                onItemClickListener.onItemClick(position, timestamp, 0, data.getRecordInfoList());
            }
        });

        // Without a listener the container height is 0, so every computed bar height and margin
        // becomes 0.
        int chartContainerHeight = onItemClickListener != null ? onItemClickListener.getChartContainerHeight() : 0;

        drawRecordsChart(context, chartContainerHeight, position, timestamp, data.getBeforeLastRecordInfo(), data.getAfterFirstRecordInfo(), data);
    }

    /**
     * 绘制图表，如果就地复用_重新绘制
     */
    private void drawRecordsChart(Context context, int chartContainerHeight, int position,
                                  long timestamp, OperateRecordInfoBean beforeLastRecordInfo,
                                  OperateRecordInfoBean afterFirstRecordInfo,
                                  StatisticsWeekChartListViewItem data) {
        //先清空其子view
        rl_chart_container.removeAllViews();
        // Clears the bars of whatever item this recycled row last showed, because bars are added
        // rather than reused.
        rl_chart_container.removeAllViewsInLayout();

        List<OperateRecordInfoBean> recordInfoList = data.getRecordInfoList();
        LogTool.d("###### 绘制报表list.size1: " + (recordInfoList == null ? 0 : recordInfoList.size()));
        if (recordInfoList == null || recordInfoList.isEmpty()) {
            return;
        }
        // W = 24 * 3600 + 2 * 3600
        double totalSeconds = (24 + 2) * 3600;
        // Seconds per pixel of container height. For a 936 px container this is 93600 / 936 = 100,
        // which also becomes the fallback duration for records without a measured length.
        float oneDpForSeconds = (float) (totalSeconds * 1.0 / (chartContainerHeight * 1.0));
        // Sorting a copy leaves the item's own list in original order, and the click handler
        // depends on that order for the reported index.
        List<OperateRecordInfoBean> innerRecordInfoList = CollectionTool.deepCopy(recordInfoList);
        OperateRecordInfoBean tempValue;

        //按时长降序排序，长的先绘制
        for (int index_0 = 0; index_0 < innerRecordInfoList.size() - 1; index_0++) {
            for (int index_1 = 0; index_1 < innerRecordInfoList.size() - 1 - index_0; index_1++) {
                OperateRecordInfoBean infoBean_1 = innerRecordInfoList.get(index_1);
                OperateRecordInfoBean infoBean_2 = innerRecordInfoList.get(index_1 + 1);
                long defTimeLong_1 = getTimeLong(infoBean_1, oneDpForSeconds);
                long defTimeLong_2 = getTimeLong(infoBean_2, oneDpForSeconds);
                //用时长来排序
                if (defTimeLong_1 < defTimeLong_2) {
                    tempValue = infoBean_1;
                    innerRecordInfoList.set(index_1, infoBean_2);
                    innerRecordInfoList.set(index_1 + 1, tempValue);
                }
            }
        }
        LogTool.d("###### 绘制报表list.size2: " + (innerRecordInfoList == null ? 0 : innerRecordInfoList.size()));

        StatisticsWeekChartListViewItem.OnItemClickListener onItemClickListener = data.getOnItemClickListener();
        //绘制
        for (OperateRecordInfoBean recordInfoBean : innerRecordInfoList) {
            long timeLong = getTimeLong(recordInfoBean, oneDpForSeconds);//秒

            int topMargin = getTopMargin(recordInfoBean, chartContainerHeight);

            // Duration scaled to pixels. A 2 hour sleep (7200 s) in a 936 px container gives 7200
            // / 93600 * 936 = 72 px.
            int height = (int) ((float) (1.0 * timeLong / totalSeconds) * chartContainerHeight);

            int type = recordInfoBean.getType();
            //判断一下type，有些可能为0。先给默认值_休息和吃奶需要最小值
            OperateTypeEnum operateType = OperateTypeEnum.getType(type);
            switch (operateType) {
                case SLEEP:
                case GET_UP:
                case MILK:
                case FOOD:
                case NIGHT:
                    // A zero-length record of these types still gets a one-dp bar, so it stays
                    // visible and tappable.
                    if (height <= 0) {
                        height = DisplayTool.dp2px(1.0F);
                    }
                    break;
                default:
                    break;
            }
            int boxOnePx = DisplayTool.dp2px(1.0F);
            LogTool.d("###### 绘制报表height: " + height + ", topMargin: " + topMargin + ", timeLong: " + timeLong);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height + boxOnePx
            );
            // Together with the extra height above, this extends the bar one dp upward while
            // keeping its bottom edge where the duration puts it.
            layoutParams.topMargin = topMargin - boxOnePx;

            View itemView = new View(context);
            List<OperateRecordInfoBean> checkedRecordList = onItemClickListener != null ? onItemClickListener.getCheckedRecordList() : null;
            // Records the listener reports as checked get the highlight colour in place of their
            // type colour.
            if (checkedRecordList != null && !checkedRecordList.isEmpty() && checkedRecordList.contains(recordInfoBean)) {
                itemView.setBackgroundColor(Color.parseColor("#64E390"));//选择记录
            } else {
                itemView.setBackgroundColor(getChartColor(recordInfoBean));
            }
            rl_chart_container.addView(itemView, layoutParams);

            itemView.setOnClickListener(v -> {

                OperateRecordInfoBean infoBean_0 = recordInfoBean;
                if (infoBean_0 == null) {
                    return;
                }

                // A fresh copy of the unsorted list, so the index found below matches the order
                // the listener knows.
                List<OperateRecordInfoBean> list = CollectionTool.deepCopy(recordInfoList);

                LogTool.d("###### recordInfoBean_before0: " + JsonTool.toJSONString(beforeLastRecordInfo));
                LogTool.d("###### recordInfoBean_after0: " + JsonTool.toJSONString(afterFirstRecordInfo));

                if (onItemClickListener != null) {
                    int listIndex = list.indexOf(infoBean_0);
                    if (listIndex < 0) {
                        // If the tapped record is not found in the copy, index 0 is reported and
                        // that first record is passed on instead.
                        listIndex = 0;
                    }
                    LogTool.d("###### recordInfoBean_listIndex: " + listIndex);
                    OperateRecordInfoBean infoBean = list.get(listIndex);

                    // The before neighbour is checked first. If a record touches both neighbours,
                    // only beforeLastRecordInfo is passed and afterFirstRecordInfo is sent as
                    // null.
                    if (beforeLastRecordInfo != null && isTheBeforeSameDayRecordInfo(beforeLastRecordInfo, infoBean)) {
                        //判断当前元素，是否与beforeLastRecordInfo相接
                        //参数分别为：父元素position，子元素index，beforeLastRecordInfo，afterFirstRecordInfo，infoBean，list
                        onItemClickListener.onChildItemClick(position, listIndex, beforeLastRecordInfo, null, infoBean, list);
                    } else if (afterFirstRecordInfo != null && isTheAfterSameDayRecordInfo(afterFirstRecordInfo, infoBean)) {
                        //判断当前元素，是否与afterFirstRecordInfo相接
                        //参数分别为：父元素position，子元素index，beforeLastRecordInfo，afterFirstRecordInfo，infoBean，list
                        onItemClickListener.onChildItemClick(position, listIndex, null, afterFirstRecordInfo, infoBean, list);
                    } else {
                        //参数分别为：父元素position，子元素index，beforeLastRecordInfo，afterFirstRecordInfo，infoBean，list
                        onItemClickListener.onChildItemClick(position, listIndex, null, null, infoBean, list);
                    }
                }

            });
        }
    }


    /**
     * 判断前一条记录是否与今天这条记录类型相同且首尾相接
     */
    private boolean isTheBeforeSameDayRecordInfo
            (OperateRecordInfoBean recordInfoBean_before, OperateRecordInfoBean infoBean_0) {
        if (recordInfoBean_before == null || infoBean_0 == null) {
            return false;
        }
        long beforeEndTime = recordInfoBean_before.getRealEndTime();
        long todayStartTime = infoBean_0.getRealStartTime();
        int beforeType = recordInfoBean_before.getType();
        int todayType = infoBean_0.getType();
        LogTool.d("#### recordInfoBean_before1----- todayType：" + todayType + "，beforeType：" + beforeType + "，beforeEndTime：" + beforeEndTime +  ", todayStartTime: " + todayStartTime);
        // Requires an exact match of end and start times. A gap of even one unit means the records
        // are not treated as adjacent.
        if (beforeType == todayType && beforeEndTime == todayStartTime) {
            return true;
        }
        return false;
    }

    /**
     * 判断后一条记录是否与今天这条记录类型相同且首尾相接
     */
    private boolean isTheAfterSameDayRecordInfo
            (OperateRecordInfoBean recordInfoBean_after, OperateRecordInfoBean infoBean_0) {
        if (recordInfoBean_after == null || infoBean_0 == null) {
            return false;
        }
        long afterStartTime = recordInfoBean_after.getRealStartTime();
        long todayEndTime = infoBean_0.getRealEndTime();
        int afterType = recordInfoBean_after.getType();
        int todayType = infoBean_0.getType();
        LogTool.d("#### recordInfoBean_after1----- todayType：" + todayType + "，afterType：" + afterType + "，afterStartTime：" + afterStartTime +  ", todayEndTime: " + todayEndTime);
        // Mirror of the before check: the neighbour must start exactly when this record ends and
        // have the same type.
        if (afterType == todayType && afterStartTime == todayEndTime) {
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------
    private long getTimeLong(OperateRecordInfoBean recordInfoBean, float oneDpForSeconds) {
        if (recordInfoBean == null) {
            return 0;
        }
        // Fallback duration, in seconds, equal to one pixel of chart height. With 100 seconds per
        // pixel, any type without its own rule is sized as 100 s.
        long defTimeLong = (long) (oneDpForSeconds * 1);//兜底值为1dp高度对应的秒数
        OperateTypeEnum operateTypeEnum = OperateTypeEnum.getType(recordInfoBean.getType());
        switch (operateTypeEnum) {
            case SLEEP:
                // Uses the gap between the real start and end times. If end is before start, the
                // Math.abs below still gives a positive length.
                defTimeLong = recordInfoBean.getRealEndTime() - recordInfoBean.getRealStartTime();
                break;
            case MILK:
                List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = recordInfoBean.getBabyRecordStatusList();
                if (babyRecordStatusList != null && !babyRecordStatusList.isEmpty()) {
                    // Subtype 2 keeps the one-pixel fallback duration. Any other subtype uses left
                    // plus right feeding seconds from the first status entry only.
                    if (babyRecordStatusList.get(0).getBabyStatusTypeSubset() != 2) {//子类型为2时保留兜底值
                        defTimeLong = babyRecordStatusList.get(0).getMilkLeftSecond() + babyRecordStatusList.get(0).getMilkRightSecond();
                    }
                } else {
                    // A milk record with no status entries has zero duration. It sorts last and is
                    // raised to the one-dp minimum height when drawn.
                    return 0;
                }
                break;
            default:
                break;
        }
        return Math.abs(defTimeLong);
    }

    private int getTopMargin(OperateRecordInfoBean recordInfoBean, int chartContainerHeight) {
        if (recordInfoBean == null) {
            return 0;
        }

        OperateTypeEnum operateType = OperateTypeEnum.getType(recordInfoBean.getType());
        long timestamp = 0;//秒数
        switch (operateType) {
            case SLEEP:
                long realStartTime = recordInfoBean.getRealStartTime();
                timestamp = realStartTime;
                //加2小时 +
                long daySecond = convertTimestamp2DaySecond(timestamp);
                // The chart starts two hours before midnight, so 06:00 becomes 21600 + 7200 =
                // 28800 seconds from the chart top.
                timestamp = daySecond + 2 * 3600;
                break;
            case MILK:
            case FOOD:
                long realTime = recordInfoBean.getRealTime();
                timestamp = realTime;
                //加2小时 +
                long daySecond_2 = convertTimestamp2DaySecond(timestamp);
                timestamp = daySecond_2 + 2 * 3600;
                break;
            // NIGHT, GET_UP and any other type keep timestamp 0, so their bars start at the top of
            // the container.
            case NIGHT:
                break;
            default:
                break;
        }
        int actualMargin;
        // 总共是：(24 + 2) * 3600 = 93600，timestamp是当天已过的秒数加 2小时
        int totalHeight = chartContainerHeight;
        // 36 * 2600 is 93600, the same total as the 26 hour span that drawRecordsChart uses for
        // heights, so margins and heights share one scale.
        int totalSecond = 36 * 2600;

        // Continuing the 06:00 example in a 936 px container gives 28800 / 93600 * 936 = 288 px.
        actualMargin = (int) ((float) (1.0 * timestamp / totalSecond) * totalHeight);
        return actualMargin;
    }

    private int getChartColor(OperateRecordInfoBean recordInfoBean) {
        if (recordInfoBean == null) {
            return 0;
        }
        OperateTypeEnum operateType = OperateTypeEnum.getType(recordInfoBean.getType());
        switch (operateType) {
            case SLEEP:
                String dayType = recordInfoBean.getDayType();
                // Only dayType "1" gets the opaque colour. Every other value, including null, gets
                // the same hue with partial alpha.
                if ("1".equals(dayType)) {
                    return Color.parseColor("#73D0E8");//白天
                } else {
                    return Color.parseColor("#6673D0E8");//晚上
                }
            case MILK:
                if (recordInfoBean != null) {
                    List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = recordInfoBean.getBabyRecordStatusList();
                    if (babyRecordStatusList != null && !babyRecordStatusList.isEmpty()) {
                        if (babyRecordStatusList.get(0).getBabyStatusTypeSubset() == 2) {
                            return Color.parseColor("#A99BFF");//吸奶时间
                        } else {
                            return Color.parseColor("#F394A2");//吃奶时间
                        }
                    } else {
                        // Colour 0 is fully transparent, so a milk record without status entries
                        // draws an invisible but still clickable bar.
                        return 0;
                    }
                } else {
                    return 0;
                }
            case FOOD:
                return Color.parseColor("#F89B62");//加餐
            case NIGHT:
                break;
            default:
                break;
        }
        // NIGHT and all types without a case also return transparent 0.
        return 0;
    }
    //---------------------------------------------------------------

    /**
     * 计算从一天开始到指定时间戳为止经过的秒数
     */
    private long convertTimestamp2DaySecond(long timestamp) {
        // Input is in seconds. It is converted to milliseconds because TimeTool works in
        // milliseconds here.
        long timestampMs = timestamp * 1000;//毫秒值
        String daytime = TimeTool.getTime(timestampMs, "yyyy-MM-dd");
        String dayStr = daytime + " 00:00:00";
        // Midnight of the same calendar day, found by formatting the date and parsing it back with
        // a zero time.
        long dayStartStampMs = TimeTool.dateToStampLong(dayStr);//毫秒值

        // Seconds since that midnight, for example 08:30 gives 30600.
        return (timestampMs - dayStartStampMs) / 1000;
    }
}
