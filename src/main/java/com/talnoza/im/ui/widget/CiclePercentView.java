/*
 * Press-and-hold circle button: a touch held past clickThreshold switches it from an idle disc on
 * a background ring to a progress ring that fills from startAngle over totalTime. ACTION_DOWN goes
 * to onPressDown, which posts a delayed runnable that leaves the idle phase, calls
 * onLongPressStart and starts a CountDownTimer. Each tick turns elapsed time into a percent and a
 * sweep angle, then redraws. Releasing before the threshold reports onShortClick, later reports
 * onRelease, and reset restores the idle look. Radii from attributes are in dp and converted to
 * pixels once in initPaints.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.talnoza.im.ui.R;

/**
 * 左右百分比圆形显示 view
 */

public class CiclePercentView extends View {

    final String tag = CiclePercentView.class.getSimpleName();
    private int viewWidth;
    private int viewHeight;

    private Paint arcPaint;
    private Paint bgPaint;
    private Paint centerPaint;
    private int strokeWidth;
    private int initInnerRadius;
    private int initOuterRadius;
    private int innerRadius;
    private int outerRadius;
    private int innerColor;
    private int outerColor;
    private int startAngle;
    private int ringColor;
    private int ringWidth;
    private int sweepAngle;
    private RectF initialRect;
    private RectF outerRect;
    private RectF arcRect;
    private CountDownTimer timer;
    private int percent;
    private int totalTime = 10000;
    private boolean isPercentPhase = true;//true: 未开始计时, false: 显示进度
    private PercentClickListener listener;
    /**
     * 默认0.2s内点击都算作点击事件
     */
    private int clickThreshold = 200;//ms
    /**
     * Time of the last press or reset; dispatchClick measures the hold duration from it.
     */
    private long pressTime = System.currentTimeMillis();
    /**
     * Cleared by reset so a delayed long-press runnable that still runs does nothing.
     */
    private boolean pressed;
    private Handler handler = new Handler();
    private boolean touchEnabled = true;

    public interface PercentClickListener {
        void onShortClick();
        void onLongPressStart();
        void onRelease();
    }

    public CiclePercentView(Context context) {
        super(context);
        initPaints();
    }

