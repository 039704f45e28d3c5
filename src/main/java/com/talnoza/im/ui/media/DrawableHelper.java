/*
 * Passes its arguments unchanged to DrawableUtil.createRoundRectDrawable, so both methods return
 * the same stroked rounded rectangle.
 */
package com.talnoza.im.ui.media;

import android.graphics.drawable.GradientDrawable;

/**
 * 描边圆角背景，见 DrawableUtil
 */
public class DrawableHelper {

    public static GradientDrawable createStrokedRoundDrawable(int fillColor, int strokeColor, int strokeWidth,
                                                              float dashWidth, float dashGap, float radius) {
        return DrawableUtil.createRoundRectDrawable(fillColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }
}
