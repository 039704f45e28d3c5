/*
 * Shared state for the stages' time-to-fraction mapping. Subclasses map elapsed milliseconds to a
 * fraction in getInterpolation and clear running once the duration is passed. start sets running
 * and stop here clears it, so isRunning reports whether the stage is still moving.
 */
package com.talnoza.comm.widget.progress;

import android.view.animation.Interpolator;

public abstract class ProgressInterpolator implements Interpolator {
    protected float[] ratios;
    protected float duration;
    protected boolean running;

    public abstract void start();

    public abstract boolean isRunning();

    public ProgressInterpolator(float duration, float[] ratios) {
        this.ratios = ratios;
        this.duration = duration;
    }

    public void stop() {
        running = false;
    }

    public void onEnd() {
    }
}
