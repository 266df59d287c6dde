/*
 * Wraps a DateTimePicker with cancel and confirm buttons taken from view_year_time_pick_layout,
 * and hands the confirm tap the picker's millisecond value through a registered listener. Its code
 * matches DatetimePickView apart from the layout it inflates. No display columns are set in code,
 * so the columns shown come from the layout and the library's defaults. The setters and the getter
 * act on the picker reference stored during init, and the listener may be set at any time before a
 * tap.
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
 * @description: 时间控件
 */
public class YearTimePickView extends FrameLayout {
    private TextView tv_dialog_cancel;//取消
    private TextView tv_dialog_confirm;//确定
    private DateTimePicker dtp_date_time_picker;

    /**
     * One listener serves both buttons. Each click checks it for null, so unregistered taps are
     * ignored.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public YearTimePickView(Context context) {
        super(context);
        init(context, null);
    }

    public YearTimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YearTimePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public YearTimePickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor calls this. The ids looked up here must exist in
     * view_year_time_pick_layout.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_year_time_pick_layout, this);
        tv_dialog_cancel = findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(view1 -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onCancelClick();
            }
        });

        tv_dialog_confirm = findViewById(R.id.tv_dialog_confirm);
        // The picker field is read when the button is tapped, so assigning it after this line in
        // init still works.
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
        // With no picker found, the default is silently not applied.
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
     * Lets callers configure the picker directly, for example its displayed columns, which this
     * class leaves to the layout.
     */
    public DateTimePicker getDateTimePicker(){
        return dtp_date_time_picker;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener{
        void onCancelClick();
        void onConfirmClick(long millisecond);
    }
}
