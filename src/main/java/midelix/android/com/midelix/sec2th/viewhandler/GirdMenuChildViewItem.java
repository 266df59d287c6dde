/*
 * Holds the data for one cell of a menu group's child grid: the menu entry, two display flags, the
 * list of entries already checked and a tap callback. getViewHandlerName names
 * GirdMenuChildViewItemHandler, which reads these getters when it binds the cell.
 * MenuDetailInfoViewItemHandler builds one item per child entry, and every item from the same call
 * shares the same checkList and callback.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;

import java.io.Serializable;
import java.util.List;

public class GirdMenuChildViewItem implements ISignDataType, Serializable {
    private boolean                 isLargeIcon        = true;
    private boolean                 isShowCheckedStatus= true;
    private GirdMenuEntry           girdMenuEntry;
    /**
     * Held by reference, not copied. The handler draws the cell as checked when this list contains
     * the entry.
     */
    private List<GirdMenuEntry>     checkList;
    private OnCheckItemCallback     onCheckItemCallback;

    public GirdMenuChildViewItem(GirdMenuEntry _girdMenuEntry, boolean isLargeIcon, boolean isShowCheckedStatus,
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

    @Override
    public String getViewHandlerName() {
        return GirdMenuChildViewItemHandler.class.getName();
    }

    public List<GirdMenuEntry> getCheckList() {
        return checkList;
    }

    public OnCheckItemCallback getOnCheckItemCallback() {
        return onCheckItemCallback;
    }

    /**
     * The handler fires this with the cell's entry when the cell is tapped. Unlike the parent-grid
     * callback, it carries no position.
     */
    public interface  OnCheckItemCallback {
        void onItemClick(GirdMenuEntry girdMenuEntry);
    }
}
