/*
 * Renders one day of the record list: a title taken from the bean's time text and a nested
 * ISignRecyclerView whose rows are BabyOperateChildListViewItem objects built from the day's
 * records. handleView looks up the views and gives the nested list a vertical
 * StableLinearLayoutManager. bindData then converts the records and installs them with a listener
 * adapter. The adapter forwards child clicks to the day item's listener and reports no selection.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作记录每日 item
 */

public class BabyOperateListViewItemHandler implements ISignRecyclerViewHandler<BabyOperateListViewItem> {
    /** root */
    private ConstraintLayout cl_item_root_view;
    /** 标题 */
    private TextView tv_title;
    /** list */
    private ISignRecyclerView rlv_child_list;

    // ----------------------------------- 【life cycle】-----------------------------------------
    @Override
    public int getResId() {
        return R.layout.item_statistics_list;
    }

    @Override
    public void handleView(ISignViewHolder holder, int parentPosition, BabyOperateListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }

        cl_item_root_view = (ConstraintLayout) holder.getViewFinder().find(R.id.cl_item_root_view);
        tv_title = holder.getViewFinder().textView(R.id.tv_title);
        rlv_child_list = (ISignRecyclerView) holder.getViewFinder().find(R.id.rlv_child_list);

        // A new layout manager is set on every bind, before setData runs, so the nested list is
        // laid out vertically.
        rlv_child_list.setLayoutManager(new StableLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));

        bindData(holder, parentPosition, data);
    }

    // -------------------------------- 【方法】-------------------------------------------

    private void bindData(ISignViewHolder holder, int parentPosition, BabyOperateListViewItem data) {
        if (data == null) {
            return;
        }

        StatisticsListInfoBean recordInfoBean = data.getRecordInfoBean();
        if (recordInfoBean == null) {
            return;
        }

        tv_title.setText(recordInfoBean.getTime());

        String babyName = data.getBabyName();

        BabyOperateListViewItem.OnItemClickListener onItemClickListener = data.getOnItemClickListener();
        // The adapter's getCheckPosition returns -1, so no child row in this list shows its
        // timeline marker. onItemClick passes the child position and record through unchanged, and
        // does nothing when the day item has no listener.
        rlv_child_list.setData(convertViewList(babyName, recordInfoBean.getTimeTableRecordList(), new BabyOperateChildListViewItem.OnItemClickListener() {
            @Override
            public void onItemClick(int sonPosition, OperateRecordInfoBean sonOperateRecordInfoBean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(sonPosition, sonOperateRecordInfoBean);
                }
            }

            @Override
            public int getCheckPosition() {
                return -1;
            }
        }));
    }


    /**
     * 转换view list
     */
    private List<BabyOperateChildListViewItem> convertViewList(String babyName
            , List<OperateRecordInfoBean> operateRecordInfoBeanList
            , BabyOperateChildListViewItem.OnItemClickListener onItemClickListener
    ) {
        List<BabyOperateChildListViewItem> babyOperateChildListViewItemList = new ArrayList<>();
        // A null or empty record list yields an empty list rather than null, so setData always
        // receives a list.
        if (operateRecordInfoBeanList == null || operateRecordInfoBeanList.isEmpty()) {
            return babyOperateChildListViewItemList;
        }

        // Each record becomes one child row, in the same order. The date flag is false, so times
        // read HH:mm, and every row shares the same baby name and listener.
        for (OperateRecordInfoBean operateRecordInfoBean : operateRecordInfoBeanList) {
            BabyOperateChildListViewItem babyOperateChildListViewItem = new BabyOperateChildListViewItem(babyName, false, operateRecordInfoBean, onItemClickListener);

            babyOperateChildListViewItemList.add(babyOperateChildListViewItem);
        }
        return babyOperateChildListViewItemList;
    }
}
