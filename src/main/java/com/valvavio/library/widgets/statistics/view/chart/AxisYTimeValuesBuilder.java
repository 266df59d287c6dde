/*
 * Builds the Y-axis time labels of a bar chart and carries the sizes the axis and column handlers
 * use to lay out cells. The range from minSecond to maxSecond is cut into axisYCount equal steps,
 * and each step start becomes a formatted hour-minute label wrapped in an AxisYTimeViewItem. Each
 * label keeps a reference back to this builder, so the handlers read the chart height, width,
 * counts and color from it at bind time. Call the setters before build(), since build() reads the
 * current fields once.
 */
package com.valvavio.library.widgets.statistics.view.chart;

import android.graphics.Color;

import com.valvavio.library.widgets.statistics.BarChartTimeTool;
import com.valvavio.library.widgets.statistics.view.abs.AbsAxisYValuesBuilder;
import com.valvavio.library.widgets.statistics.view.bean.AxisYTimeValues;
import com.valvavio.library.widgets.statistics.view.viewhandler.AxisYTimeViewItem;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.util.ArrayList;
import java.util.List;

public class AxisYTimeValuesBuilder extends AbsAxisYValuesBuilder {

    //Y轴的最小和最大值
    private long minSecond;
    private long maxSecond;

    private int chartViewHeight;
    private int chartViewWidth;
    /**
     * Defaults to five rows and seven columns; no setter here changes axisXCount, so column width
     * is always chart width divided by seven.
     */
    private int axisYCount=5;
    private int axisXCount=7;
    /**
     * Semi-transparent default shared by the labels and the horizontal grid lines drawn in the
     * column cells.
     */
    private int color= Color.parseColor("#60222222");
    private boolean isShowYAxisLine=true;

    /**
     * Integer step, e.g. min 0, max 86400, count 5 gives step 17280 and labels at 0, 17280, 34560,
     * 51840 and 69120; the loop stops before count, so max itself gets no label. A count of zero
     * throws ArithmeticException here.
     */
    public AxisYTimeValuesBuilder build(){
        //把最小和最大值分为axisYCount段

        long secondOffset= (maxSecond-minSecond)/axisYCount;

        // A new list on every call, so rebuilding replaces the labels rather than appending to
        // them.
        axisYViewList=new ArrayList<>();

        for(int i = 0;i< axisYCount;i++){
            long time=this.minSecond+i*secondOffset;
            axisYViewList.add(new AxisYTimeViewItem(new AxisYTimeValues(BarChartTimeTool.formatHourMinuteOnDay(time),this.color,this)));

        }
        return this;
    }

    @Override
    public List<ISignDataType> getAxisYViewList() {
        return this.axisYViewList;
    }


    /**
     * Stays null until build() has run.
     */
    private List<ISignDataType> axisYViewList;
    public long getMaxSecond() {
        return maxSecond;
    }

    public AxisYTimeValuesBuilder setMaxSecond(long maxSecond) {
        this.maxSecond = maxSecond;
        return this;
    }

    public long getMinSecond() {
        return minSecond;
    }

    public AxisYTimeValuesBuilder setMinSecond(long minSecond) {
        this.minSecond = minSecond;
        return this;
    }

    public AxisYTimeValuesBuilder setAxisYCount(int axisYCount){
        this.axisYCount=axisYCount;
        return this;
    }

    public int getColor() {
        return color;
    }

    public boolean isShowYAxisLine() {
        return isShowYAxisLine;
    }

    public AxisYTimeValuesBuilder setShowYAxisLine(boolean showYAxisLine) {
        isShowYAxisLine = showYAxisLine;
        return this;
    }

    public AxisYTimeValuesBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public int getChartViewHeight() {
        return chartViewHeight;
    }

    /**
     * Divides by one less than the row count, e.g. height 400 with 5 rows gives 100; a count of 1
     * makes this divide by zero.
     */
    public int getItemViewHeight(){
        //每个View的高度相同
        int parentHeight=this.chartViewHeight;
        int itemHeight=parentHeight/(axisYCount-1);
        return itemHeight;
    }

    /**
     * Same value as getMaxSecond; the bar layout reads the range through these two methods.
     */
    public long getMaxValue(){
        return this.maxSecond;
    }

    public long getMinValue(){
        return this.minSecond;
    }

    @Override
    public int getAxisXCount() {
        return this.axisXCount;
    }

    @Override
    public int getAxisYCount() {
        return this.axisYCount;
    }

    public AxisYTimeValuesBuilder setChartViewHeight(int chartViewHeight) {
        this.chartViewHeight = chartViewHeight;
        return this;
    }

    @Override
    public int getChartViewWidth() {
        return this.chartViewWidth;
    }

    public AxisYTimeValuesBuilder setChartViewWidth(int chartViewWidth) {
        this.chartViewWidth = chartViewWidth;
        return this;
    }
}
