/*
 * Holds one tab of a date-range strip: a StatisticsStartEndTimeBean and a listener that reports
 * which tab is selected and receives taps. StatisticsTabListViewItemHandler is named as the class
 * that binds it.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;

import java.io.Serializable;

public class StatisticsTabListViewItem implements ISignDataType , Serializable {

    private StatisticsStartEndTimeBean startEndTimeBean;

    public StatisticsTabListViewItem(StatisticsStartEndTimeBean startEndTimeBean, OnItemClickListener onItemClickListener) {
        this.startEndTimeBean = startEndTimeBean;
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * The handler compares getSelectedPosition with the row's adapter position to highlight it.
     * onItemClick receives that position and the item's bean, which may be null.
     */
    public interface OnItemClickListener {
        int getSelectedPosition();

        void onItemClick(int position, StatisticsStartEndTimeBean timeBean);
    }
    @Override
    public String getViewHandlerName() {
        return StatisticsTabListViewItemHandler.class.getName();
    }

    public StatisticsStartEndTimeBean getStartEndTimeBean() {
        return startEndTimeBean;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

}
