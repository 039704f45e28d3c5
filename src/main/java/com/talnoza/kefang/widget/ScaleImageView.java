/*
 * Clips all drawing to a rounded rectangle of a fixed size given by setInitSize, using the
 * inherited borderRadius field for the corners, and then lets the superclass draw inside that
 * clip.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ScaleImageView extends RoundImageView {
    private int initWidth;//用于裁剪圆角的宽度
    private int initHeight;//用于裁剪圆角的高度

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context) {
        super(context);
    }

    public void setInitSize(int initWidth, int initHeight) {
        this.initWidth = initWidth;
        this.initHeight = initHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is applied only when both sizes exceed the radius, so the default sizes of zero
        // leave drawing unclipped here. Each corner is a quadratic curve whose control point is
        // the rectangle's corner. For example, at 200×100 with radius 16 the top edge runs from x
        // 16 to 184, then curves down to (200, 16).
        if (initWidth > borderRadius && initHeight > borderRadius) {
            Path path = new Path();
            path.moveTo(borderRadius, 0);
            path.lineTo(initWidth - borderRadius, 0);
            path.quadTo(initWidth, 0, initWidth, borderRadius);
            path.lineTo(initWidth, initHeight - borderRadius);
            path.quadTo(initWidth, initHeight, initWidth - borderRadius, initHeight);
            path.lineTo(borderRadius, initHeight);
            path.quadTo(0, initHeight, 0, initHeight - borderRadius);
            path.lineTo(0, borderRadius);
            path.quadTo(0, 0, borderRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * dp转换成px
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
