/*
 * Holds one bar: a target label, a max and a min value in seconds, a color int and a payload of
 * type T.
 */
package com.valvavio.library.widgets.statistics.view.bean;

public class BarChartItemValues<T> {
    private String target;
    private long maxSeconds;
    private long minSeconds;
    private int color;
    private T data;
    private long duration;

    public BarChartItemValues() { }

    /**
     * Takes max before min; swapping them would make getDuration negative.
     */
    public BarChartItemValues( String target, long maxSeconds, long minSeconds, int color) {
        this.target = target;
        this.maxSeconds = maxSeconds;
        this.minSeconds = minSeconds;
        this.color = color;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public long getMinSeconds() {
        return minSeconds;
    }

    public void setMinSeconds(long minSeconds) {
        this.minSeconds = minSeconds;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Computed from the two bounds on every call, so setters take effect at once; for example,
     * 54120 and 38700 give 15420.
     */
    public long getDuration() {
        return maxSeconds - minSeconds;
    }
}
