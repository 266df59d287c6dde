/*
 * Binds one group of records into a row with a title and a nested vertical list. handleView finds
 * the views and gives the nested list a new StableLinearLayoutManager. bindData sets the title
 * from the bean's time string and fills the nested list with one StatisticsChildListViewItem per
 * record. Taps on child rows are forwarded to the outer item's listener, which receives the
 * child's position and record.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;

import java.util.ArrayList;
import java.util.List;

public class StatisticsListViewItemHandler implements ISignRecyclerViewHandler<StatisticsListViewItem> {

    /**
     * Overwritten by each handleView call and read by bindData right after.
     */
    private ConstraintLayout cl_item_root_view;
    private TextView tv_title;
    private ISignRecyclerView rlv_child_list;

    @Override
    public void handleView(ISignViewHolder viewHolder, int position, StatisticsListViewItem data, ViewGroup superView) {
        if (viewHolder == null) {
            return;
        }

        cl_item_root_view = (ConstraintLayout) viewHolder.getViewFinder().find(R.id.cl_item_root_view);
        tv_title = viewHolder.getViewFinder().textView(R.id.tv_title);
        rlv_child_list = (ISignRecyclerView) viewHolder.getViewFinder().find(R.id.rlv_child_list);

        // A new layout manager is created on every bind, replacing any manager left on the nested
        // list by an earlier bind.
        StableLinearLayoutManager layoutManager = new StableLinearLayoutManager(viewHolder.itemView.getContext(), RecyclerView.VERTICAL, false);
        rlv_child_list.setLayoutManager(layoutManager);

        bindData(viewHolder, position, data);
    }

    private void bindData(ISignViewHolder viewHolder, int position, StatisticsListViewItem data) {
        if (data == null) {
            return;
        }
        StatisticsListInfoBean recordInfoBean = data.getRecordInfoBean();
        // With no bean, the title and the nested list keep their previous content.
        if (recordInfoBean == null) {
            return;
        }

        String timeStr = recordInfoBean.getTime();
        tv_title.setText(timeStr);

        String babyName = data.getBabyName();
        StatisticsListViewItem.OnItemClickListener clickListener = data.getOnItemClickListener();
        // The adapter wraps the outer listener, so a null outer listener makes child taps do
        // nothing. The position forwarded is the one the child row reports, not this row's
        // position.
        List<StatisticsChildListViewItem> listViewItemList = convertViewList(babyName, recordInfoBean.getTimeTableRecordList(), new StatisticsChildListViewItem.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateRecordInfoBean recordInfoBean) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, recordInfoBean);
                }
            }

            @Override
            public int getCheckPosition() {
                return -1;// 不需要处理选中态
            }
        });

        rlv_child_list.setData(listViewItemList);
    }

    private List<StatisticsChildListViewItem> convertViewList(String babyName, List<OperateRecordInfoBean> recordsInfoList, StatisticsChildListViewItem.OnItemClickListener onItemClickListener) {
        List<StatisticsChildListViewItem> childListViewItems = new ArrayList<>();
        // Null and empty input both give a new empty list, so setData never receives null.
        if (recordsInfoList == null || recordsInfoList.isEmpty()) {
            return childListViewItems;
        }

        for (OperateRecordInfoBean item : recordsInfoList) {
            // Every child gets the same baby name and listener, with false as the second argument,
            // and keeps the order of the record list.
            childListViewItems.add(new StatisticsChildListViewItem(babyName, false, item, onItemClickListener));
        }
        return childListViewItems;
    }


    @Override
    public int getResId() {
        return R.layout.item_statistics_list;
    }
}
