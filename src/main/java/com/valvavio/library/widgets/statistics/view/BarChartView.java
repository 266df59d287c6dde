/*
 * Hosts a bar chart built from two ISignRecyclerView lists inflated from a layout: a vertical one
 * for Y-axis labels and a horizontal one for X-axis columns. Data reaches the lists only through
 * the setters here. notifyChartData pulls the Y labels from an AbsAxisYValuesBuilder, which the
 * caller must set first. The chart size is read back from the two lists, so it is only meaningful
 * after layout.
 */
package com.valvavio.library.widgets.statistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvavio.library.widgets.statistics.R;
import com.valvavio.library.widgets.statistics.view.abs.AbsAxisYValuesBuilder;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;

import java.util.List;

public class BarChartView extends FrameLayout {
    private Context mContext;

    private ISignRecyclerView mRlvAxisYListView;
    private ISignRecyclerView mRlvAxisXListView;

    private AbsAxisYValuesBuilder axisYLabelBuilder;

    public BarChartView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor ends here. The layout must be inflated into this frame before findViewById
     * can find the two lists.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_bar_chat, this);
        mRlvAxisYListView = findViewById(R.id.rlv_axis_y_list);
        // The reverse-layout flag makes the first Y value sit at the bottom, so labels ascend
        // upward like a chart axis.
        mRlvAxisYListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        mRlvAxisXListView = findViewById(R.id.rlv_axis_x_list);
        mRlvAxisXListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAxisYValues(List<ISignDataType> axisYValuesList) {
        if (mRlvAxisYListView != null) {
            mRlvAxisYListView.setData(axisYValuesList);
        }
    }

    public void setAxisXValues(List<ISignDataType> axisXValuesList) {
        if (mRlvAxisXListView != null) {
            mRlvAxisXListView.setData(axisXValuesList);
        }
    }

    /**
     * Passes a position along with the list to addData, unlike the one-argument overload, which
     * replaces the whole list through setData.
     */
    public void setAxisXValues(int index, List<ISignDataType> axisXValuesList) {
        if (mRlvAxisXListView != null) {
            mRlvAxisXListView.addData(index, axisXValuesList);
        }
    }

    public void addMoreAxisXValues(List<ISignDataType> axisXValuesList) {
        if (mRlvAxisXListView != null) {
            mRlvAxisXListView.addMoreData(axisXValuesList);
        }
    }

    public AbsAxisYValuesBuilder getAxisYLabelBuilder() {
        return axisYLabelBuilder;
    }

    public void setAxisYLabelBuilder(AbsAxisYValuesBuilder builder) {
        this.axisYLabelBuilder = builder;
    }

    /**
     * Refreshes only the Y axis, replacing its labels with a fresh list from the builder. Without
     * a builder the call does nothing, and X data is never touched.
     */
    public void notifyChartData() {
        if (axisYLabelBuilder != null) {
            List<ISignDataType> axisYViewList = axisYLabelBuilder.getAxisYViewList();
            setAxisYValues(axisYViewList);
        }
    }

    public ISignRecyclerView getAxisYListView() {
        return mRlvAxisYListView;
    }

    public ISignRecyclerView getAxisXListView() {
        return mRlvAxisXListView;
    }

    /**
     * Both sizes are 0 until the lists are laid out. Width comes from the X list and height from
     * the Y list.
     */
    public int getBarChartWidth() {
        return mRlvAxisXListView.getWidth();
    }

    public int getBarChartHeight() {
        return mRlvAxisYListView.getHeight();
    }

    public List<ISignDataType> getAxisXListData() {
        return mRlvAxisXListView.getData();
    }

}
