/*
 * Renders one menu group row: a title, a four-column parent grid and a five-column child grid,
 * both nested ISignRecyclerViews. bindData wraps each parent entry in a GirdMenuEntryViewItem and
 * each child of one chosen parent in a GirdMenuChildViewItem, handing them the checked lists
 * fetched from the group callback. Taps on either grid go back to the group callback with the row
 * position or the parent entry added. The child grid is filled only for a parent that has
 * children, taken from the callback or, failing that, from the first checked entry in the group.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.util.ArrayList;
import java.util.List;

public class MenuDetailInfoViewItemHandler implements ISignRecyclerViewHandler<MenuDetailInfoViewItem> {
    private TextView tv_item_title;
    private ISignRecyclerView rlv_gird_list;
    private ISignRecyclerView rlv_gird_child_list;


    @Override
    public void handleView(ISignViewHolder holder, int position, MenuDetailInfoViewItem data, ViewGroup parent) {
        if (null == holder) {return;}
        tv_item_title = holder.getViewFinder().textView(R.id.tv_item_title);
        rlv_gird_list = holder.getViewFinder().find(R.id.rlv_gird_list);
        rlv_gird_child_list = holder.getViewFinder().find(R.id.rlv_gird_child_list);
        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, MenuDetailInfoViewItem data) {
        if (null == data) {return;}
        List<GirdMenuEntry> girdMenuEntries = data.getGirdMenuEntries();
        MenuDetailInfoViewItem.OnCheckItemCallback callback = data.getOnCheckItemCallback();
        String itemTitle = data.getItemTitle();
        tv_item_title.setText(itemTitle);
        // A new GridLayoutManager is set on each bind: 4 columns for the parent grid and 5 for the
        // child grid.
        rlv_gird_list.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        rlv_gird_child_list.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 5));
        // The checked list is fetched by row position. The parent lookup further down may use a
        // title-derived index instead.
        List<GirdMenuEntry> checkList= null == callback ? null : callback.getCheckList(position);
        // Without a callback the checked look stays enabled, which matches the default in the cell
        // items.
        boolean isShowCheckedStatus = null == callback ? true : callback.isShowCheckedStatus();
        List<GirdMenuEntryViewItem> girdMenuEntryViewItems = convertList(girdMenuEntries, true,
                isShowCheckedStatus,
                checkList,
                new GirdMenuEntryViewItem.OnCheckItemCallback() {
            @Override
            public void onItemClick(int itemPosition, GirdMenuEntry girdMenuEntry) {
                if (null == girdMenuEntry) {return;}
                if (null != callback) {callback.onItemClick(position, itemPosition,girdMenuEntry);}
            }
        });
        // Every parent cell holds this same checkList reference.
        rlv_gird_list.setData(girdMenuEntryViewItems);


        // The child grid is updated only when a callback exists, because both its data and its
        // taps go through the callback.
        if (null != callback) {
            // The index comes from getLastHasChildPosition. It is 0, 1 or 2 for the three known
            // titles, and the row position for any other title.
            GirdMenuEntry lastHasChildGirdMenuEntry = callback.lastHasChildGridMenu(
                    getLastHasChildPosition(itemTitle, position)
            );
            LogTool.d("#### 选中的菜单："+ JsonTool.toJSONString(checkList));
            LogTool.d("#### 有子菜单的菜单："+ JsonTool.toJSONString(lastHasChildGirdMenuEntry));
            // Fall back to the first entry of this group that is already checked
            if (null == lastHasChildGirdMenuEntry) {
                // Only non-null entries found in checkList qualify, and the loop stops at the
                // first one in the group's list order.
                for (GirdMenuEntry enrtyItem : girdMenuEntries) {
                    if (null != enrtyItem) {
                        if ((null != checkList) && checkList.contains(enrtyItem)) {
                            lastHasChildGirdMenuEntry = enrtyItem;
                            break;
                        }
                    }
                }
            }

            // An entry found by either route is used only if hasChild is true. Otherwise the child
            // grid is emptied and hidden; for example, a checked entry with no children hides it.
            if ((null != lastHasChildGirdMenuEntry) && lastHasChildGirdMenuEntry.hasChild()) {
                // The entry is copied to a final local because the variable it came from is
                // reassigned above, and the anonymous child callback needs a value it can capture.
                final GirdMenuEntry lastEntry = lastHasChildGirdMenuEntry;
                List<GirdMenuEntry> checkChildList = null!=callback ? callback.getCheckChildList(lastHasChildGirdMenuEntry) : null;
                notifyChildListView(lastEntry, isShowCheckedStatus,
                        lastHasChildGirdMenuEntry.getChildren(),
                        checkChildList,
                        callback);
            }else {
                // Setting empty data as well as GONE removes cells left from an earlier bind of
                // this reused row.
                rlv_gird_child_list.setData(new ArrayList<>());
                rlv_gird_child_list.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the child grid with the parent's children. Each child carries the checked-child list
     * and a callback that pairs the tapped child with lastEntry. The grid is then made visible.
     */
    private void notifyChildListView(GirdMenuEntry lastEntry,
                                     boolean isShowCheckedStatus,
                                     List<GirdMenuEntry> gridEunList,
                                     List<GirdMenuEntry> checkChildList,
                                     MenuDetailInfoViewItem.OnCheckItemCallback callback) {
        // Child cells are built with isLargeIcon false, while parent cells get true in bindData.
        List<GirdMenuChildViewItem> girdMenuChildViewItems = convertChildList(
                gridEunList,
                false,
                isShowCheckedStatus,
                checkChildList,
                new GirdMenuChildViewItem.OnCheckItemCallback() {
            @Override
            public void onItemClick(GirdMenuEntry childGirdMenuEntry) {
                if (null != callback) {callback.onChildItemClick(lastEntry, childGirdMenuEntry);}
            }
        });
        rlv_gird_child_list.setData(girdMenuChildViewItems);
        rlv_gird_child_list.setVisibility(View.VISIBLE);

    }

    /**
     * Wraps each entry one-to-one in a GirdMenuEntryViewItem that shares the same flags, checkList
     * and callback. A null or empty input returns an empty list, never null. Null elements are
     * wrapped as they are.
     */
    private List<GirdMenuEntryViewItem> convertList(List<GirdMenuEntry> girdMenuEntries,
                                                    boolean isLargeIcon,
                                                    boolean isShowCheckedStatus,
                                                    List<GirdMenuEntry> checkList,
                                                    GirdMenuEntryViewItem.OnCheckItemCallback onCheckItemCallback) {
        List<GirdMenuEntryViewItem> list = new ArrayList<>();
        if ((null == girdMenuEntries) || girdMenuEntries.isEmpty()) {
            return list;
        }

        for (GirdMenuEntry item : girdMenuEntries) {
            list.add(new GirdMenuEntryViewItem(item, isLargeIcon, isShowCheckedStatus, checkList, onCheckItemCallback));
        }

        return list;
    }

    /**
     * Does the same mapping as convertList for child cells. A null or empty input returns an empty
     * list.
     */
    private List<GirdMenuChildViewItem> convertChildList(List<GirdMenuEntry> girdMenuEntries,
                                                         boolean isLargeIcon,
                                                         boolean isShowCheckedStatus,
                                                         List<GirdMenuEntry> checkList,
                                                         GirdMenuChildViewItem.OnCheckItemCallback onCheckItemCallback) {
        List<GirdMenuChildViewItem> list = new ArrayList<>();
        if ((null == girdMenuEntries) || girdMenuEntries.isEmpty()) {
            return list;
        }

        for (GirdMenuEntry item : girdMenuEntries) {
            list.add(new GirdMenuChildViewItem(item, isLargeIcon, isShowCheckedStatus, checkList, onCheckItemCallback));
        }

        return list;
    }

    /**
     * Matches the group title against three fixed strings to return 0, 1 or 2. Any other title
     * falls back to the row position; for example, an unlisted title at row 5 returns 5.
     */
    private int getLastHasChildPosition(String itemTitle, int position) {
        switch (itemTitle) {
            case "入睡状态":
                return 0;
            case "入睡方式":
                return 1;
            case "睡醒方式":
                return 2;
            default:
                return position;
        }
    }

    @Override
    public int getResId() {
        return R.layout.item_menu_detail_info_list;
    }

}
