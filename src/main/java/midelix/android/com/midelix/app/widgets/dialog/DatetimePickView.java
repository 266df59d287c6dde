/*
 * Inflates a layout holding a DateTimePicker and cancel and confirm text buttons, then forwards
 * taps on those buttons to one registered listener. Cancel reports nothing, while confirm reports
 * the picker's current value in milliseconds. The setters and the getter all act on the picker
 * reference that init stores, so they work only after construction has inflated the layout.
 * Callers set the default, min and max through this view and register a listener to receive the
 * chosen time.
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
 * description: 时间控件
 */
public class DatetimePickView extends FrameLayout {
    private TextView tv_dialog_cancel;//取消
    private TextView tv_dialog_confirm;//确定
    private DateTimePicker dtp_date_time_picker;

    /**
     * Receives both button events. It stays null until setOnConfirmClickListener is called, and
     * each click checks it, so taps before registration do nothing.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public DatetimePickView(Context context) {
        super(context);
        init(context, null);
    }

    public DatetimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DatetimePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DatetimePickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor calls this, so each way of building the view inflates the same layout into
     * this FrameLayout and wires the same handlers.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_date_time_pick_layout, this);
        tv_dialog_cancel = findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(view1 -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onCancelClick();
            }
        });

        tv_dialog_confirm = findViewById(R.id.tv_dialog_confirm);
        // The lambda reads dtp_date_time_picker when tapped, not when it is created, so assigning
        // the field further down in init is still in time for any click.
        tv_dialog_confirm.setOnClickListener(view12 -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick(dtp_date_time_picker.getMillisecond());
            }
        });

        dtp_date_time_picker = findViewById(R.id.dtp_date_time_picker);
    }

    /**
     * 初始默认日期时间毫秒值
     * @param millisecond 毫秒值
     */
    public void setDefaultMillisecond(long millisecond) {
        // If the picker was not found in the layout, the call has no effect instead of throwing.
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

    /**
     * Gives callers the picker itself for library settings these wrappers don't cover.
     */
    public DateTimePicker getDateTimePicker(){
        return dtp_date_time_picker;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Separate from the same-named interfaces in the other picker views, so a listener written for
     * this class can't be passed to them.
     */
    public interface OnConfirmClickListener{
        void onCancelClick();
        void onConfirmClick(long millisecond);
    }
}
