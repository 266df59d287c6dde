/*
 * A bottom sheet for logging a breast feed, built entirely in code. init draws a dim full-size
 * overlay with a white panel at the bottom, holding a title, three side buttons, a WheelView of 1
 * to 60 minute items and a cancel/confirm row. selectSide keeps the chosen side in a field.
 * Confirm reads the wheel, turns the minutes into seconds and passes both values to the callback.
 * The view stays GONE until show().
 */
package midelix.android.com.midelix.sec2th.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import midelix.android.com.midelix.WheelView;

/**
 * Bottom sheet for a breast feed: pick the side (0 left, 1 both, 2 right) and the minutes; 确定
 * hands both to the callback as (side, seconds) and hides the sheet, 取消 or a tap outside only
 * hides it. Hidden until show().
 */
public class MilkOperateBottomView extends FrameLayout {

    /**
     * Upper end of the wheel; items run from "1分钟" to "60分钟".
     */
    private static final int MAX_MINUTES = 60;
    private static final int COLOR_SELECTED = 0xFFF0627D;
    private static final int COLOR_NORMAL = 0xFF999999;

    /**
     * Indexed by side code: 0 left, 1 both, 2 right.
     */
    private final TextView[] sideViews = new TextView[3];
    private WheelView minuteWheel;
    /**
     * Starts at left and keeps the last choice across hide and show, since nothing resets it.
     */
    private int side = 0;
    private OnMilkOperateCallback onMilkOperateCallback;

    public MilkOperateBottomView(Context context) {
        super(context);
        init();
    }

    public MilkOperateBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(0x80000000);
        // A tap on the dim area closes the sheet.
        setOnClickListener(v -> hide());
        setVisibility(GONE);

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panel is clickable so taps inside it stop there and do not reach the overlay's close
        // handler.
        panel.setClickable(true);
        int padding = dp(16);
        panel.setPadding(padding, padding, padding, padding);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        TextView title = text("选择喂奶时长", 0xFF333333);
        panel.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));

        LinearLayout sideRow = new LinearLayout(getContext());
        String[] sideNames = {"左侧", "双侧", "右侧"};
        for (int i = 0; i < sideNames.length; i++) {
            final int index = i;
            sideViews[i] = text(sideNames[i], COLOR_NORMAL);
            sideViews[i].setOnClickListener(v -> selectSide(index));
            // Width 0 with weight 1 splits the row into three equal parts.
            sideRow.addView(sideViews[i], new LinearLayout.LayoutParams(0, dp(40), 1));
        }
        panel.addView(sideRow);
        // Paints the default side as selected. It must run after all three views exist, because
        // selectSide recolours every entry of sideViews.
        selectSide(0);

        minuteWheel = new WheelView(getContext());
        List<String> minutes = new ArrayList<>();
        for (int i = 1; i <= MAX_MINUTES; i++) {
            minutes.add(i + "分钟");
        }
        minuteWheel.setItems(minutes);
        panel.addView(minuteWheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonRow = new LinearLayout(getContext());
        TextView cancel = text("取消", COLOR_NORMAL);
        cancel.setOnClickListener(v -> hide());
        TextView confirm = text("确定", COLOR_SELECTED);
        confirm.setOnClickListener(v -> {
            // The sheet is hidden before the callback runs, so a callback that reopens it is not
            // undone.
            hide();
            if (onMilkOperateCallback != null) {
                String item = minuteWheel.getSeletedItem();
                // The minute count is the item text without its "分钟" suffix; for example, "15分钟"
                // gives 15, reported as 900 seconds.
                long minute = Long.parseLong(item.substring(0, item.length() - "分钟".length()));
                onMilkOperateCallback.onMilkOperate(side, minute * 60);
            }
        });
        buttonRow.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttonRow.addView(confirm, new LinearLayout.LayoutParams(0, dp(44), 1));
        panel.addView(buttonRow);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void setOnMilkOperateCallback(OnMilkOperateCallback callback) {
        this.onMilkOperateCallback = callback;
    }

    /**
     * Stores the side and recolours all three entries, the chosen one in the selected colour and
     * the rest in the normal grey.
     */
    private void selectSide(int index) {
        side = index;
        for (int i = 0; i < sideViews.length; i++) {
            sideViews[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private TextView text(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Converts dp to pixels, truncated; at density 2.0, dp(16) gives 32.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnMilkOperateCallback {
        /**
         * @param side   0 left, 1 both sides, 2 right
         * @param second chosen duration in seconds
         */
        void onMilkOperate(int side, long second);
    }
}
