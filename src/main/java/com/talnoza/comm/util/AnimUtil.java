/*
 * Wraps View.animate() for alpha and Y translation; alphaAnim and slideView only forward to the
 * longer-named methods.
 */
package com.talnoza.comm.util;

import android.view.View;

/**
 * 简单的属性动画：透明度、Y 方向平移。
 */
public class AnimUtil {

    public static void animateAlpha(View view, int duration, float from, float to) {
        // Alpha jumps to from before animating, so the fade always starts there. Translation has
        // no start value and moves from wherever the view currently is.
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(duration).start();
    }

    public static void alphaAnim(View view, int duration, float from, float to) {
        animateAlpha(view, duration, from, to);
    }

    public static void animateTranslationY(View view, int duration, float toY) {
        view.animate().translationY(toY).setDuration(duration).start();
    }

    public static void slideView(View view, int durationMs, int toY) {
        animateTranslationY(view, durationMs, toY);
    }
}
