/*
 * Builds the wheel as a ScrollView around a vertical column of fixed-height TextViews: offset
 * blank rows, then the items, then offset blank rows. The view is measured to exactly 2 × offset +
 * 1 rows. Because of the leading blanks, a scroll of y maps to item index y / itemHeight. When the
 * finger lifts, a task polls the scroll every 50 ms until it stops, then snaps and reports the
 * item. Colours are refreshed on every scroll change.
 */
package midelix.android.com.midelix;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: the item in the middle row is the selected one. offset rows show
 * above and below it; after a scroll the wheel snaps to the nearest item and tells the listener.
 */
public class WheelView extends ScrollView {

    /**
     * Overridable callback of a finished scroll.
     */
    public static class OnWheelViewListener {
        public void onSelected(int position, String item) {
        }
    }

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private final LinearLayout itemsLayout;
    /**
     * 40 dp converted to px. Every row has this height, so after a snap the scroll is a whole
     * multiple of it.
     */
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    /**
     * The default 1 gives a 3-row wheel. setOffset changes it and rebuilds the rows.
     */
    private int offset = 1;
    private int selectedIndex;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Polls until two reads 50 ms apart agree, so a fling finishes before the snap. For example,
     * with itemHeight 120 px and scrollY 250, 250 / 120 ≈ 2.08 rounds to 2, so it scrolls to 240
     * and reports item 2.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
                return;
            }
            int index = Math.round(scrollY / (float) itemHeight);
            // Clamped to the item range. With no items this gives max(0, -1) = 0, and the isEmpty
            // check skips the listener.
            index = Math.max(0, Math.min(index, items.size() - 1));
            if (scrollY != index * itemHeight) {
                scrollTo(0, index * itemHeight);
            }
            selectedIndex = index;
            if (onWheelViewListener != null && !items.isEmpty()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    /**
     * Number of rows shown above (and below) the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        // Copies the list first because setItems clears items before reading its argument; passing
        // items itself would leave the wheel empty.
        setItems(new ArrayList<>(items));
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItemView(""));
        }
        for (String item : items) {
            itemsLayout.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItemView(""));
        }
        // Keeps the old selection when it still fits. Shrinking from 10 items to 4 moves index 7
        // to 3, and no items gives 0; the scroll position is not changed here.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        refreshItemColors();
        requestLayout();
    }

    public void setSeletion(int position) {
        // position must be between 0 and size - 1, because getSeletedItem indexes items with it
        // unchecked.
        selectedIndex = position;
        // Posted so the scroll runs after layout has given the rows their height. onScrollChanged
        // then recolours the rows, and the listener is not called.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
        refreshItemColors();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    private void refreshItemColors() {
        // The window's top row is scrollY / itemHeight, and the selected row sits offset rows
        // below it. For example, scrollY 240 with itemHeight 120 and offset 1 gives child 3, which
        // is item 2.
        int middle = Math.round(getScrollY() / (float) itemHeight) + offset;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // offset 1 gives 3 rows, which at itemHeight 120 px is 360 px, whatever height the parent
        // offers.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the lift starts the poll, and the poll waits out a fling that keeps scrolling after
        // ACTION_UP.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
