/*
 * The middle stage of the hide and dismiss chains. Three dots first converge on the ring centre
 * from a vertical column at y = radius/4, centerY and 7·radius/4. They then move out together
 * toward a corner point radius·(1+cos 45°) on both axes, joined by a line. PulseInterpolator
 * returns positive fractions during the first 40 % of the duration and negative ones afterward,
 * and createPoints picks the phase from the sign. stop does nothing, so the stage ends only when
 * its interpolator passes the duration.
 */
package com.talnoza.comm.widget.progress;

import java.util.ArrayList;
import java.util.List;

public class PulseIndicator extends BaseIndicator {
    private float[] maxX;
    private float[] maxY;
    private float[] startX;
    private float[] startY;
    private float[] endX;
    private float[] endY;
    /**
     * Speed factors for the outward phase: dot 0 moves fastest, so the three dots separate along
     * the diagonal.
     */
    private float[] scales = new float[]{1.2F, 1.1F, 1.0F};

    boolean reversed;

    public PulseIndicator(float centerX, float centerY, float radius,
                          float strokeWidth, int duration,
                          ProgressListener listener) {
        super(centerX, centerY, radius, strokeWidth, listener, new PulseInterpolator(duration, new float[]{.4f, .6f}));
        maxX = new float[]{(float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4))};
        maxY = new float[]{(float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4)),
                (float) (radius + radius * Math.cos(Math.PI / 4))};

        endX = new float[]{centerX, centerX, centerX};
        endY = new float[]{centerY, centerY, centerY};

        startX = new float[]{centerX, centerX, centerX};
        startY = new float[]{1 * radius / 4, centerY, 7 * radius / 4};

    }

    @Override
    public void stop() {
        // noop
    }

    @Override
    public List<CirclePoint> createPoints() {
        List<CirclePoint> points = new ArrayList<CirclePoint>(3);

        long forward = System.currentTimeMillis() - startTime;
        float f = interpolator.getInterpolation(forward);
        if (f >= 0) {
            reversed = false;
            for (int i = 0; i < startX.length; i++) {
                CirclePoint p = new CirclePoint();
                // In the first phase f runs from 0 to 1, e.g. f 0.5 puts dot 0 halfway between y
                // radius/4 and the centre.
                p.setCenterX(startX[i] + (endX[i] - startX[i]) * f);
                p.setCenterY(startY[i] + (endY[i] - startY[i]) * f);
                p.setRadius(strokeWidth);
                points.add(p);
            }
        } else {
            reversed = true;
            // 单独计算，否则 f<0, d > maxy
            float d = Math.abs(f);
            for (int i = 0; i < startX.length; i++) {
                CirclePoint p = new CirclePoint();
                float x = endX[i] + (maxX[i] - endX[i]) * d * scales[i];
                float y = endY[i] + (maxY[i] - endY[i]) * d * scales[i];
                // With r 70 and centerX 100 the limit is ≈119.5; dot 0 at d 1 would reach 100 +
                // 19.5·1.2 ≈ 123.4 and is held at 119.5.
                x = Math.min(maxX[i], x);
                y = Math.min(maxY[i], y);
                p.setCenterX(x);
                p.setCenterY(y);
                p.setRadius(strokeWidth);

                points.add(p);
            }
        }
        return points;
    }

    private static class PulseInterpolator extends ProgressInterpolator {
        private float[] segmentLengths;

        public PulseInterpolator(float duration, float[] ratios) {
            super(duration, ratios);
            float d1 = this.duration * ratios[0];
            // Example for 500 ms: phases of 200 and 300 ms; 100 ms gives 0.5, 350 ms gives −0.5,
            // 500 ms gives −1.
            this.segmentLengths = new float[]{d1, duration - d1};
        }

        public float getInterpolation(float currentPlayTime) {
            // Cleared once elapsed passes the duration, which makes isComplete true so the view
            // moves to the next stage.
            if (currentPlayTime > duration) {
                running = false;
            }
            if (currentPlayTime / duration <= ratios[0]) {
                return currentPlayTime / segmentLengths[0];
            } else {
                return -(currentPlayTime - segmentLengths[0]) / segmentLengths[1];
            }
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void start() {
            running = true;
        }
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
        // 当插值器动画完成时
        return !interpolator.isRunning();
    }

}
