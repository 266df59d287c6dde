/*
 * Shows a centred popup with a title, an optional tip line and a wheel of time strings, set up
 * through chained with* calls before show. The wheel listener keeps mSelectedIndex and
 * mSelectedTime current. Confirm passes them to the OnTimePickListener but does not close the
 * popup, while Cancel and the close icon dismiss it. While the popup is showing the activity
 * window is dimmed to alpha 0.7, and any dismissal restores it to 1.0. The title is cut and ends
 * with "..." when title, gap and time do not fit in the screen width minus 60dp.
 */
package midelix.android.com.midelix.popup;

import android.app.Activity;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.WheelView;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LocalControlTool;
import midelix.android.com.midelix.common.util.ScreemTool;

import java.util.List;

public final class SleepTimePickDialog implements View.OnClickListener {

    private Activity mContext = null;
    private PopupWindow popupWindow = null;
    private OnTimePickListener mOnTimePickListener;

    private TextView mTvDialogTitle;
    private TextView mTvSortTips;
    private WheelView mWvTimeWheel;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * These stay at 0 and "" until withData runs with non-empty data, so Confirm would report them
     * as they are.
     */
    private int mSelectedIndex = 0;
    private String mSelectedTime = "";

    private SleepTimePickDialog() {

    }

    public SleepTimePickDialog(Activity context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the PopupWindow supplies the container.
        View root = inflater.inflate(R.layout.dialog_sleep_time_pick, null, false);

        root.findViewById(R.id.iv_close_btn).setOnClickListener(this);

        mTvDialogTitle = root.findViewById(R.id.tv_dialog_title);
        mTvSortTips = root.findViewById(R.id.tv_sort_tips);
        mWvTimeWheel = root.findViewById(R.id.wv_time_wheel);
        mTvCancel = root.findViewById(R.id.tv_cancel);
        mTvConfirm = root.findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(v -> hide());
        mTvConfirm.setOnClickListener(v -> {
            if (mOnTimePickListener != null) {
                mOnTimePickListener.onTimePick(mSelectedIndex, mSelectedTime);
            }
        });

        // The final true makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Resets the dim on every dismissal, including ones that do not go through hide.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(mContext, 1.0f));
    }

    /**
     * The time is appended after the title and is also measured to decide how much of the title
     * fits.
     */
    public SleepTimePickDialog withTitle(String dialogTitle, String rentTime) {
        if (mTvDialogTitle != null) {
            mTvDialogTitle.setText(convertTitleCharSequence(dialogTitle, rentTime));
        }
        return this;
    }

    public SleepTimePickDialog withTopTips(String sortTips) {
        if (mTvSortTips != null) {
            mTvSortTips.setText(sortTips);
            mTvSortTips.setVisibility(TextUtils.isEmpty(sortTips) ? View.INVISIBLE : View.VISIBLE);
        }
        return this;
    }

