/*
 * Base for the animation stages, each holding a ring centre, radius, stroke width, an optional
 * interpolator and listener, and a link to the next stage. draw paints the outer ring, then
 * drawFrame calls the drawBackground hook (subclasses use it to rotate the canvas), asks the
 * subclass for this frame's dots through createPoints, fills them, and optionally joins the first
 * and last dot with a line. restart records the start time that subclasses subtract from the clock
 * to feed their interpolator.
 */
package com.talnoza.comm.widget.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import java.util.List;

public abstract class BaseIndicator implements ProgressIndicator {
    private ProgressListener listener;
    protected Paint linePaint;
    private Paint circlePaint;
    private ProgressIndicator next;
    protected float strokeWidth;
    protected float centerX;
    protected float centerY;
    protected float radius;
    protected long startTime;
    protected ProgressInterpolator interpolator;

    public BaseIndicator(float centerX, float centerY, float radius,
                         float strokeWidth, ProgressListener listener,
                         ProgressInterpolator interpolator) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.listener = listener;
        this.interpolator = interpolator;

        // Called from the constructor, so both paints exist before any draw.
        initPaints(strokeWidth);
    }

    @Override
    public final void setNext(BaseIndicator next) {
        this.next = next;
    }

    @Override
    public final ProgressIndicator getNext() {
        return next;
    }

    @Override
    public void restart(View trigger) {
        // Base time for the elapsed value that createPoints feeds to the interpolator.
        startTime = System.currentTimeMillis();
        if (interpolator != null)
            interpolator.start();
        if (trigger != null) {
            // postInvalidate may be called from any thread; it asks for the first frame of this
            // stage to be drawn.
            trigger.postInvalidate();
        }
    }

    @Override
    public void stop() {
        if (interpolator != null)
            interpolator.stop();
    }

    @Override
    public final void draw(CusProgressView_pre view, Canvas canvas) {
        // The ring must come first: drawRing sets the shared circlePaint to STROKE, and drawFrame
        // switches it to FILL with width 0 for the dots.
        drawRing(canvas);
        drawFrame(canvas);
    }

    protected void drawFrame(Canvas canvas) {
        drawBackground(canvas);
        // circlePaint is shared with drawRing, so its style and width are reset on every pass.
        circlePaint.setStrokeWidth(0);
        circlePaint.setStyle(Paint.Style.FILL);

        List<CirclePoint> circlePoints = createPoints();
        drawDots(canvas, circlePoints);
        drawConnector(canvas, circlePoints);
    }

    protected void drawBackground(Canvas canvas) {
    }

    void initPaints(float strokeWidth) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFFFFFFF);
        // The connector is 1.65 times the dot radius, e.g. strokeWidth 30 gives a 49.5 px line.
        linePaint.setStrokeWidth(strokeWidth * 1.65f);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xFFFFFFFF);
    }

    protected void drawConnector(Canvas canvas, List<CirclePoint> points) {
        if (shouldDrawConnector()) {
            // Needs a non-empty list; with one point it draws a zero-length line from that point
            // to itself.
            CirclePoint topPoint = points.get(0);
            CirclePoint botPoint = points.get(points.size() - 1);
            canvas.drawLine(topPoint.getCenterX(), topPoint.getCenterY(),
                    botPoint.getCenterX(), botPoint.getCenterY(), linePaint);
        }
    }

    private void drawDots(Canvas canvas, List<CirclePoint> points) {
        for (CirclePoint p : points) {
            canvas.drawCircle(p.getCenterX(), p.getCenterY(), p.getRadius(), circlePaint);
        }
    }

    protected void drawRing(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 1.5 times the dot radius, e.g. 30 becomes 45 px.
        circlePaint.setStrokeWidth(strokeWidth * 1.5F);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
    }

    public abstract List<CirclePoint> createPoints();

    public abstract boolean shouldDrawConnector();

    final void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    final void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    final void scheduleStop() {
        if (listener != null) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the UI thread during onDraw.
            Handler handler = new Handler();
            // Each call posts its own runnable, and onStop fires 300 ms after the call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onStop();
                }
            }, 300);
        }
    }

}
