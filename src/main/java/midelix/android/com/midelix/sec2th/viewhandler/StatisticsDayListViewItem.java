/*
 * Row data for a horizontal day strip. It carries a timestamp, a width for the row and a listener,
 * and names StatisticsDayListViewItemHandler as its renderer.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;

public class StatisticsDayListViewItem implements ISignDataType, Serializable {
    /**
     * onItemClick passes back the tapped row's timestamp. getSelectedPosition reports which row is
     * currently selected.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, long timestamp);
        int getSelectedPosition();
    }

    private long timestamp;
    private int itemWidth;
    private OnItemClickListener onItemClickListener;

    public StatisticsDayListViewItem(long timestamp, int itemWidth, OnItemClickListener listener) {
        this.timestamp = timestamp;
        this.itemWidth = itemWidth;
        this.onItemClickListener = listener;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsDayListViewItemHandler.class.getName();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
