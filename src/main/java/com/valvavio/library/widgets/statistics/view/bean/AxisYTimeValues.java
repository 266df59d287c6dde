package com.valvavio.library.widgets.statistics.view.bean;

import com.valvavio.library.widgets.statistics.view.chart.AxisYTimeValuesBuilder;

/**
 * One y-axis label: its text, its line colour and the builder whose sizes place it.
 */
public class AxisYTimeValues {
    private String value;
    private int color;
    private AxisYTimeValuesBuilder builder;

    /**
     * Keeps the builder itself, not a copy of its sizes.
     */
    public AxisYTimeValues(String value, int color, AxisYTimeValuesBuilder builder) {
        this.value = value;
        this.color = color;
        this.builder = builder;
    }

    public String getValue() {
        return value;
    }

    public AxisYTimeValuesBuilder getBuilder() {
        return builder;
    }
}
