/*
 * Holds one day of a count bar chart: a timestamp in seconds, the count for that time, and a
 * callback. The chart handler asks the callback for sizes, the day range, the axis maximum and the
 * selected position, and notifies it of taps. Items compare equal by timestamp alone.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;
import java.util.Objects;

public class StatisticsSumFoodChartListViewItem implements ISignDataType, Serializable {

    /**
     * Unix 时间，精确到秒
     */
    private long timestamp;
    /**
     * 对应时间的奶量次数
     */
    private int foodCount;

    /**
     * Named as a listener but typed as the full chart callback. The handler reads it through
     * getOnItemClickListener and uses defaults when it is null.
     */
    private OnChartItemCallback onItemClickListener;

    public StatisticsSumFoodChartListViewItem(long timestamp, int foodCount, OnChartItemCallback onChartItemCallback) {
        this.timestamp = timestamp;
        this.foodCount = foodCount;
        this.onItemClickListener = onChartItemCallback;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsSumFoodChartViewItemHandler.class.getName();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFoodCount() {
        return foodCount;
    }

    public void setFoodCount(int foodCount) {
        this.foodCount = foodCount;
    }

    public OnChartItemCallback getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Only timestamp counts: items for the same second with counts 3 and 5 are equal, and hashCode
     * hashes that same field so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsSumFoodChartListViewItem that = (StatisticsSumFoodChartListViewItem) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    /**
     * StatisticsSumFoodChartViewItemHandler calls every method here, and the widths and heights it
     * returns are in pixels.
     */
    public interface OnChartItemCallback {
        int getItemWidth();

        int getStatisticsSumDays();

        int getMaxFoodCount();

        int getChartContainerHeight();

        void onItemClick(int position, long timestamp, int foodCount);

        int getSelectedPosition();
    }
}
