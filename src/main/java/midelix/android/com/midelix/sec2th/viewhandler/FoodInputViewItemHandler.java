/*
 * Binds one food-input row. The edit text is filled from the callback's input map for this row's
 * type. A delete icon, the edit text's clear action and a text watcher each report back through
 * the callback with the row position and type. The watcher in use is kept in the edit text's tag,
 * so the next bind can remove it before new text is set.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ImageView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.sec2th.widgets.ClearEditText;

import java.util.Map;

/**
 * 饭食输入列表 item
 */

public class FoodInputViewItemHandler implements ISignRecyclerViewHandler<FoodInputViewItem> {
    private ClearEditText edt_input;
    private ImageView iv_delete;

    // ----------------------------------- 【life cycle】-----------------------------------------
    @Override
    public int getResId() {
        return R.layout.item_food_input_add_list;
    }

    @Override
    public void handleView(ISignViewHolder holder, int childPosition, FoodInputViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }

        iv_delete = (ImageView) holder.getViewFinder().find(R.id.iv_delete);
        edt_input = (ClearEditText) holder.getViewFinder().find(R.id.edt_input);
        bindData(holder, childPosition, data);
    }

    // -------------------------------- 【方法】-------------------------------------------

    private void bindData(ISignViewHolder holder, int childPosition, FoodInputViewItem data) {
        if (data == null) {
            return;
        }

        // 当前 item 不复用
        holder.setIsRecyclable(false);
        // Recycling is switched off just before this, so RecyclerView does not hand this holder to
        // another position while the watcher bound here is still attached.
        String type = data.getType();
        FoodInputViewItem.OnFoodInputItemCallback onCheckItemCallback = data.getOnCheckItemCallback();

        // 设置
        Map<String, String> inputMap = null;
        if (onCheckItemCallback != null) {
            inputMap = onCheckItemCallback.getInputMap();
        }
        String inputStr = "";
        // The text comes only from the map entry for this type; a missing callback, an empty map
        // or a missing key shows an empty string.
        if (inputMap != null && !inputMap.isEmpty() && inputMap.containsKey(type)) {
            inputStr = inputMap.get(type);
        }
        // 先清空以前的输入监听，不然复用时，就会有多个输入监听存在
        Object objectTag = edt_input.getTag();
        if (objectTag != null && (objectTag instanceof TextWatcher)) {
            TextWatcher tagTextWatcher = (TextWatcher) objectTag;
            edt_input.removeTextChangedListener(tagTextWatcher);
        }
        // setText runs after the old watcher is removed and before the new one is added, so
        // filling the box does not report anything through onItemInput.
        edt_input.setText(inputStr);

        if (TextUtils.isEmpty(inputStr)) {
            edt_input.requestFocus();
        }

        iv_delete.setOnClickListener(v -> {
            if (onCheckItemCallback != null) {
                onCheckItemCallback.onDelete(childPosition, type);
            }
        });

        // The clear action reports onDelete for this position and type, exactly as the delete icon
        // does.
        edt_input.setClearEventCallback(v -> {
            if (onCheckItemCallback != null) {
                onCheckItemCallback.onDelete(childPosition, type);
            }
        });

        // 输入监听
        TextWatcher textWatcher = new TextWatcher() {
            private String beforeText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogTool.d("#### 输入的内容s: " + s.toString());

                // Edits that leave the trimmed text unchanged, such as adding a trailing space,
                // are not reported. Any other edit sends the trimmed text with the position
                // captured at bind time.
                if (beforeText.equals(s.toString().trim())) {
                    return;
                }

                if (onCheckItemCallback != null) {
                    onCheckItemCallback.onItemInput(childPosition, type, s.toString().trim());
                }
            }
        };

        edt_input.addTextChangedListener(textWatcher);
        // Storing the watcher in the tag is what lets the next bind find and remove it.
        edt_input.setTag(textWatcher);
    }
}
