/*
 * Holds one X-axis column: its label value, the bar rows drawn in it, a payload of type T, and the
 * builder it belongs to.
 */
package com.valvavio.library.widgets.statistics.view.bean;

import com.valvavio.library.widgets.statistics.view.chart.AxisYTimeValuesBuilder;

import java.util.List;

public class AxisXTimeValues<T> {
    /**
     * Left null by both constructors until setBarChartItemValues is called, so readers must handle
     * a null list.
     */
    private List<BarChartItemValues> barChartItemValues;
    private String value;
    private T data;
    /**
     * Only the two-argument constructor or setBuilder fills this; the no-argument constructor
     * leaves it null.
     */
    private AxisYTimeValuesBuilder builder;

    public AxisXTimeValues() { }

    public AxisXTimeValues(String value, AxisYTimeValuesBuilder builder) {
        this.value = value;
        this.builder = builder;
    }

    public List<BarChartItemValues> getBarChartItemValues() {
        return barChartItemValues;
    }

    public void setBarChartItemValues(List<BarChartItemValues> barChartItemValues) {
        this.barChartItemValues = barChartItemValues;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public AxisYTimeValuesBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(AxisYTimeValuesBuilder builder) {
        this.builder = builder;
    }
}
