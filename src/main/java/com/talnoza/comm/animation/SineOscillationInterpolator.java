/*
 * Period is 0.5 with a quarter-period shift: x=0 gives 0, 0.25 gives 2, 0.5 gives 0, and 1 gives 0
 * again.
 */
package com.talnoza.comm.animation;

import android.view.animation.Interpolator;

public class SineOscillationInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float x)
    {
//        无衰减，正弦
        double testPow = Math.pow(1d,-10f * x);
        float testSin = 0.5f/(4f);
        return (float) (testPow * Math.sin(((x-testSin)*2d*Math.PI)/0.5f)+1);
    }
}
