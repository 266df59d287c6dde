/*
 * Builds the same cancel and confirm wrapper around a DateTimePicker as DatetimePickView, but
 * inflates its own layout and looks up the buttons by the tv_hourDialog_* ids. During init it also
 * restricts the picker's columns, so confirm still reports a full millisecond value that is read
 * from a picker showing only hour and minute. The bound setters and the getter share the one
 * picker reference stored in init. The listener fires onCancelClick or onConfirmClick, and both
 * calls are skipped while no listener is set.
 */
package midelix.android.com.midelix.app.widgets.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loper7.date_time_picker.DateTimePicker;

import midelix.android.com.midelix.app.R;

/**
 * @description: 小时、分钟时间控件
 */
public class HourTimePickView extends FrameLayout {
    private TextView tv_dialog_cancel;//取消
    private TextView tv_dialog_confirm;//确定
    private DateTimePicker dtp_date_time_picker;

    /**
     * Null until registered, and the click handlers check it on every tap.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public HourTimePickView(Context context) {
        super(context);
        init(context, null);
    }

    public HourTimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HourTimePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HourTimePickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs from every constructor. The lookups must match the ids in view_hour_time_pick_layout,
     * or setOnClickListener would be called on null.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_hour_time_pick_layout, this);
        tv_dialog_cancel = findViewById(R.id.tv_hourDialog_cancel);
        tv_dialog_cancel.setOnClickListener(view1 -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onCancelClick();
            }
        });

        tv_dialog_confirm = findViewById(R.id.tv_hourDialog_confirm);
        // Reads the picker field at tap time, after init has assigned it further down.
        tv_dialog_confirm.setOnClickListener(view12 -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick(dtp_date_time_picker.getMillisecond());
            }
        });

        dtp_date_time_picker = findViewById(R.id.dtp_date_time_picker);
        // Library settings are applied right after the lookup, so they are in place before any
        // caller sets a default, min or max.
        dtp_date_time_picker.setGlobal(0);
        // 只显示小时和分钟
        dtp_date_time_picker.setDisplayType(new int[]{3, 4});
    }

    /**
     * 初始默认日期时间毫秒值
     * @param millisecond 毫秒值
     */
    public void setDefaultMillisecond(long millisecond) {
        // Skips the call when the picker view is absent, instead of throwing.
        if (dtp_date_time_picker != null) {
            dtp_date_time_picker.setDefaultMillisecond(millisecond);
        }
    }

    /**
     * 设置最小时间
     * @param millisecond 毫秒值
     */
    public void setMinMillisecond(long millisecond) {
        if (dtp_date_time_picker != null) {
            dtp_date_time_picker.setMinMillisecond(millisecond);
        }
    }

    /**
     * 设置最大时间
     * @param millisecond 毫秒值
     */
    public void setMaxMillisecond(long millisecond) {
        if (dtp_date_time_picker != null) {
            dtp_date_time_picker.setMaxMillisecond(millisecond);
        }
    }

    public DateTimePicker getDateTimePicker(){
        return dtp_date_time_picker;
    }

    /**
     * Replaces any earlier listener. Passing null makes both buttons do nothing.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener{
        void onCancelClick();
        void onConfirmClick(long millisecond);
    }
}
