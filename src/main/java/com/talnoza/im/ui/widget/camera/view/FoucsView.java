/*
 * Draws a square focus frame for the camera screen: a stroked square whose side is a third of the
 * screen width, plus four short ticks pointing inward from the middle of each edge. Its measured
 * size is fixed and ignores the parent's constraints.
 */
package com.talnoza.im.ui.widget.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.im.ui.media.ScreenUtils;

public class FoucsView extends View {

    private int centerX;
    private int centerY;
    private int halfSide;
    private Paint paint;
    private int viewSize;

    public FoucsView(Context context) {
        this(context, null);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: a 1080 px screen gives viewSize 360, so each tick drawn below is 360 / 10 = 36
        // px long.
        viewSize = ScreenUtils.getScreenWidth(context) / 3;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xEE16AE16);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) (viewSize / 2.0);
        centerY = (int) (viewSize / 2.0);
        // Inset by 2 px, half of the 4 px stroke, so the square's outline stays inside the view;
        // for viewSize 360 it runs from 2 to 358.
        halfSide = (int) (viewSize / 2.0) - 2;
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(centerX - halfSide, centerY - halfSide, centerX + halfSide, centerY + halfSide, paint);
        canvas.drawLine(2, getHeight() / 2, viewSize / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - viewSize / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, viewSize / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - viewSize / 10, paint);
    }
}
