/*
 * Draws a circular progress ring in the top-left square of the view, whose side is the smaller of
 * width and height. onDraw reuses one Paint for an optional full background ring, an optional
 * rounded square over the middle third, and a progress arc from startAngle whose sweep is progress
 * / maxProgress of 360 degrees. setProgress stores the value and schedules a redraw with
 * postInvalidate, which may be called off the UI thread.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import com.talnoza.im.ui.R;

/**
 * 圆形进度条
 */
public class CircleProgressView extends View {
    private final static String  TAG = "CircleProgressBar";
    private Paint paint;
    private RectF progressRect;
    private int maxProgress = 100;
    private int progress = 0;
    private float strokeWidth = 12;
    private int bgColor;
    private int progressColor;

    private boolean hasBg;
    private boolean hasCenter;
    private int startAngle;


    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar2);
        progressColor = typedArray.getInt(R.styleable.CircleProgressBar2_progress_Color, Color.WHITE);
        bgColor = typedArray.getInt(R.styleable.CircleProgressBar2_progressBgColor, Color.WHITE);
        // getDimension returns pixels; without the attribute the stroke is 12 px.
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar2_progress_Width, 12);
        startAngle = typedArray.getInt(R.styleable.CircleProgressBar2_startAngle, -90);
        hasBg = typedArray.getBoolean(R.styleable.CircleProgressBar2_isHasBg, true);
        hasCenter = typedArray.getBoolean(R.styleable.CircleProgressBar2_isHasCenter, false);
        typedArray.recycle();
        init();

    }

    private void init() {
        progressRect = new RectF();
        paint = new Paint();

    }

    /**
     * The float drawRoundRect overload used for the center requires API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // Uses the smaller side so the ring stays circular; a 300 x 200 view draws in a 200 px
        // square at its top left.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by half the stroke keeps the ring inside the square: with side 100 and stroke
        // 12, the rect runs from 6 to 94.
        progressRect.left = strokeWidth / 2;
        progressRect.top = strokeWidth / 2;
        progressRect.right = width - strokeWidth / 2;
        progressRect.bottom = height - strokeWidth / 2;
        // The center square spans the middle third, for example 33 to 66 for a 100 px side.
        int fillXA = width / 3;
        int fillYA = height / 3;
        int fillXZ = width * 2 / 3;
        int fillYZ = height * 2 / 3;

        if (hasBg) {
            canvas.drawArc(progressRect, startAngle, 360, false, paint);
        }

        if (hasCenter) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(fillXA, fillYA, fillXZ, fillYZ, 8, 8, paint);
        }

        // The style is reset because the center fill switched the shared paint to FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        // For example, progress 30 of 100 sweeps 108 degrees.
        canvas.drawArc(progressRect, startAngle, 360 * ((float) progress / maxProgress), false, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
