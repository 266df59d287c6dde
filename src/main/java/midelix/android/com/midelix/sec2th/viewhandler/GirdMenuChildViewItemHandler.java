/*
 * Binds a GirdMenuChildViewItem to a child-grid cell. It looks up the icon and title views, fills
 * them from the entry, gives the icon a selected or normal circular background, and sends taps to
 * the item's callback. handleView caches the views in fields before it calls bindData, and
 * bindData draws on those cached views.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.util.List;

public class GirdMenuChildViewItemHandler implements ISignRecyclerViewHandler<GirdMenuChildViewItem> {
    private View ll_menu_item;
    private ImageView iv_gird_icon;
    private TextView  tv_gird_title;


    @Override
    public void handleView(ISignViewHolder holder, int position, GirdMenuChildViewItem data, ViewGroup parent) {
        if (null == holder) {return;}
        ll_menu_item = holder.getViewFinder().find(R.id.ll_menu_item);
        iv_gird_icon = holder.getViewFinder().find(R.id.iv_gird_icon);
        tv_gird_title= holder.getViewFinder().find(R.id.tv_gird_title);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, GirdMenuChildViewItem data) {
        if (null == data) {return;}
        GirdMenuChildViewItem.OnCheckItemCallback onCheckItemCallback = data.getOnCheckItemCallback();
        // With no callback the checked look is always allowed. Otherwise the item's own flag
        // decides.
        boolean isShowCheckedStatus = null==onCheckItemCallback ? true : data.isShowCheckedStatus();
        List<GirdMenuEntry> checkList = data.getCheckList();
        GirdMenuEntry girdMenuEntry = data.getGirdMenuEntry();
        if (null != girdMenuEntry) {
            iv_gird_icon.setImageResource(girdMenuEntry.getIconResId());
            tv_gird_title.setText(girdMenuEntry.getTitle());
        }

        // contains uses GirdMenuEntry equality. For example, checkList [A, B] and entry B with
        // status shown gives the selected background. A null or empty list always gives the normal
        // one.
        boolean isChecked = (null!= checkList) && !checkList.isEmpty() &&
                            checkList.contains(girdMenuEntry) && isShowCheckedStatus;
        int iconBg = isChecked ? R.drawable.shape_menu_child_item_circle_bg_selected
                               : R.drawable.shape_menu_child_item_circle_bg_normal;
        // The background is set on every bind, not only when the cell is checked, so a reused cell
        // that was selected before goes back to normal.
        iv_gird_icon.setBackgroundResource(iconBg);

        // The lambda captures this bind's entry and callback, so each rebind replaces the listener
        // with one for the new data.
        holder.itemView.setOnClickListener(v -> {
            if (null!=onCheckItemCallback) {onCheckItemCallback.onItemClick(girdMenuEntry);}
        });
    }

    @Override
    public int getResId() {
        return R.layout.item_gird_menu_entry_child_list;
    }
}
