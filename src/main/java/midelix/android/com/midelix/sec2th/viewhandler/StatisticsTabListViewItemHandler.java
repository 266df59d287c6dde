/*
 * Binds one tab of a date-range strip. handleView caches the tab's text and underline views in
 * fields. bindData then writes the range as "start-end", marks the tab selected when its position
 * equals the listener's selected position, and forwards taps with the position and the bean. The
 * fields are reassigned on each bind, so bindData relies on handleView running first.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;

public class StatisticsTabListViewItemHandler implements ISignRecyclerViewHandler<StatisticsTabListViewItem> {

    private ConstraintLayout cl_item_root_view;
    private TextView tv_tab_text;
    private View v_bottom_line;

    public StatisticsTabListViewItemHandler() {

    }

    @Override
    public void handleView(ISignViewHolder signViewHolder, int position, StatisticsTabListViewItem viewItem, ViewGroup parent) {
        if (signViewHolder == null) {
            return;
        }
        cl_item_root_view = (ConstraintLayout) signViewHolder.getViewFinder().find(R.id.cl_item_root_view);
        tv_tab_text = signViewHolder.getViewFinder().textView(R.id.tv_tab_text);
        v_bottom_line = signViewHolder.getViewFinder().find(R.id.v_bottom_line);
        // 绑定数据
        bindData(signViewHolder, position, viewItem);
    }

    private void bindData(ISignViewHolder signViewHolder, int position, StatisticsTabListViewItem viewItem) {
        if (viewItem == null) {
            return;
        }
        StatisticsStartEndTimeBean timeBean = viewItem.getStartEndTimeBean();
        // Start and end are seconds, scaled to milliseconds and formatted as month.day without
        // leading zeros. With a null bean the text is not set, so the view keeps its earlier text.
        if (timeBean != null) {
            String startDate = TimeTool.getTime(timeBean.getStartTime() * 1000L, "M.d");
            String endDate = TimeTool.getTime(timeBean.getEndTime() * 1000L, "M.d");
            tv_tab_text.setText(startDate+"-"+endDate);
        }
        // 绑定点位时间
        StatisticsTabListViewItem.OnItemClickListener itemClickListener = viewItem.getOnItemClickListener();
        // setSelected lets the text's state-based styling mark the chosen tab. INVISIBLE rather
        // than GONE keeps the underline's space, so tab heights do not shift when the selection
        // moves. Without a listener the selection state is left as it was.
        if (itemClickListener != null) {
            int selectedPosition = itemClickListener.getSelectedPosition();
            boolean isSelected = (position == selectedPosition);
            tv_tab_text.setSelected(isSelected);
            v_bottom_line.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
        // 点击事件
        tv_tab_text.setOnClickListener(v -> {
            // The tap passes the bean captured at bind time, null included, and does nothing
            // without a listener.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, timeBean);
            }
        });

    }

    /**
     * This layout is inflated for every tab this handler binds.
     */
    @Override
    public int getResId() {
        return R.layout.item_statistics_tab_list;
    }
}
