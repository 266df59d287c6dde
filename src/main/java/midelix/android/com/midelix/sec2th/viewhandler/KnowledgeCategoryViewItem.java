/*
 * Wraps one knowledge category as a tab row by pairing the category bean with a callback. The
 * callback both receives taps and supplies the selected position. KnowledgeCategoryViewItemHandler
 * compares that position with each row's position to style the row. The setters let the bean or
 * callback be swapped after construction.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.KnowledgeCategoryInfoBean;

import java.io.Serializable;

public class KnowledgeCategoryViewItem implements ISignDataType, Serializable {
    private KnowledgeCategoryInfoBean infoBean;
    private OnKnowledgeCategoryCallback callback;

    public KnowledgeCategoryViewItem(KnowledgeCategoryInfoBean _infoBean, OnKnowledgeCategoryCallback _callback) {
        infoBean = _infoBean;
        callback = _callback;
    }

    @Override
    public String getViewHandlerName() {
        return KnowledgeCategoryViewItemHandler.class.getName();
    }

    public KnowledgeCategoryInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(KnowledgeCategoryInfoBean _infoBean) {
        infoBean = _infoBean;
    }

    public OnKnowledgeCategoryCallback getCallback() {
        return callback;
    }

    public void setCallback(OnKnowledgeCategoryCallback _callback) {
        callback = _callback;
    }

    /**
     * onSelectPosition is asked on every bind, so the selected tab is tracked by whoever
     * implements the callback, not by the item.
     */
    public interface OnKnowledgeCategoryCallback {
        void onItemClick(int position, KnowledgeCategoryInfoBean infoBean);
        int  onSelectPosition();
    }
}
