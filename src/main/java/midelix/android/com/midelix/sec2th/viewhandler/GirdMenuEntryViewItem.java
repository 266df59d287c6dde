/*
 * Carries one parent-grid cell of a menu group: the entry, the display flags, the group's checked
 * entries and a callback that reports the tapped position. MenuDetailInfoViewItemHandler builds
 * one per entry, all sharing the same checkList and callback. getViewHandlerName points to
 * GirdMenuEntryViewItemHandler as the class that draws the cell.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.io.Serializable;
import java.util.List;

public class GirdMenuEntryViewItem implements ISignDataType, Serializable {
    private boolean                 isLargeIcon        = true;
    private boolean                 isShowCheckedStatus= true;
    private GirdMenuEntry           girdMenuEntry;
    /**
     * This is the group-level checked list, kept by reference and shared with every sibling cell.
     */
    private List<GirdMenuEntry>     checkList;
    private OnCheckItemCallback    onCheckItemCallback;

    public GirdMenuEntryViewItem(GirdMenuEntry _girdMenuEntry, boolean isLargeIcon, boolean isShowCheckedStatus,
                                 List<GirdMenuEntry> _checkList, OnCheckItemCallback _onCheckItemCallback) {
        girdMenuEntry = _girdMenuEntry;
        this.isLargeIcon = isLargeIcon;
        this.isShowCheckedStatus = isShowCheckedStatus;
        checkList = _checkList;
        onCheckItemCallback = _onCheckItemCallback;
    }

    public GirdMenuEntry getGirdMenuEntry() {
        return girdMenuEntry;
    }

    public boolean isLargeIcon() {
        return isLargeIcon;
    }

    public boolean isShowCheckedStatus() {
        return isShowCheckedStatus;
    }

    public List<GirdMenuEntry> getCheckList() {
        return checkList;
    }

    @Override
    public String getViewHandlerName() {
        return GirdMenuEntryViewItemHandler.class.getName();
    }

    public OnCheckItemCallback getOnCheckItemCallback() {
        return onCheckItemCallback;
    }

    /**
     * Receives the cell's position inside its grid together with its entry.
     * MenuDetailInfoViewItemHandler adds the outer row position before passing the tap on.
     */
    public interface  OnCheckItemCallback {
        void onItemClick(int position,GirdMenuEntry girdMenuEntry);
    }
}
