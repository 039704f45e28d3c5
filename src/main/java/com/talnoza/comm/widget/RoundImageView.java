/*
 * Clips an image view to a rounded rectangle. The corner size comes from an XML attribute in dp
 * and is converted to pixels once, at construction. onSizeChanged stores the laid-out size, and
 * onDraw builds a clip path from those stored values before the image view draws. No clipping
 * happens until a size has been recorded.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talnoza.comm.R;

/**
 * 自定义的圆角ImageView
 */
public class RoundImageView extends
        android.support.v7.widget.AppCompatImageView {

    String tag = RoundImageView.class.getSimpleName();
    /**
     * 圆角大小的默认值
     */
    int cornerRadius = 12;

    /**
     * Stays 0 until the first onSizeChanged, and onDraw only clips once both values exceed the
     * radius.
     */
    float viewWidth;
    float viewHeight;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(context, attrs, defStyle);
    }

    /**
     * 获取并初始化自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAppCompatImageView);
        // The attribute is read as a plain integer and treated as dp. When it is absent, the
        // default of 12 is kept.
        cornerRadius = typedArray.getInt(R.styleable.RoundAppCompatImageView_img_round_radius, cornerRadius);
        typedArray.recycle();
        // Example: 12 dp at density 2.0 gives 24.0, cast to 24 px. Fractional results are
        // truncated.
        cornerRadius = dpToPx(cornerRadius);
    }

    /**
     * 宽高值变化时会获取调用这个方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The size is recorded whenever it differs from the stored values.
        if (viewWidth != w || viewHeight != h) {
            // 取得这个View的宽高
            viewWidth = w;
            viewHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 用Path确定圆角裁剪范围后再绘制图片。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Both sides must exceed the radius. A 20 px wide view with a 24 px radius is drawn
        // unclipped.
        if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
            Path path = new Path();
            // Straight edges are inset by the radius on each end. Each corner is a quadratic curve
            // whose control point is the true corner. Example: for 100x60 with radius 10, the path
            // goes from (10,0) to (90,0), then curves to (100,10).
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            path.lineTo(cornerRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);
            // Applied before super.onDraw, so the drawable is cut by the path.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    /**
     * Uses the display metrics of this view's resources for the dp to pixel scale.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

}
