/*
 * Binds a line item to its row. handleView looks up the root container, the value text and three
 * guide lines. bindData sets the text, then picks an alignment case from the item's code and
 * applies any positive size overrides. In every case the text is end-aligned, and only the line
 * that matches the text's vertical position is made visible.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;

public class StatisticsLineViewItemHandler implements ISignRecyclerViewHandler<StatisticsLineViewItem> {

    /**
     * Set by handleView on each call and read by bindData, so bindData depends on that lookup
     * running first.
     */
    private ConstraintLayout cl_item_root_container;
    private TextView tv_value;
    private View v_top_line;
    private View v_middle_line;
    private View v_bottom_line;

    @Override
    public void handleView(ISignViewHolder viewHolder, int position, StatisticsLineViewItem data, ViewGroup superView) {
        if (viewHolder == null) {
            return;
        }

        cl_item_root_container = (ConstraintLayout) viewHolder.getViewFinder().find(R.id.cl_item_root_container);
        tv_value = viewHolder.getViewFinder().textView(R.id.tv_value);
        v_top_line = viewHolder.getViewFinder().find(R.id.v_top_line);
        v_middle_line = viewHolder.getViewFinder().find(R.id.v_middle_line);
        v_bottom_line = viewHolder.getViewFinder().find(R.id.v_bottom_line);

        bindData(viewHolder, position, data);
    }

    private void bindData(ISignViewHolder viewHolder, int position, StatisticsLineViewItem data) {
        if (data == null) {
            return;
        }

        tv_value.setText(data.getValue());
        int valueGravity = data.getValueGravity();

        // All three lines are hidden first, so a view bound earlier with another code does not
        // keep its old line visible.
        v_top_line.setVisibility(View.INVISIBLE);
        v_middle_line.setVisibility(View.INVISIBLE);
        v_bottom_line.setVisibility(View.INVISIBLE);

        // Example: code 2 gives END | CENTER_VERTICAL text with only v_middle_line visible. The
        // default -1 falls through to the last branch.
        if (valueGravity == 1) {
            tv_value.setGravity(Gravity.END | Gravity.TOP);
            v_top_line.setVisibility(View.VISIBLE);
        } else if (valueGravity == 2) {
            tv_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            v_middle_line.setVisibility(View.VISIBLE);
        } else {
            tv_value.setGravity(Gravity.END | Gravity.BOTTOM);
            v_bottom_line.setVisibility(View.VISIBLE);
        }

        int itemWidth = data.getItemWidth();
        int itemHeight = data.getItemHeight();

        if (itemHeight > 0) {
            // The cast needs the root's parent in the inflated layout to be a FrameLayout, or it
            // throws ClassCastException. A height of 0 skips this block and keeps the current
            // height.
            FrameLayout.LayoutParams itemLp = (FrameLayout.LayoutParams) cl_item_root_container.getLayoutParams();
            itemLp.height = itemHeight;
            cl_item_root_container.setLayoutParams(itemLp);
        }

        if (itemWidth > 0) {
            // The width goes to the value text, and the cast needs that text's parent to be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams tvLp = (ConstraintLayout.LayoutParams) tv_value.getLayoutParams();
            tvLp.width = itemWidth;
            tv_value.setLayoutParams(tvLp);
        }

    }


    @Override
    public int getResId() {
        return R.layout.item_statistics_line_view;
    }

}
