/*
 * A TextView that draws its text with a fill-and-stroke paint so the glyphs look heavier. Every
 * constructor sets the stroke width from DensityUtil.dp2px applied to 0.35, and onDraw puts that
 * width on the view's paint before each draw.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;

public class CustomFontTextView extends TextView {
    private int strokeWidth;

    public CustomFontTextView(Context context) {
        super(context);
        strokeWidth = DensityUtil.dp2px(getContext(), 0.35f);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtil.dp2px(getContext(), 0.35f);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = DensityUtil.dp2px(getContext(), 0.35f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This changes the view's own paint, so the stroke style and width stay set on it after
        // drawing.
        TextPaint paint = getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(getTextSize());
        super.onDraw(canvas);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Takes a dp value and stores the converted pixel width, which is applied on the next onDraw.
     */
    public void setStrokeWidth(float dpf) {
        this.strokeWidth = DensityUtil.dp2px(getContext(), dpf);
    }
}
