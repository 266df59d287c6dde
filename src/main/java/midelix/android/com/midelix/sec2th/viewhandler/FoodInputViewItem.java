/*
 * Row model for one food-input row. It holds a type key, a default value and a callback through
 * which the row reports deletions and typed text and reads back the current inputs keyed by type.
 * FoodInputViewItemHandler renders it, reading the type and the callback, and the text it shows
 * comes from the callback's map.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;
import java.util.Map;

/**
 * 饭食 item
 */

public class FoodInputViewItem implements ISignDataType, Serializable {
    private OnFoodInputItemCallback onCheckItemCallback;
    private String type;
    private String defValue;

    public FoodInputViewItem(String type, String defValue, OnFoodInputItemCallback onCheckItemCallback) {
        this.type = type;
        this.defValue = defValue;
        this.onCheckItemCallback = onCheckItemCallback;
    }

    @Override
    public String getViewHandlerName() {
        return FoodInputViewItemHandler.class.getName();
    }

    public String getType() {
        return type;
    }

    public OnFoodInputItemCallback getOnCheckItemCallback() {
        return onCheckItemCallback;
    }

    // -------------------------- 【inner class】 ----------------------------------------------------------
    /**
     * 回调接口
     */
    public interface OnFoodInputItemCallback {
        /** 删除 */
        void onDelete(int position, String type);

        /** 输入内容 */
        void onItemInput(int position, String type, String content);

        /** 已输入的内容list */
        Map<String, String> getInputMap();
    }
}
