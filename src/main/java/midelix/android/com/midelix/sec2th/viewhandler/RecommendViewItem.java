/*
 * Row data for the recommend list. It pairs one OperateRecordInfoBean with a callback, and
 * getViewHandlerName points the list at RecommendViewItemHandler to render it.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;

import java.io.Serializable;

public class RecommendViewItem implements ISignDataType, Serializable {
    /**
     * Supplied by the list's owner. getTotalSize is the only member the handler calls; it lets the
     * handler recognise the last row.
     */
    public interface OnCheckItemCallback {
        int getTotalSize();

        void onItemClick(OperateRecordInfoBean operateRecordInfoBean);
    }

    private OperateRecordInfoBean operateRecordInfoBean;

    /**
     * May be null. The handler then treats the total as 0, so no row is styled as the last one.
     */
    private OnCheckItemCallback onCheckItemCallback;

    public RecommendViewItem(OperateRecordInfoBean operateRecordInfoBean, OnCheckItemCallback onCheckItemCallback) {
        this.operateRecordInfoBean = operateRecordInfoBean;
        this.onCheckItemCallback = onCheckItemCallback;
    }

    public OperateRecordInfoBean getOperateRecordInfoBean() {
        return operateRecordInfoBean;
    }

    @Override
    public String getViewHandlerName() {
        return RecommendViewItemHandler.class.getName();
    }

    public OnCheckItemCallback getOnCheckItemCallback() {
        return onCheckItemCallback;
    }
}
