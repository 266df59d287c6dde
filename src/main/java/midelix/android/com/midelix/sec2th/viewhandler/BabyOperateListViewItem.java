/*
 * Row model for one day in the operation record list. It holds a StatisticsListInfoBean with that
 * day's records, an optional baby name and a click listener, and names
 * BabyOperateListViewItemHandler as its renderer. The handler passes the baby name down to each
 * child row and forwards child clicks to this listener.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;

import java.io.Serializable;

/**
 * 操作记录每日 item
 */

public class BabyOperateListViewItem implements ISignDataType, Serializable {
    /**
     * Receives clicks from the nested record rows. The position it gets is the child row's
     * position inside the day, not the day's own position.
     */
    private OnItemClickListener onItemClickListener;
    private StatisticsListInfoBean recordInfoBean;
    private String babyName; // 宝宝名称（从列表点击进入的）

    public BabyOperateListViewItem(StatisticsListInfoBean recordInfoBean
            , OnItemClickListener onItemClickListener
    ) {
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Gives the child rows a fixed baby name. The two-argument constructor leaves it null, so each
     * child row falls back to the current baby name.
     */
    public BabyOperateListViewItem(String babyName
            , StatisticsListInfoBean recordInfoBean
            , OnItemClickListener onItemClickListener
    ) {
        this.babyName = babyName;
        this.recordInfoBean = recordInfoBean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return BabyOperateListViewItemHandler.class.getName();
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
        int getSelectedPosition();
    }
}
