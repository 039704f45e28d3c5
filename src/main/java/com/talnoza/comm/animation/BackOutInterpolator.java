/*
 * Overshooting ease-out: 0→0, 0.5→1, 0.75→about 1.031, 1→1.
 */
package com.talnoza.comm.animation;

import android.view.animation.Interpolator;

public class BackOutInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float x)
    {
        x-=1.0f;
        return x*x*((1.0f + 1)*x + 1.0f) + 1.0f;
    }
}
