/*
 * Row model for the baby list. It pairs one BabyInfoBean with a pick callback and names
 * BabyInfoViewItemHandler as the class that renders it. Both fields are set only in the
 * constructor and are read back by the handler through the getters.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;

import java.io.Serializable;

/**
 * 宝宝信息列表 item
 */

public class BabyInfoViewItem implements ISignDataType, Serializable {
    private OnCheckItemCallback onCheckItemCallback;
    private BabyInfoBean babyInfoBean;

    public BabyInfoViewItem(BabyInfoBean babyInfoBean, OnCheckItemCallback onCheckItemCallback) {
        this.babyInfoBean = babyInfoBean;
        this.onCheckItemCallback = onCheckItemCallback;
    }

    @Override
    public String getViewHandlerName() {
        return BabyInfoViewItemHandler.class.getName();
    }

    public BabyInfoBean getBabyInfoBean() {
        return babyInfoBean;
    }

    public OnCheckItemCallback getOnCheckItemCallback() {
        return onCheckItemCallback;
    }

    // -------------------------- 【inner class】 ----------------------------------------------------------
    /**
     * 回调接口
     */
    public interface OnCheckItemCallback {
        /**
         * Receives the row position and its bean, together with an OnCheckPickCallback through
         * which the receiver reports the chosen tag position and tag name.
         */
        void onCheckItemPickClick(int position, BabyInfoBean babyInfoBean, OnCheckPickCallback onCheckPickCallback);
    }

    /**
     * 选择后的回调
     */
    public interface OnCheckPickCallback {
        void onPickCallback(int tagItemPosition, String tagName);
    }

}
