/*
 * Binds a GirdMenuEntryViewItem to a parent-grid cell. It finds the row, icon and title views,
 * fills them from the entry, highlights the whole row when the entry is checked, and forwards taps
 * with the cell's position. isItemChecked logs the checked list and the current entry as JSON
 * before it decides.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.util.List;

public class GirdMenuEntryViewItemHandler implements ISignRecyclerViewHandler<GirdMenuEntryViewItem> {
    private View ll_menu_item;
    private ImageView iv_gird_icon;
    private TextView  tv_gird_title;

    @Override
    public void handleView(ISignViewHolder holder, int position, GirdMenuEntryViewItem data, ViewGroup parent) {
        if (null == holder) {return;}
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, GirdMenuEntryViewItem data) {
        // The views are looked up before the null-data return, so they are cached even when there
        // is nothing to bind.
        ll_menu_item = holder.getViewFinder().find(R.id.ll_menu_item);
        iv_gird_icon = holder.getViewFinder().find(R.id.iv_gird_icon);
        tv_gird_title= holder.getViewFinder().find(R.id.tv_gird_title);

        if (null == data) {return;}
        GirdMenuEntryViewItem.OnCheckItemCallback onCheckItemCallback = data.getOnCheckItemCallback();
        boolean isShowCheckedStatus = data.isShowCheckedStatus();
        List<GirdMenuEntry> checkList = data.getCheckList();
        boolean isLargeIcon = data.isLargeIcon();
        GirdMenuEntry girdMenuEntry = data.getGirdMenuEntry();
        if (null != girdMenuEntry) {
            int iconResId =girdMenuEntry.getIconResId();
            iv_gird_icon.setImageResource(iconResId);
            tv_gird_title.setText(girdMenuEntry.getTitle());
        }


        boolean isChecked = isItemChecked(checkList, girdMenuEntry, isShowCheckedStatus);
        // A resource id of 0 clears the row background, so a reused row that was highlighted for
        // an earlier entry loses the highlight.
        int iconBg = isChecked ? R.drawable.shape_grid_menu_check_bg : 0;
        ll_menu_item.setBackgroundResource(iconBg);
        holder.itemView.setOnClickListener(v -> {
            // position is captured as it was at bind time. The callback receives that value,
            // together with the entry, which may be null.
            if (onCheckItemCallback != null) {onCheckItemCallback.onItemClick(position, girdMenuEntry);}
        });
    }

    /**
     * Returns true only when the list is non-null and non-empty, contains the entry by equals, and
     * status display is on. For example, a null list returns false before contains is reached.
     */
    private boolean isItemChecked(List<GirdMenuEntry> checkList, GirdMenuEntry girdMenuEntry, boolean isShowCheckedStatus) {
        LogTool.d("##### 已选checkList: "+JsonTool.toJSONString(checkList));
        LogTool.d("##### 当前MenuEntry: "+JsonTool.toJSONString(girdMenuEntry));

        return (null != checkList) && !checkList.isEmpty() &&
                checkList.contains(girdMenuEntry) && isShowCheckedStatus;
    }

    @Override
    public int getResId() {
        return R.layout.item_gird_menu_entry_list;
    }


}
