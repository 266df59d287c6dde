/*
 * Holds one group of records for a statistics list: a bean with a time label and a record list, an
 * optional baby name, and a listener for taps on records. StatisticsListViewItemHandler binds it
 * into a row with a nested list.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;

import java.io.Serializable;

public class StatisticsListViewItem implements ISignDataType, Serializable {

    /**
     * Stays null when the two-argument constructor is used, and the handler passes it to each
     * child row as it is.
     */
    private String babyName;
    private StatisticsListInfoBean recordInfoBean;
    private OnItemClickListener onItemClickListener;

    public StatisticsListViewItem(StatisticsListInfoBean recordInfoBean, OnItemClickListener onItemClickListener) {
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    public StatisticsListViewItem(String babyName, StatisticsListInfoBean recordInfoBean, OnItemClickListener onItemClickListener) {
        this.babyName = babyName;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsListViewItemHandler.class.getName();
    }

    public String getBabyName() {
        return babyName;
    }

    public StatisticsListInfoBean getRecordInfoBean() {
        return recordInfoBean;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * StatisticsListViewItemHandler calls onItemClick with the position and record reported by a
     * tapped child row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, OperateRecordInfoBean recordInfoBean);

        int getSelectedPosition();
    }

}
