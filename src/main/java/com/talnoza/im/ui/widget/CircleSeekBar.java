/*
 * Draws a full background ring and, over it, a clockwise arc whose sweep is proportional to the
 * clamped progress and starts at the top of the view. setCurProcess stores the value and asks for
 * a redraw, and onDraw turns it into an angle.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（录音对话框）：进度单位为毫秒，满圈 60 秒
 */
public class CircleSeekBar extends View {

    private static final int MAX_PROCESS = 60000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int curProcess;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF2FB66B"));
    }

    public void setCurProcess(int curProcess) {
        // Clamps to 0..MAX_PROCESS, e.g. 70000 becomes 60000 and -5 becomes 0, so the sweep never
        // passes one full turn or runs backwards.
        this.curProcess = Math.max(0, Math.min(curProcess, MAX_PROCESS));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        // Insets the bounds by half the stroke width, so the stroke stays inside the view instead
        // of being cut off at the edges.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at -90 degrees, which is the top; 15000 ms gives 360 * 15000 / 60000 = 90
        // degrees, a quarter ring.
        canvas.drawArc(bounds, -90, 360f * curProcess / MAX_PROCESS, false, progressPaint);
    }
}
