/*
 * Cubic ease-in-out curve, since the overshoot parameter passed is 0. For example, t=0.25 gives
 * 0.0625 and t=0.75 gives 0.9375.
 */
package com.talnoza.comm.widget.toolbar;

import android.view.animation.Interpolator;

public class EaseInOutBackInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return  t < 0.5f? easeInBack(t * 2f, 0f) * 0.5f : (easeOutBack(t * 2f - 2f, 0f) + 2f) * 0.5f;
    }

    private float easeInBack(float t, float p1) {
        return t * t * ((p1 + 1f) * t - p1);
    }

    private float easeOutBack(float t, float p1) {
        return t * t * ((p1 + 1f) * t + p1);
    }
}
