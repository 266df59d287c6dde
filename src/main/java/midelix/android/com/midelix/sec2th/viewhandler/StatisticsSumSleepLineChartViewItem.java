/*
 * Holds one row's data for the yearly line chart of get-up and nightfall times. It carries the
 * day's timestamp, a get-up time and a nightfall average time, a per-day point array for each, and
 * a listener that supplies chart size and day count. getViewHandlerName names
 * StatisticsSumSleepLineChartViewItemHandler as the class that binds it. Equality and hash depend
 * only on the timestamp.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;
import java.util.Objects;

public class StatisticsSumSleepLineChartViewItem implements ISignDataType , Serializable {

    // 时间戳，当天日期的时间戳
    private long timestamp;
    // 这一年起床的折线图点位集合
    private long[] getUpAvgPoints = new long[0];
    // 夜晚的时间
    private long nightAvgTimestamp = 0;
    // 夜晚的时间点位集合
    private long[] nightAvgPoints = new long[0];

    // 起床时间
    private long getUpTimestamp = 0;

    /**
     * The arrays are stored by reference, and null arguments replace the empty-array defaults. The
     * handler treats a null array like an empty one and builds a line only from an array of
     * exactly 365 entries.
     */
    public StatisticsSumSleepLineChartViewItem(long timestamp,
                                               long getUpTimestamp, long[] getUpSleepPoints,
                                               long nightAvgTimestamp, long[] nightSleepPoints,
                                               OnItemClickListener onItemClickListener) {
        this.timestamp = timestamp;
        this.getUpTimestamp = getUpTimestamp;
        this.getUpAvgPoints = getUpSleepPoints;
        this.nightAvgTimestamp = nightAvgTimestamp;
        this.nightAvgPoints = nightSleepPoints;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The listener travels with the data so each bound row can query the current chart geometry.
     * It may be null, and the handler then falls back to fixed defaults.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The handler uses the height in pixels to set its vertical scale. It uses the width both for
     * the row width and as the x spacing between days. The day count sets the label stride: 14
     * labels every 2nd row, 30 every 4th, anything else every row.
     */
    public interface OnItemClickListener {
        /**
         * 图表高度
         */
        int getLineChartHeight();

        int getLineChartWidth();

        int getLineStatisticsDays();
    }
    @Override
    public String getViewHandlerName() {
        return StatisticsSumSleepLineChartViewItemHandler.class.getName();
    }
    public long getTimestamp() {
        return timestamp;
    }
    /**
     * These getters return the stored array itself, not a copy.
     */
    public long[] getGetUpAvgPoints() {
        return getUpAvgPoints;
    }

    public void setGetUpAvgPoints(long[] getUpAvgPoints) {
        this.getUpAvgPoints = getUpAvgPoints;
    }

    public long[] getNightAvgPoints() {
        return nightAvgPoints;
    }

    public void setNightAvgPoints(long[] nightAvgPoints) {
        this.nightAvgPoints = nightAvgPoints;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getGetUpTimestamp() {
        return getUpTimestamp;
    }

    public void setGetUpTimestamp(long getUpTimestamp) {
        this.getUpTimestamp = getUpTimestamp;
    }

    public long getNightAvgTimestamp() {
        return nightAvgTimestamp;
    }

    public void setNightAvgTimestamp(long nightAvgTimestamp) {
        this.nightAvgTimestamp = nightAvgTimestamp;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Two items for the same day are equal even when their points differ. hashCode uses the same
     * single field, so equal items hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsSumSleepLineChartViewItem that = (StatisticsSumSleepLineChartViewItem) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }
}
