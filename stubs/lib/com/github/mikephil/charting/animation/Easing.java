// Stand-in for MPAndroidChart 3.1 (not served by any registry here): only what this app calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return t * t / 2f;
        }
        t -= 1f;
        return -(t * (t - 2f) - 1f) / 2f;
    };
}
