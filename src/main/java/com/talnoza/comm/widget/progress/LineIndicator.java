/*
 * The last stage of the dismiss chain. On a canvas rotated 45° about the centre, two pairs of dots
 * stretch into a horizontal and a vertical stroke, each from −0.5·radius to +0.5·radius, which
 * together form an X. LineInterpolator returns elapsed time divided by the duration, and once that
 * reaches 1 each frame schedules a delayed onStop. stop is ignored and isComplete is always false,
 * so this stage never hands off. Frames keep coming until elapsed time exceeds the duration.
 */
package com.talnoza.comm.widget.progress;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class LineIndicator extends BaseIndicator {
    private final float[] startX;
    private final float[] startY;
    private final float[] endX;
    private final float[] endY;
    private float speeds[] = new float[]{1.f, 1.f, 1.f, 1.f};

    public LineIndicator(float centerX, float centerY, float radius,
                         float strokeWidth, int duration,
                         ProgressListener listener) {
        super(centerX, centerY, radius, strokeWidth, listener,
                new LineInterpolator(duration, null));

        // Dots 0 and 1 move along the horizontal axis and dots 2 and 3 along the vertical one;
        // each pair starts at −0.7r and −0.5r and ends at −0.5r and +0.5r.
        startX = new float[]{centerX - .7f * radius, centerX - .5f * radius,
                centerX, centerX};
        startY = new float[]{centerY, centerY, centerY - .7f * radius, centerY - .5f * radius};
        endX = new float[]{centerX - .5f * radius,
                centerX + .5f * radius, centerX, centerX};
        endY = new float[]{centerY, centerY, centerY - .5f * radius,
                centerY + .5f * radius};
    }

    @Override
    public void stop() {
        // noop
        // 拒绝主动停止
    }

    @Override
    protected void drawConnector(Canvas canvas, List<CirclePoint> points) {
        // Replaces the base first-to-last line with two separate strokes, one per dot pair.
        drawSegment(canvas, points.get(0), points.get(1));
        drawSegment(canvas, points.get(2), points.get(3));
    }

    private void drawSegment(Canvas canvas, CirclePoint topPoint, CirclePoint botPoint) {
        canvas.drawLine(topPoint.getCenterX(), topPoint.getCenterY(),
                botPoint.getCenterX(), botPoint.getCenterY(), linePaint);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
        // Rotating before the dots are placed turns the plus shape into an X.
        canvas.rotate(45, centerX, centerY);
    }

    @Override
    public List<CirclePoint> createPoints() {
        List<CirclePoint> points = new ArrayList<CirclePoint>(4);

        long forward = System.currentTimeMillis() - startTime;
        float f = interpolator.getInterpolation(forward);
        // From elapsed ≥ duration on, every frame that reaches this point posts its own delayed
        // onStop.
        if (f >= 1) {
            scheduleStop();
        }

        for (int i = 0; i < startX.length; i++) {
            float x = 0;
            float y = 0;
            CirclePoint p = new CirclePoint();
            switch (i) {
                case 0:
                case 1:
                    // Example with centerX 100, r 70, f 0.5: dot 1 moves from 65 toward 135 and is
                    // at x 100, dot 0 is at 58.
                    x = startX[i] + (endX[i] - startX[i]) * f * speeds[i];
                    y = startY[i] + (endY[i] - startY[i]) * f * speeds[i];
                    // Clamps the last frame, where f can exceed 1; f 1.05 would put dot 1 at
                    // 138.5, held to 135.
                    x = Math.min(endX[i], x);
                    break;
                case 2:
                case 3:
                    x = startX[i] + (endX[i] - startX[i]) * f * speeds[i];
                    y = startY[i] + (endY[i] - startY[i]) * f * speeds[i];
                    // The same clamp on the vertical pair, applied to y because these dots move
                    // only vertically.
                    y = Math.min(endY[i], y);
                    break;
                default:
                    x = startX[i] + (endX[i] - startX[i]) * f * speeds[i];
                    y = startY[i] + (endY[i] - startY[i]) * f * speeds[i];
                    break;
            }
            p.setCenterX(x);
            p.setCenterY(y);
            p.setRadius(strokeWidth);
            points.add(p);
        }

        return points;
    }

    @Override
    public boolean needsRedraw() {
        return interpolator.isRunning();
    }

    @Override
    public boolean shouldDrawConnector() {
        return true;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    private static class LineInterpolator extends ProgressInterpolator {
        public LineInterpolator(float duration, float[] ratios) {
            super(duration, ratios);
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public float getInterpolation(float input) {
            if (input > duration) {
                running = false;
            }
            return input / duration;
        }

        public void start() {
            running = true;
        }
    }

}
