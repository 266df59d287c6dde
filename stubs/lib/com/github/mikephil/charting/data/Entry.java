// Stand-in for MPAndroidChart 3.1 (not served by any registry here): only what this app calls.
package com.github.mikephil.charting.data;

/** One value of a chart. */
public class Entry {

    private float y;
    private Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
