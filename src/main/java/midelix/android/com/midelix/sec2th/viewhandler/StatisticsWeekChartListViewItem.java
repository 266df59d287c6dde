/*
 * Holds the data for one day column of a weekly chart list: the day's timestamp, an optional fixed
 * column width, that day's records, the records just before and after the day, and a callback
 * object. The item names StatisticsWeekChartViewItemHandler as its binder, and that handler reads
 * these getters and queries the listener while drawing. Only the record list can be replaced after
 * construction.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Equality and hash use only the timestamp, so two items for the same day compare equal even when
 * their record lists differ.
 */
public class StatisticsWeekChartListViewItem implements ISignDataType, Serializable {

    private long timestamp;
    /**
     * Applied to the row root only when greater than zero; zero or less keeps the layout's own
     * width.
     */
    private int itemWidth;
    /**
     * Passed to the handler so a tapped record can be matched against a same-type record that ends
     * exactly when it starts.
     */
    private OperateRecordInfoBean beforeLastRecordInfo;
    /**
     * Counterpart of beforeLastRecordInfo, matched when its start equals a tapped record's end.
     */
    private OperateRecordInfoBean afterFirstRecordInfo;
    private List<OperateRecordInfoBean> recordInfoList;

    private OnItemClickListener onItemClickListener;

    public StatisticsWeekChartListViewItem(long timestamp,
                                           int itemWidth,
                                           OperateRecordInfoBean beforeLastRecordInfo,
                                           OperateRecordInfoBean afterFirstRecordInfo,
                                           List<OperateRecordInfoBean> recordInfoList,
                                           OnItemClickListener onItemClickListener) {
        this.timestamp = timestamp;
        this.itemWidth = itemWidth;
        this.beforeLastRecordInfo = beforeLastRecordInfo;
        this.afterFirstRecordInfo = afterFirstRecordInfo;
        this.recordInfoList = recordInfoList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        // Returns the binder's class name, not a display label.
        return StatisticsWeekChartViewItemHandler.class.getName();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public OperateRecordInfoBean getBeforeLastRecordInfo() {
        return beforeLastRecordInfo;
    }

    public OperateRecordInfoBean getAfterFirstRecordInfo() {
        return afterFirstRecordInfo;
    }

    /**
     * Swapping the list does not change equals or hashCode, because both depend only on timestamp.
     */
    public void setRecordInfoList(List<OperateRecordInfoBean> recordInfoList) {
        this.recordInfoList = recordInfoList;
    }

    public List<OperateRecordInfoBean> getRecordInfoList() {
        return recordInfoList;
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    /**
     * The handler calls the three getters on every bind to size the chart, mark the selected day
     * and highlight checked records, and calls the two click methods on taps.
     */
    public interface OnItemClickListener {
        int getChartContainerHeight();
        void onItemClick(int position, long timestamp, int chartType, List<OperateRecordInfoBean> recordList);
        void onChildItemClick(int position, int childPosition,
                              OperateRecordInfoBean beforeLastRecordInfo,
                              OperateRecordInfoBean afterFirstRecordInfo,
                              OperateRecordInfoBean infoBean,
                              List<OperateRecordInfoBean> recordList);
        int getSelectedPosition();
        List<OperateRecordInfoBean> getCheckedRecordList();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatisticsWeekChartListViewItem that = (StatisticsWeekChartListViewItem) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

}
