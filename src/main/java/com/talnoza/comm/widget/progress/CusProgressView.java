/*
 * A loading view that plays its background frame animation instead of drawing indicators. It reads
 * a stroke width attribute (default 60 px) and sets a drawable background. A start before the
 * first layout is only recorded in startPending, and onLayout then runs startAnimation.
 * startAnimation uses the background if it is an AnimationDrawable, restarts it, and reports
 * onStart. cancel, stop and dismiss each report onStop and then stop the animation.
 */
package com.talnoza.comm.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.comm.R;

public class CusProgressView extends View {
    private ProgressIndicator indicator;
    private ProgressListener listener;
    private float centerOffset;
    private final int strokeWidth;
    private boolean startPending;
    AnimationDrawable animation;
    private boolean laidOut;
    private int measuredHeight;
    private int measuredWidth;

    public CusProgressView(Context context) {
        this(context, null);
    }

    public CusProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CusProgressView);
        try {
            // The offset is in pixels; 60 is used when the attribute is absent.
            strokeWidth = a.getDimensionPixelOffset(R.styleable.CusProgressView_stroke_width, 60);
            setBackgroundResource(R.drawable.loading_frame);
        } finally {
            // TypedArray must be recycled once read; finally does this even if reading throws.
            a.recycle();
        }
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void start() {
        if (laidOut) {
            startPending = false;
            startAnimation();
        } else {
            startPending = true;
        }
    }

    void startAnimation() {
        // The lookup is cached once it succeeds; if the background is not an AnimationDrawable,
        // animation stays null and only the listener is notified.
        if (animation == null) {
            Drawable background = getBackground();
            if (background instanceof AnimationDrawable) {
                animation = (AnimationDrawable) background;
            }
        }

        if (animation != null) {
            // Stopping first puts playback into a stopped state before run resumes it, so repeated
            // start calls restart the animation.
            animation.stop();
            animation.run();
        }

        if (listener != null) {
            listener.onStart();
        }
    }

    public void cancel() {
        if (listener != null) {
            listener.onStop();
        }
        if (animation != null) {
            animation.stop();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onStop();
        }
        if (animation != null) {
            animation.stop();
        }
    }

    public void dismiss() {
        if (listener != null) {
            listener.onStop();
        }
        if (animation != null) {
            animation.stop();
        }
    }

    //消耗掉 start request
    boolean consumeStartRequest() {
        // Returns false when a start was still pending and clears it, and true when no start was
        // pending.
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

        // Integer division on both halves, e.g. height 201 and stroke 60 give 100 − 30 = 70.
        centerOffset = measuredHeight / 2 - strokeWidth / 2;

        // Set before the pending check so later start calls go straight to startAnimation.
        laidOut = true;
        if (startPending) {
            startPending = false;
            startAnimation();
        }
    }
}
