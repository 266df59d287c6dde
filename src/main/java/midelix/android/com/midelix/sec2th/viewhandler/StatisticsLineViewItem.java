/*
 * Holds the value label for one line-style row, with an alignment code and optional pixel width
 * and height. It names StatisticsLineViewItemHandler as its binder, and that handler reads every
 * field.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;

public class StatisticsLineViewItem implements ISignDataType, Serializable {

    private String value;
    /**
     * 1:上对齐；2:中对齐；其他: 下对齐
     */
    private int valueGravity = -1;
    /**
     * Pixels; the handler applies it to the value text, not the root, and 0 keeps the text's
     * layout width.
     */
    private int itemWidth;
    /**
     * Pixels; the handler applies it to the root container, and 0 keeps the container's layout
     * height.
     */
    private int itemHeight;

    /**
     * Width and height stay 0 here, which the handler takes as keeping the layout's own size.
     */
    public StatisticsLineViewItem(String value) {
        this.value = value;
    }

    public StatisticsLineViewItem(String value, int itemHeight) {
        this.value = value;
        this.itemHeight = itemHeight;
    }

    public StatisticsLineViewItem(String value, int itemWidth, int itemHeight) {
        this.value = value;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public String getViewHandlerName() {
        return StatisticsLineViewItemHandler.class.getName();
    }

    public int getValueGravity() {
        return valueGravity;
    }

    public void setValueGravity(int valueGravity) {
        this.valueGravity = valueGravity;
    }

    public String getValue() {
        return value;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
