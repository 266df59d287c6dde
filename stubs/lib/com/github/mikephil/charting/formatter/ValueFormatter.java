// Stand-in for MPAndroidChart 3.1 (not served by any registry here): only what this app calls.
package com.github.mikephil.charting.formatter;

/** Turns a drawn value into its text. */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
