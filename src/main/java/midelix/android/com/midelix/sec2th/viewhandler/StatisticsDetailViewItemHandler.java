/*
 * Binds a detail item to its row. handleView finds the title, tips and bottom-line views and
 * stores them in fields. bindData then copies the item's two strings into the text views and sets
 * the line's visibility from the item's flag.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;

public class StatisticsDetailViewItemHandler implements ISignRecyclerViewHandler<StatisticsDetailViewItem> {

    /**
     * Reassigned on every handleView call before bindData reads them.
     */
    private TextView tv_statistics_title;
    private TextView tv_statistics_tips;
    private View v_bottom_line;

    @Override
    public void handleView(ISignViewHolder viewHolder, int position, StatisticsDetailViewItem data, ViewGroup superView) {
        if (viewHolder == null) {
            return;
        }

        tv_statistics_title = viewHolder.getViewFinder().textView(R.id.tv_statistics_title);
        tv_statistics_tips = viewHolder.getViewFinder().textView(R.id.tv_statistics_tips);
        v_bottom_line = viewHolder.getViewFinder().find(R.id.v_bottom_line);

        bindData(viewHolder, position, data);
    }

    private void bindData(ISignViewHolder viewHolder, int position, StatisticsDetailViewItem data) {
        // A null item leaves the views showing whatever they held from an earlier bind.
        if (data == null) {
            return;
        }

        String title = data.getTitle();
        String tips = data.getTips();

        tv_statistics_title.setText(title);
        tv_statistics_tips.setText(tips);

        boolean showBottomLine = data.isShowBottomLine();
        // INVISIBLE rather than GONE, so a hidden line still takes up its space in the layout.
        v_bottom_line.setVisibility(showBottomLine ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public int getResId() {
        return R.layout.item_statistics_detail_list;
    }
}
