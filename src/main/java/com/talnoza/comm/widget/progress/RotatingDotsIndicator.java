/*
 * The stage after the contraction. Three fixed dots stand in a vertical column through the centre,
 * and the canvas turns a further 18° each frame, so the column spins while frames keep coming. It
 * uses no interpolator, always asks for a redraw, reports onFinish when restarted, and completes
 * only after stop sets finished.
 */
package com.talnoza.comm.widget.progress;

import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RotatingDotsIndicator extends BaseIndicator {
    private float[] dotX;
    private float[] dotY;

    private int angle;
    private boolean finished;

    public RotatingDotsIndicator(float centerX, float centerY, float radius,
                                 float strokeWidth, ProgressListener listener) {
        super(centerX, centerY, radius, strokeWidth, listener, null);

        dotX = new float[]{centerX, centerX, centerX};
        // The same column the contraction ends on, so the hand-over shows no jump.
        dotY = new float[]{centerY - 1 * radius / 2, centerY, centerY + 1 * radius / 2};
    }

    @Override
    public void restart(View view) {
        super.restart(view);
        // Called after super.restart, so onFinish marks the moment the spinning starts.
        this.notifyFinish();
    }

    @Override
    public List<CirclePoint> createPoints() {
        List<CirclePoint> points = new ArrayList<CirclePoint>(3);

        for (int i = 0; i < dotX.length; i++) {
            CirclePoint p = new CirclePoint();
            p.setCenterX(dotX[i]);
            p.setCenterY(dotY[i]);
            p.setRadius(strokeWidth);
            points.add(p);
        }
        return points;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public boolean shouldDrawConnector() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return finished;
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
        // angle counts frames 0 to 119; 120·18° is 2160°, six full turns, so the wrap causes no
        // visible jump and one turn takes 20 frames.
        if (angle == 120) {
            angle = 0;
        }

        canvas.rotate(18 * (angle++), centerX, centerY);
    }

    @Override
    public void stop() {
        finished = true;
    }

}
