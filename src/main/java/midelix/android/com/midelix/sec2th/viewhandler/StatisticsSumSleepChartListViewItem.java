/*
 * Holds the data for one column of the sleep chart: the day's timestamp in seconds, the day and
 * night sleep totals in seconds, and a callback that configures the column and receives its taps.
 * getViewHandlerName names StatisticsSumSleepChartViewItemHandler as its renderer. Equality and
 * hash rest on the timestamp alone, so changing the sleep totals through the setters does not
 * change an item's identity or its equality with another item.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;
import java.util.Objects;

public class StatisticsSumSleepChartListViewItem implements ISignDataType, Serializable {
    //这里的时间戳都变成秒数
    private long timestamp;
    //统计的是秒数
    private long daySleepSeconds;
    private long nightSleepSeconds;
    /**
     * The callback has no setter, so the one passed to the constructor stays for the item's
     * lifetime and is returned unchanged by getOnItemClickListener.
     */
    private OnChartItemCallback onItemClickListener;

    public StatisticsSumSleepChartListViewItem(long timestamp, long daySleepSeconds, long nightSleepSeconds, OnChartItemCallback onItemClickListener) {
        this.timestamp = timestamp;
        this.daySleepSeconds = daySleepSeconds;
        this.nightSleepSeconds = nightSleepSeconds;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsSumSleepChartViewItemHandler.class.getName();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDaySleepSeconds() {
        return daySleepSeconds;
    }

    public long getNightSleepSeconds() {
        return nightSleepSeconds;
    }

    public void setDaySleepSeconds(long daySleepSeconds) {
        this.daySleepSeconds = daySleepSeconds;
    }

    public void setNightSleepSeconds(long nightSleepSeconds) {
        this.nightSleepSeconds = nightSleepSeconds;
    }

    public StatisticsSumSleepChartListViewItem.OnChartItemCallback getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsSumSleepChartListViewItem that = (StatisticsSumSleepChartListViewItem) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    /**
     * onItemClick reports both sleep totals with the tapped position and timestamp. The query
     * methods give the chart height, the top hour of the Y axis, the selected position, the day
     * span and the column width.
     */
    public interface OnChartItemCallback {
        /**
         * 选中了表格中第 {position} 个位置的
         *
         * @param position 被点击的位置
         */
        void onItemClick(int position, long timestamp, long daySeconds, long nightSeconds);

        /**
         * 图表的高度
         */
        int getChartContainerHeight();

        /**
         * Y 轴最大的小时数
         */
        int getMaxAlixYHour();

        /**
         * 当前被选中的 position
         */
        int getSelectedPosition();

        /**
         * 显示多少天的数据，这里还有 14、30 天的数据
         */
        int getStatisticsSumDays();

        /**
         * 获取一个柱形条目的宽度，默认 30dp
         */
        int getItemWidth();
    }
}