    /**
     * Returns null instead of this for null or empty data, so a chain that continues after this
     * call must handle that.
     */
    public SleepTimePickDialog withData(List<String> data, String selectedValue) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        if (mWvTimeWheel != null) {
            mWvTimeWheel.setItems(data);
            mWvTimeWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int position, String item) {
                    super.onSelected(position, item);
                    mSelectedIndex = position;
                    mSelectedTime = item;
                }
            });
            // A value missing from the list gives -1 from indexOf, which is clamped to 0. For
            // example, ["22:00","23:00"] with "23:00" selects index 1, while "01:00" selects index
            // 0.
            if (!TextUtils.isEmpty(selectedValue)) {
                int selectedIndex = data.indexOf(selectedValue);
                if (selectedIndex <= 0) {
                    selectedIndex = 0;
                }
                mSelectedIndex = selectedIndex;
                mWvTimeWheel.setSeletion(selectedIndex);
                mSelectedTime = data.get(selectedIndex);
            } else {
                mSelectedIndex = 0;
                mSelectedTime = data.get(0);
            }
        }
        return this;
    }

    /**
     * Without an activity nothing is shown. The popup is centred over the content view, and the
     * dim is applied once it is visible.
     */
    public SleepTimePickDialog show() {
        if (mContext == null) {
            return this;
        }

        if (popupWindow != null) {
            View rootview = mContext.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
            setBackgroundAlpha(mContext, 0.7f);
        }
        return this;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Does nothing when the popup is not showing. The alpha reset repeats what the dismiss
     * listener does.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            setBackgroundAlpha(mContext, 1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    /**
     * Changes the whole activity window. A value of exactly 1 clears FLAG_DIM_BEHIND and any other
     * value sets it. Failures, such as a null activity, are printed and then ignored.
     */
    public static void setBackgroundAlpha(Activity mContext, float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            mContext.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //对标题字符串进行加工
    private SpannableStringBuilder convertTitleCharSequence(String titleTips, String orderTime) {
        // The width budget passed on is the screen width minus 60dp.
        String showTitle = cropDialogTitleStr(titleTips, orderTime, ScreemTool.getScreenWidth(mContext) - DisplayTool.dp2px(60));
        return getDisplayTitleSSB(showTitle, orderTime);
    }

    /**
     * The title is 18dp and the time 14dp, each in its own colour resource, joined by one space.
     */
    private static SpannableStringBuilder getDisplayTitleSSB(String titleTips, String orderTime) {
        SpannableStringBuilder displayTitleSSB = new SpannableStringBuilder();
        SpannableStringBuilder sbTitleTips = new SpannableStringBuilder(titleTips);
        SpannableStringBuilder sbOrderTime = new SpannableStringBuilder(orderTime);
        sbTitleTips.setSpan(new ForegroundColorSpan(LocalControlTool.getColor(R.color.color_696873))
                , 0, sbTitleTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbTitleTips.setSpan(new AbsoluteSizeSpan(DisplayTool.dp2px(18)),
                0, sbTitleTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbOrderTime.setSpan(new ForegroundColorSpan(LocalControlTool.getColor(R.color.color_abaab9)),
                0, sbOrderTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbOrderTime.setSpan(new AbsoluteSizeSpan(DisplayTool.dp2px(14)),
                0, sbOrderTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        displayTitleSSB.append(sbTitleTips).append(" ").append(sbOrderTime);
        return displayTitleSSB;
    }

    /**
     * Returns the title unchanged when it fits, otherwise the longest prefix plus "..." that fits.
     * Measuring uses the title TextView's own Paint, and changing its text size here is a side
     * effect on that view.
     */
    private String cropDialogTitleStr(String titleTips, String orderTime, int titleMaxLimitWidth) {
        if (TextUtils.isEmpty(titleTips)) {
            return "";
        }
        //1.传入的最大宽度无效
        if (titleMaxLimitWidth <= 0) {
            return titleTips;
        }

        //2.计算区域的可绘制区域
        int titleToDetailGapMargin = DisplayTool.dp2px(15);
        //2.1.绘制标题部分
        Paint tipsTitlePaint = mTvDialogTitle.getPaint();
        tipsTitlePaint.setTextSize(DisplayTool.dp2px(18));
        float titleLength = tipsTitlePaint.measureText(titleTips);

        //2.2.绘制时间部分
        tipsTitlePaint.setTextSize(DisplayTool.dp2px(14));
        float timeLength = tipsTitlePaint.measureText(orderTime);

        //标题+时间<dialog最宽处，正常返回
        if (titleMaxLimitWidth - timeLength - titleToDetailGapMargin > titleLength) {
            return titleTips;
        }

        int titleStrLength = titleTips.length();
        tipsTitlePaint.setTextSize(DisplayTool.dp2px(18));
        String usefulTitle = "";
        // Prefixes grow one character at a time and the loop stops at the first that no longer
        // fits. Suppose 100px is available and each character, including each dot, is 10px wide: 6
        // characters plus "..." take 90px and fit, but 7 take 100px, which is not less, so the
        // result is 6 characters plus "...". A one-character title, or a case where no prefix
        // fits, yields "".
        for (int i = 1; i < titleStrLength; i++) {
            String dealTips = titleTips.substring(0, i);
            float titleReferLength = tipsTitlePaint.measureText(dealTips + "...");
            //1.长度还没有超出可绘制区域
            if (titleReferLength < titleMaxLimitWidth - timeLength - titleToDetailGapMargin) {
                usefulTitle = dealTips + "...";
            } else {
                break;
            }
        }
        return usefulTitle;
    }

    /**
     * Replaces any earlier listener. With null, Confirm does nothing.
     */
    public void setOnTimePickListener(OnTimePickListener listener) {
        mOnTimePickListener = listener;
    }

    public interface OnTimePickListener {

        void onTimePick(int index, String selectedTime);

    }
}