    public CiclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CiclePercentView);
        initInnerRadius = arr.getInt(R.styleable.CiclePercentView_init_inner_radius, 40);//单位 dp
        initOuterRadius = arr.getInt(R.styleable.CiclePercentView_init_outer_radius, 50);
        innerRadius = arr.getInt(R.styleable.CiclePercentView_inner_radius, 0);
        outerRadius = arr.getInt(R.styleable.CiclePercentView_outer_radius, 0);
        innerColor = arr.getColor(R.styleable.CiclePercentView_inner_color, Color.WHITE);
        outerColor = arr.getColor(R.styleable.CiclePercentView_outer_color, Color.WHITE);
        startAngle = arr.getInt(R.styleable.CiclePercentView_start_angle, -90);
        ringColor = arr.getColor(R.styleable.CiclePercentView_ring_color, Color.GREEN);
        ringWidth = arr.getColor(R.styleable.CiclePercentView_ring_width, dpToPx(1));
        arr.recycle();
        initPaints();
    }

    /**
     * Converts the stored dp radii to px in place, so it must run exactly once per construction; a
     * second call would scale them again.
     */
    private void initPaints() {
        initInnerRadius = dpToPx(initInnerRadius);
        initOuterRadius = dpToPx(initOuterRadius);
        innerRadius = dpToPx(innerRadius);
        outerRadius = dpToPx(outerRadius);

        arcPaint = new Paint();
        arcPaint.setColor(ringColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        strokeWidth = dpToPx(8);
        arcPaint.setStrokeWidth(strokeWidth);


        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.halfwhite));

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is captured; later size changes keep the existing rects.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = w;
            viewHeight = h;

            if (initInnerRadius != 0) {
                // Clamps the idle radii to half the width: in a 200 px wide view, a 150 px outer
                // radius shrinks to 100 px.
                initInnerRadius = Math.min(viewWidth / 2, initInnerRadius);
            }
            if (initOuterRadius != 0){
                initOuterRadius = Math.min(viewWidth / 2, initOuterRadius);
            }

            // Every center uses viewWidth / 2 for both x and y, so the circle sits at (w/2, w/2).
            initialRect = new RectF(viewWidth/2 - initOuterRadius, viewWidth/2 - initOuterRadius,
                    viewWidth/2 + initOuterRadius, viewWidth/2 + initOuterRadius);
            outerRect = new RectF(viewWidth/2 - outerRadius, viewWidth/2 - outerRadius,
                    viewWidth/2 + outerRadius, viewWidth/2 + outerRadius);
            // Insetting by half the stroke keeps the 8 dp progress stroke inside outerRect instead
            // of straddling its edge.
            int offset = strokeWidth / 2;
            arcRect = new RectF(viewWidth/2 - outerRadius + offset, viewWidth/2 - outerRadius + offset,
                    viewWidth/2 + outerRadius - offset, viewWidth/2 + outerRadius - offset);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The idle phase draws the full background circle and then the center disc over it; the
        // progress phase uses the progress radii and adds the sweep arc on top.
        if (isPercentPhase) {
            bgPaint.setStrokeWidth(initOuterRadius - initInnerRadius);
            canvas.drawArc(initialRect, startAngle, 360, false, bgPaint);
            canvas.drawCircle(viewWidth / 2, viewWidth / 2, initInnerRadius, centerPaint);
        } else {
            bgPaint.setStrokeWidth(outerRadius - innerRadius);
            canvas.drawArc(outerRect, startAngle, 360, false, bgPaint);
            canvas.drawCircle(viewWidth / 2, viewWidth / 2, innerRadius, centerPaint);
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        }
    }


    private void updateSweep(int percent) {
        // Maps 0 to 100 percent onto degrees: 25 becomes 90 and 100 becomes a full 360.
        sweepAngle = (int) (percent / 100f * 360);
        invalidate();
    }

    public void setTotalTime(int ms) {
        this.totalTime = ms;
    }


    public void startCountdown() {
        // Ticks every hundredth of totalTime, so the default 10000 ms advances the arc about every
        // 100 ms; reset cancels the running timer through cancelTimer.
        timer = new CountDownTimer(totalTime, (long) (totalTime / 100f)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share of totalTime: 7500 ms left of 10000 gives 25 percent.
                percent = (int) (((float)(totalTime - millisUntilFinished) / totalTime) * 100);
                updateSweep(percent);
            }

            @Override
            public void onFinish() {
                // Forces the final 100 percent, since the last tick can land short of it.
                percent = 100;
                updateSweep(percent);
            }
        };
        timer.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, events are still consumed so views underneath get nothing, but no
        // listener call is made.
        if (!touchEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPressDown();
                break;
            case MotionEvent.ACTION_UP:
                dispatchClick();
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports onRelease only once the long press has started; a
                // cancelled short tap reports nothing.
                if (listener != null && !isPercentPhase) {
                    listener.onRelease();
                }
                reset();
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN keeps the following UP and CANCEL events coming to this
        // view.
        return true;
    }

    private void dispatchClick() {
        if (listener != null) {
            // A release less than 200 ms after the press counts as a short click: 150 ms calls
            // onShortClick, 600 ms calls onRelease.
            if (System.currentTimeMillis() - pressTime < clickThreshold) {
                listener.onShortClick();
            } else {
                listener.onRelease();
            }
        }
    }

    public void reset() {
        pressTime = System.currentTimeMillis();
        pressed = false;
        // Removes a pending long-press runnable so a quick tap never enters the progress phase.
        handler.removeCallbacksAndMessages(null);
        cancelTimer();
        isPercentPhase = true;
        percent = 0;
        updateSweep(percent);
    }

    private void onPressDown() {
        pressTime = System.currentTimeMillis();
        pressed = true;
        // After clickThreshold ms, if the finger is still down, switches to the progress phase and
        // starts the countdown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pressed) {
                    return;
                }
                isPercentPhase = false;
                if (listener != null) {
                    listener.onLongPressStart();
                }
                startCountdown();
            }
        }, clickThreshold);
    }




    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * dp to px
     */
    private int dpToPx(int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // 40 dp at density 3 gives 120.5, truncated to 120.
        return (int) (scale * dpValue + 0.5);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOnPercentViewOnClickListener(PercentClickListener l) {
        this.listener = l;
    }
}
