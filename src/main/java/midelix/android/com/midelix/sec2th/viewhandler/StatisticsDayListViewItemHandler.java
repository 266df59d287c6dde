/*
 * Binds a day item to its row and highlights the selected day. handleView stores the root and day
 * text views in fields, then bindData fills them. The text shows TimeTool.getDay of the item's
 * timestamp. The root takes the item's width when that width is positive. The listener's selected
 * position decides the highlight, and tapping the text reports the bound position and timestamp
 * back to that listener.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.TimeTool;

public class StatisticsDayListViewItemHandler implements ISignRecyclerViewHandler<StatisticsDayListViewItem> {

    /**
     * Reassigned on each handleView call, and bindData reads them, so bindData must run after the
     * lookups.
     */
    private ConstraintLayout cl_item_root_view;
    private TextView tv_day;

    @Override
    public void handleView(ISignViewHolder viewHolder, int position, StatisticsDayListViewItem data, ViewGroup superView) {
        if (viewHolder == null) {
            return;
        }

        cl_item_root_view = (ConstraintLayout) viewHolder.getViewFinder().find(R.id.cl_item_root_view);
        tv_day = viewHolder.getViewFinder().textView(R.id.tv_day);

        bindData(viewHolder, position, data);
    }

    private void bindData(ISignViewHolder viewHolder, int position, StatisticsDayListViewItem data) {
        if (data == null) {
            return;
        }

        long timestamp = data.getTimestamp();
        String dayStr = TimeTool.getDay(timestamp);
        tv_day.setText(dayStr);

        int itemWidth = data.getItemWidth();
        // A width of 0 or less keeps whatever width the root layout already has.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams itemLp = cl_item_root_view.getLayoutParams();
            itemLp.width = itemWidth;
            cl_item_root_view.setLayoutParams(itemLp);
        }

        StatisticsDayListViewItem.OnItemClickListener clickListener = data.getOnItemClickListener();
        if (clickListener != null) {
            // Selection compares adapter positions: with selected position 3, only the cell bound
            // at 3 gets the selected state and first color. With no listener, the selected state
            // and the color are not touched.
            boolean selected = position == clickListener.getSelectedPosition();
            tv_day.setSelected(selected);
            tv_day.setTextColor(selected ? Color.parseColor("#85D2E5") : Color.parseColor("#333333"));
        }
        // The lambda captures position and timestamp as they were at bind time, and with a null
        // listener a tap does nothing.
        tv_day.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, timestamp);
            }
        });

    }


    @Override
    public int getResId() {
        return R.layout.item_statistics_day_list;
    }
}
