/*
 * Holds shared interpolator instances and linear interpolation helpers for the toolbar package.
 * The fraction is not clamped, so values outside 0..1 extrapolate past the end values.
 */
package com.talnoza.comm.widget.toolbar;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class InterpolatorUtils {

    static final Interpolator linearInterpolator = new LinearInterpolator();
    static final Interpolator fastOutSlowInInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator = new android.support.v4.view.animation.FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    static float lerp(float startValue, float endValue,
                               float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Rounds only the offset. For example, lerp(0, 10, 0.25f) gives 0 + round(2.5) = 3.
     */
    static int lerp(int startValue, int endValue,
                             float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
