// Stand-in for MPAndroidChart 3.1 (not served by any registry here): only what this app calls.
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in draws none, so only whether it is on is kept. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
