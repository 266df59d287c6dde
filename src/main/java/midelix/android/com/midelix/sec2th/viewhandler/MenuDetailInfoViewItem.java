/*
 * Describes one titled group in a menu detail list: its title, the entries for its parent grid,
 * and a callback object. MenuDetailInfoViewItemHandler reads these to fill the title and two
 * nested grids. It asks the callback for checked state and forwards taps from both grids to it.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.io.Serializable;
import java.util.List;

public class MenuDetailInfoViewItem implements ISignDataType, Serializable {
    private String                  itemTitle;
    private List<GirdMenuEntry>     girdMenuEntries;
    private OnCheckItemCallback     onCheckItemCallback;

    public MenuDetailInfoViewItem(String _itemTitle, List<GirdMenuEntry> _girdMenuEntries, OnCheckItemCallback _onCheckItemCallback) {
        itemTitle = _itemTitle;
        girdMenuEntries = _girdMenuEntries;
        onCheckItemCallback = _onCheckItemCallback;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public List<GirdMenuEntry> getGirdMenuEntries() {
        return girdMenuEntries;
    }

    @Override
    public String getViewHandlerName() {
        return MenuDetailInfoViewItemHandler.class.getName();
    }

    public OnCheckItemCallback getOnCheckItemCallback() {
        return onCheckItemCallback;
    }

    /**
     * Implemented by the owner of the check state. getCheckList and lastHasChildGridMenu take an
     * index that the handler derives from the row position or the title. onItemClick gets both the
     * group row position and the tapped cell position. getCheckChildList and onChildItemClick are
     * keyed by the parent entry whose children are shown.
     */
    public interface OnCheckItemCallback {
        void onItemClick(int position, int itemPosition,GirdMenuEntry girdMenuEntry);
        void onChildItemClick(GirdMenuEntry parentGirdMenuEntry,GirdMenuEntry childGirdMenuEntry);
        List<GirdMenuEntry> getCheckList(int iViewIndex);
        List<GirdMenuEntry> getCheckChildList(GirdMenuEntry parentGirdMenuEntry);
        boolean isShowCheckedStatus();
        GirdMenuEntry lastHasChildGridMenu(int iViewIndex);
    }
}
