package midelix.android.com.midelix.sec2th.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;

/**
 * One bar of the day chart: a block of the record's colour, as tall as the time it takes on the
 * chart, showing the record's kind and its value (duration or volume).
 */
public class StatisticsDayChartValueView extends AppCompatTextView {

    private OperateRecordInfoBean mOperateRecordInfoBean;
    private int mChartHeight;

    public StatisticsDayChartValueView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.parseColor("#333333"));
        setIncludeFontPadding(false);
    }

    public void setOperateRecordInfoBean(OperateRecordInfoBean operateRecordInfoBean) {
        // The record is only held here. Nothing in this view reads it.
        mOperateRecordInfoBean = operateRecordInfoBean;
    }

    public void setValues(String label, String value) {
        // trim drops the line break when one part is empty: ("", "30分钟") gives "30分钟".
        setText((label + "\n" + value).trim());
    }

    public void setChartHeight(int chartHeight) {
        // requestLayout is needed so onMeasure applies the new height.
        mChartHeight = chartHeight;
        requestLayout();
    }

    // 0: no colour for this record
    public void setChartViewColor(int colorRes) {
        if (colorRes != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * Until setChartHeight is called, the height is 0 and the bar takes no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the bar is as tall as its time on the chart, whatever its text needs
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mChartHeight, MeasureSpec.EXACTLY));
    }
}
