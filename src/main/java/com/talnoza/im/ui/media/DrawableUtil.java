/*
 * Builds a rectangular GradientDrawable with its fill, stroke and corner radius set in one call;
 * createRoundedBackground and DrawableHelper both delegate to createRoundRectDrawable.
 */
package com.talnoza.im.ui.media;

import android.graphics.drawable.GradientDrawable;

/**
 * 圆角矩形背景：填充色、描边色与宽度、虚线长度与间隔、圆角半径 (px)
 */
public class DrawableUtil {

    public static GradientDrawable createRoundRectDrawable(int fillColor, int strokeColor, int strokeWidth,
                                                           float dashWidth, float dashGap, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        // A dashWidth of 0 gives a solid stroke instead of a dashed one.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, int strokeWidth,
                                                           float dashWidth, float dashGap, float radius) {
        // Returns exactly what createRoundRectDrawable returns.
        return createRoundRectDrawable(fillColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }
}
