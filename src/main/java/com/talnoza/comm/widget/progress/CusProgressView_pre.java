/*
 * A loading view that draws a chain of indicator stages on its own canvas. start, deferred until
 * the first layout, builds a ContractIndicator followed by a RotatingDotsIndicator. Each onDraw
 * draws the current stage and then either moves to its next stage once it is complete, restarting
 * it, or asks for another frame 30 ms later while it needs redraw. hide and dismiss replace
 * whatever follows the current stage with a PulseIndicator and a final stage, then stop the
 * current stage so the chain moves on. If start was still waiting for layout, they only drop it
 * and report onStop.
 */
package com.talnoza.comm.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.comm.R;

public class CusProgressView_pre extends View {
    private ProgressIndicator indicator;
    private ProgressListener listener;
    private float centerOffset;
    private final int strokeWidth;
    private boolean startPending, laidOut;
    private int measuredHeight;
    private int measuredWidth;

    public CusProgressView_pre(Context context) {
        this(context, null);
    }

    public CusProgressView_pre(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CusProgressView);
        try {
            strokeWidth = a.getDimensionPixelOffset(R.styleable.CusProgressView_stroke_width, 60);
        } finally {
            a.recycle();
        }
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            indicator.draw(this, canvas);
            // Runs after drawing, so the frame just shown still belongs to the old stage and the
            // new stage starts on the next frame.
            updateIndicator();
        }
    }

    private void updateIndicator() {
        if (indicator.isComplete()) {
            ProgressIndicator next = indicator.getNext();
            if (next != null) {
                indicator = next;
                // This branch posts no delayed frame itself; restart's postInvalidate keeps the
                // loop going. When a complete stage has no next, no more frames are requested and
                // the last frame stays on screen.
                next.restart(this);
            }
        } else if (indicator.needsRedraw()) {
            // 30 ms between frames gives roughly 33 frames per second, less the drawing time.
            postInvalidateDelayed(30);
        }
    }

    public void start() {
        if (laidOut) {
            startPending = false;
            createIndicator();
        } else {
            startPending = true;
        }
    }

    void createIndicator() {
        // Example for a 200×200 view with stroke 60: centre (100, 100), ring radius 70, dot radius
        // 30, contraction 700 ms.
        indicator = new ContractIndicator(measuredWidth / 2,  //围绕中心点收缩剩余点
                measuredHeight / 2, centerOffset, strokeWidth / 2, 700, listener);
        indicator.setNext(new RotatingDotsIndicator(measuredWidth / 2, measuredHeight / 2,//旋转
                centerOffset, strokeWidth / 2, listener));
        indicator.restart(this);
    }

    public void hide() {
        if (!consumeStartRequest()) {
            if (listener != null) {
                listener.onStop();
            }
        } else {
            //收缩线
            PulseIndicator pi = new PulseIndicator(measuredWidth / 2, measuredHeight / 2,
                    centerOffset, strokeWidth / 2, 500, listener);
            pi.setNext(new PulseLineProgress(
                    measuredWidth / 2, measuredHeight / 2,
                    centerOffset, strokeWidth / 2, 200, listener));

            // setNext replaces the current stage's successor, so when called during the
            // contraction the rotating stage is skipped.
            indicator.setNext(pi);
            // For the contraction this clears its interpolator and for the rotating stage it sets
            // finished; either makes isComplete true on the next onDraw, which then hands over to
            // the pulse.
            indicator.stop();
        }
    }

    public void stop() {
        if (indicator != null) {
            indicator.stop();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void dismiss() {
        // consumeStartRequest returns false when the start was still waiting for layout; that
        // start is dropped and no indicator is built.
        if (!consumeStartRequest()) {
            if (listener != null) {
                listener.onStop();
            }
        } else {
            PulseIndicator pi = new PulseIndicator(measuredWidth / 2, measuredHeight / 2,
                    centerOffset, strokeWidth / 2, 500, listener);
            pi.setNext(new LineIndicator(
                    measuredWidth / 2, measuredHeight / 2,
                    centerOffset, strokeWidth / 2, 200, listener));

            indicator.setNext(pi);
            indicator.stop();
        }
    }

    //消耗掉 start request
    boolean consumeStartRequest() {
        // Returns false and clears the flag when a start was pending, and true otherwise.
        if (startPending) {
            startPending = false;
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Integer arithmetic, e.g. height 200 and stroke 60 give a ring radius of 70.
        centerOffset = measuredHeight / 2 - strokeWidth / 2;
        laidOut = true;
        if (startPending) {
            startPending = false;
            createIndicator();
        }
    }
}
