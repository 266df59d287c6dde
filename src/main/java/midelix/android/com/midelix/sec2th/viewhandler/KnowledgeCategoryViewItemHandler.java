/*
 * Draws a knowledge category tab. It sets the title, then styles the tab by comparing the row
 * position with the callback's selected position, and forwards taps. A selected tab gets 16dp bold
 * text and a visible underline. Other tabs get 14dp normal text and no underline.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.network.app.bean.KnowledgeCategoryInfoBean;

public class KnowledgeCategoryViewItemHandler implements ISignRecyclerViewHandler<KnowledgeCategoryViewItem> {
    private TextView tv_tab_title;
    private View v_bottom_line;


    @Override
    public void handleView(ISignViewHolder holder, int position, KnowledgeCategoryViewItem data, ViewGroup parent) {
        if (null == holder) {return;}
        tv_tab_title = holder.getViewFinder().find(R.id.tv_tab_title);
        v_bottom_line= holder.getViewFinder().find(R.id.v_bottom_line);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, KnowledgeCategoryViewItem data) {
        if (null == data) {return;}
        KnowledgeCategoryInfoBean infoBean = data.getInfoBean();
        String name = null;
        if (null != infoBean) {
            name = infoBean.getName();
            tv_tab_title.setText(name);
        }

        KnowledgeCategoryViewItem.OnKnowledgeCategoryCallback callback = data.getCallback();
        // -1 never equals a real row position, so with no callback every tab is drawn unselected.
        // For example, a selected position of 2 marks the row at position 2 and not the one at 3.
        int onSelectPosition = null == callback ? -1 : callback.onSelectPosition();

        boolean checked = onSelectPosition == position;
        tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, checked ? 16 : 14);
        tv_tab_title.setTypeface(Typeface.defaultFromStyle(checked ? Typeface.BOLD : Typeface.NORMAL));
        // GONE rather than INVISIBLE takes the line out of layout, so unselected tabs reserve no
        // space for it.
        v_bottom_line.setVisibility(checked ? View.VISIBLE : View.GONE);

        // infoBean is captured as read above and may be null. The callback receives it as is.
        holder.itemView.setOnClickListener(v -> {
            if (null != callback) {
                callback.onItemClick(position, infoBean);
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.item_knowledge_category_list;
    }

}
