/*
 * Row model for one operation record in a day's timeline. It carries the record, a flag that
 * chooses between a date-and-time format and a time-only format, an optional baby name and a
 * click/selection listener. It names BabyOperateChildListViewItemHandler as its renderer. The
 * three-argument constructor leaves babyName null, which makes the handler fall back to the
 * current baby's name.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;

import java.io.Serializable;

/**
 * 操作记录明细 item
 */

public class BabyOperateChildListViewItem implements ISignDataType, Serializable {
    /**
     * When true, the handler formats times as yyyy.M.d HH:mm; otherwise it uses HH:mm only.
     */
    private boolean isShowDate;
    private OnItemClickListener onItemClickListener;
    private OperateRecordInfoBean recordInfoBean;
    private String babyName; // 宝宝名称（从列表点击进入的）

    /**
     * Used when no baby name is known; the handler then shows the current baby name from
     * UserInfoManager.
     */
    public BabyOperateChildListViewItem(boolean isShowDate
            , OperateRecordInfoBean recordInfoBean
            , OnItemClickListener onItemClickListener) {
        this.isShowDate = isShowDate;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Used by the day list so that every child row carries the name of the baby it was opened for;
     * a null or empty name here still falls back to the current baby name.
     */
    public BabyOperateChildListViewItem(String babyName
            , boolean isShowDate
            , OperateRecordInfoBean recordInfoBean
            , OnItemClickListener onItemClickListener) {
        this.babyName = babyName;
        this.isShowDate = isShowDate;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return BabyOperateChildListViewItemHandler.class.getName();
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

    // -------------------------- 【inner class】 ----------------------------------------------------------

    /**
     * 点击选择一个标签的回调接口
     */
    public interface OnItemClickListener {

        /**
         * 当点击标签，标签被选中后的回调
         *
         * @param childPosition    点击标签下标
         * @param operateRecordInfoBean 操作记录
         */
        void onItemClick(int childPosition, OperateRecordInfoBean operateRecordInfoBean);

        /**
         * 获取已选的标签下标
         * 如果未选中或者需要取消选中，都需要返回 -1
         *
         * @return
         */
        int getCheckPosition();
    }
}
