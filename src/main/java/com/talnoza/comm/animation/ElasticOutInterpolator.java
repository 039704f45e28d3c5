/*
 * Elastic ease-out: a sine of period 0.55 damped by 2^(-10x) around 1. The quarter-period shift
 * makes x=0 give 0.
 */
package com.talnoza.comm.animation;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float x)
    {
        double testPow = Math.pow(2d,-10f * x);
        float testSin = 0.55f/(4f);
        return (float) (testPow * Math.sin(((x-testSin)*2*Math.PI)/0.55f)+1);
    }
}
