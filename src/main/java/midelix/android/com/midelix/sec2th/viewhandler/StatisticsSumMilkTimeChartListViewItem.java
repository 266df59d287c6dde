/*
 * Holds the data for one column of the feeding-time chart: its timestamp, the day's nursing
 * record, and the callback that both configures the column and receives its taps.
 * getViewHandlerName names StatisticsSumMilkTimeChartViewItemHandler as the renderer, which reads
 * all three values back through the getters. Equality and hash use the timestamp alone, so two
 * items for the same second compare equal even when their records or callbacks differ.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.StatisticsMilkInfoBean;

import java.io.Serializable;
import java.util.Objects;

public class StatisticsSumMilkTimeChartListViewItem implements ISignDataType, Serializable {
    //这里的时间戳都变成秒数
    private long timestamp;
    private StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean;
    /**
     * The handler uses this callback for sizing, scaling and click delivery and falls back to
     * defaults when it is null; there is no setter, so it is fixed at construction.
     */
    private OnChartItemCallback onItemClickListener;

    public StatisticsSumMilkTimeChartListViewItem(long timestamp, StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean, OnChartItemCallback onItemClickListener) {
        this.timestamp = timestamp;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsSumMilkTimeChartViewItemHandler.class.getName();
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

    public void setRecordInfoBean(StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean) {
        this.recordInfoBean = recordInfoBean;
    }

    public StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsSumMilkTimeChartListViewItem that = (StatisticsSumMilkTimeChartListViewItem) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    /**
     * The handler queries this callback on every bind. getChartContainerHeight, getMaxAlixYLines
     * and getMilkType set the vertical scale, getItemWidth sets the column width,
     * getSelectedPosition sets the highlight, and getStatisticsSumDays decides how often a day
     * label appears.
     */
    public interface OnChartItemCallback {
        /**
         * 选中了表格中第 {position} 个位置的
         *
         * @param position 被点击的位置
         */
        void onItemClick(int position, long timestamp, StatisticsMilkInfoBean.RespBabyTotalNursesListDTO record);

        /**
         * 图表的高度
         */
        int getChartContainerHeight();

        /**
         * Y 轴刻度线的数量
         */
        int getMaxAlixYLines();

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

        /**
         * 类型：0-亲喂，1-吸母乳
         */
        int getMilkType();
    }
}
