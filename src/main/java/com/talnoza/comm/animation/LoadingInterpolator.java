/*
 * Maps progress x to 1 − (1 − x)², which gives 0 at the start and 1 at the end.
 */
package com.talnoza.comm.animation;

import android.view.animation.Interpolator;

/**
 * Ease-out for the loading view's empty/error layout animation: fast start, slow finish.
 */
public class LoadingInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float x)
    {
        // At x = 0.5 the output is 0.75.
        return 1.0f - (1.0f - x) * (1.0f - x);
    }
}
