/*
 * Row data for the child statistics list. Each row carries one operate record, whether its time
 * should include the date, an optional baby name and a click listener. It names
 * StatisticsChildListViewItemHandler as its renderer.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;

import java.io.Serializable;

public class StatisticsChildListViewItem implements ISignDataType, Serializable {
    /**
     * getCheckPosition tells the handler which row shows the highlight line. onItemClick reports a
     * tap along with the tapped row's record.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, OperateRecordInfoBean recordInfoBean);

        int getCheckPosition();
    }

    /**
     * Null when the shorter constructor is used. The handler then falls back to the current baby
     * name from UserInfoManager.
     */
    private String babyName;
    /**
     * When true, the handler formats times with year, month and day; otherwise with hour and
     * minute only.
     */
    private boolean isShowDate;
    private OperateRecordInfoBean recordInfoBean;
    private OnItemClickListener onItemClickListener;

    public StatisticsChildListViewItem(boolean isShowDate, OperateRecordInfoBean recordInfoBean, OnItemClickListener onItemClickListener) {
        this.isShowDate = isShowDate;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    public StatisticsChildListViewItem(String babyName, boolean isShowDate, OperateRecordInfoBean recordInfoBean, OnItemClickListener onItemClickListener) {
        this.babyName = babyName;
        this.isShowDate = isShowDate;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsChildListViewItemHandler.class.getName();
    }

    public String getBabyName() {
        return babyName;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public OperateRecordInfoBean getRecordInfoBean() {
        return recordInfoBean;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
