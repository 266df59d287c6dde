/*
 * Holds one point of a count chart: a timestamp in seconds, a server record bean for that time,
 * and a callback. The callback supplies sizes, the day range, the axis maximum and the selected
 * position, and receives taps. It has the same shape as the food-count item but carries a whole
 * record instead of an int count. It names StatisticsSumMilkCountChartViewItemHandler as its
 * binder, and items compare equal by timestamp alone.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.StatisticsMilkInfoBean;

import java.io.Serializable;
import java.util.Objects;

public class StatisticsSumMilkCountChartListViewItem implements ISignDataType, Serializable {

    /**
     * Unix 时间，精确到秒
     */
    private long timestamp;
    /**
     * 对应时间的奶量
     */
    private StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean;

    /**
     * Typed as the chart callback despite its name, and kept exactly as passed, which may be null.
     */
    private OnChartItemCallback onItemClickListener;

    public StatisticsSumMilkCountChartListViewItem(long timestamp, StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean, OnChartItemCallback onChartItemCallback) {
        this.timestamp = timestamp;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onChartItemCallback;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsSumMilkCountChartViewItemHandler.class.getName();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public StatisticsMilkInfoBean.RespBabyTotalNursesListDTO getRecordInfoBean() {
        return recordInfoBean;
    }

    /**
     * The record can be replaced after construction without affecting equality, which ignores it.
     */
    public void setRecordInfoBean(StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean) {
        this.recordInfoBean = recordInfoBean;
    }

    public OnChartItemCallback getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Example: two items at the same second holding different records are equal and hash alike,
     * since Objects.hash sees only the timestamp.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsSumMilkCountChartListViewItem that = (StatisticsSumMilkCountChartListViewItem) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    /**
     * Matches the food-count callback, except that the maximum comes from getMaxMilkCount and taps
     * pass the record bean instead of a count.
     */
    public interface OnChartItemCallback {
        int getItemWidth();

        int getStatisticsSumDays();

        int getMaxMilkCount();

        int getChartContainerHeight();

        void onItemClick(int position, long timestamp, StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean);

        int getSelectedPosition();
    }
}
