/*
 * The first animation stage. Three dots start together at a corner point radius·(1+cos 45°) on
 * both axes, slide toward the ring centre joined by a line, then spread into a vertical column at
 * centerY−radius/2, centerY and centerY+radius/2. ContractInterpolator returns a positive fraction
 * during the first 60 % of the duration and a negative one afterward. createPoints uses the sign
 * to choose the phase and sets reversed so the connector shows only in the first phase. restart
 * reports onStart, and isComplete turns true once elapsed time passes the duration.
 */
package com.talnoza.comm.widget.progress;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ContractIndicator extends BaseIndicator {
    private float[] maxX;
    private float[] maxY;
    private float[] startX;
    private float[] startY;
    private float[] endX;
    private float[] endY;
    /**
     * Per-dot speed factors: dot 0 travels 20 % faster and reaches the centre first, dot 2 moves
     * at the plain rate.
     */
    private float[] scales = new float[]{1.2F, 1.1F, 1.0F};
    boolean reversed;

    public ContractIndicator(float centerX, float centerY, float radius,
                             float strokeWidth, int duration,
                             ProgressListener listener) {
        super(centerX, centerY, radius, strokeWidth, listener,
                new ContractInterpolator(duration, new float[]{.6f, .4f}));
        // With radius 100 each entry is 100·(1+0.7071) ≈ 170.71.
        maxX = new float[]{(float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4))};
        maxY = new float[]{(float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4))};
        startX = new float[]{centerX, centerX, centerX};
        startY = new float[]{centerY, centerY, centerY};
        endX = new float[]{centerX, centerX, centerX};
        endY = new float[]{centerY - 1 * radius / 2, centerY,
                centerY + 1 * radius / 2};
    }

    @Override
    public List<CirclePoint> createPoints() {
        List<CirclePoint> points = new ArrayList<CirclePoint>(3);

        long forward = System.currentTimeMillis() - startTime;
        float f = interpolator.getInterpolation(forward);
        if (f >= 0) {
            reversed = true;
            for (int i = 0; i < maxX.length; i++) {
                CirclePoint p = new CirclePoint();
                // Example with max 170.71, centerX 120, f 0.5, scale 1.2: x = 170.71 +
                // (120−170.71)·0.6 ≈ 140.28.
                float x = maxX[i] + (startX[i] - maxX[i]) * f * scales[i];
                float y = maxY[i] + (startY[i] - maxY[i]) * f * scales[i];
                // Scales above 1 push f·scale past 1, so the clamp holds each dot at the centre
                // instead of overshooting; with f 1 and scale 1.2 the x above would be 109.86,
                // clamped to 120.
                x = Math.max(startX[i], x);
                y = Math.max(startY[i], y);
                p.setCenterX(x);
                p.setCenterY(y);
                p.setRadius(strokeWidth);
                points.add(p);
            }
        } else {
            reversed = false;
            // In the second phase |f| grows from just above 0 to 1, moving each dot from the
            // centre to its column position; there is no clamp here.
            float d = Math.abs(f);
            for (int i = 0; i < maxX.length; i++) {
                CirclePoint p = new CirclePoint();
                float x = startX[i] + (endX[i] - startX[i]) * d;
                float y = startY[i] + (endY[i] - startY[i]) * d;
                p.setCenterX(x);
                p.setCenterY(y);
                p.setRadius(strokeWidth);

                points.add(p);
            }
        }
        return points;
    }

    private static class ContractInterpolator extends ProgressInterpolator {
        private float[] segmentLengths;

        public ContractInterpolator(float duration, float[] ratios) {
            super(duration, ratios);
            float d1 = this.duration * ratios[0];
            // The two phase lengths in ms, e.g. duration 700 with ratio 0.6 gives 420 and 280.
            this.segmentLengths = new float[]{d1, duration - d1};
        }

        @Override
        public float getInterpolation(float currentPlayTime) {
            // running clears once elapsed passes the duration, but this frame still gets a value,
            // e.g. 720 ms of 700 gives −1.07.
            if (currentPlayTime > duration) {
                running = false;
            }

            // With 700 ms: 210 ms gives 0.5, 560 ms gives −(560−420)/280 = −0.5, and 700 ms gives
            // −1.
            if (currentPlayTime / duration <= ratios[0])
                return currentPlayTime / segmentLengths[0];
            else {
                return -(currentPlayTime - segmentLengths[0]) / segmentLengths[1];
            }
        }

        //启动
        public void start() {
            running = true;
        }

        public boolean isRunning() {
            return running;
        }
    }

    @Override
    public void restart(View view) {
        super.restart(view);
        // Called after super.restart, so the start time and interpolator are already reset when
        // listeners hear onStart.
        notifyStart();
    }

    @Override
    public boolean needsRedraw() {
        return interpolator.isRunning();
    }

    @Override
    public boolean shouldDrawConnector() {
        return reversed;
    }

    @Override
    public boolean isComplete() {
        // The view moves to the next stage as soon as the interpolator stops, either by passing
        // the duration or through stop().
        return !interpolator.isRunning();
    }

}
