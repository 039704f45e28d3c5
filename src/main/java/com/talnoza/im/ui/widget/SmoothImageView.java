/*
 * Animates one value from 0 to 1 when entering, or from 1 to 0 when leaving, and maps it through
 * applyFraction to the black background's alpha and to a scale and translation. At 0 these place
 * the view over the thumbnail recorded by setOriginalInfo; at 1 they restore its laid-out full
 * size. The OnTransformListener gets the STATE_ constant when the animation ends. setOriginalInfo
 * has to be called before transformIn for the geometry to animate.
 */
package com.talnoza.im.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可缩放的大图，进场时从缩略图的位置和大小放大到全屏（黑色背景渐显），退场时反向缩回
 */
public class SmoothImageView extends PhotoView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private final ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);
    private OnTransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the thumbnail size in pixels and its screen position; until these are non-zero,
     * applyFraction only fades the background.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }

    public void transformIn() {
        // The background is attached only when entering; leaving reuses the same drawable, so its
        // alpha falls back to 0 as the view shrinks.
        setBackground(backgroundDrawable);
        startTransform(STATE_TRANSFORM_IN, 0f, 1f);
    }

    public void transformOut() {
        startTransform(STATE_TRANSFORM_OUT, 1f, 0f);
    }

    private void startTransform(final int state, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transformListener != null) {
                    transformListener.onTransformComplete(state);
                }
            }
        });
        animator.start();
    }

    /**
     * 0: 与缩略图重合；1: 全屏
     */
    private void applyFraction(float fraction) {
        backgroundDrawable.setAlpha((int) (255 * fraction));
        // Before layout, or without a thumbnail size, the scale ratios below would divide by zero
        // or collapse the view to nothing, so only the alpha is applied.
        if (getWidth() == 0 || getHeight() == 0 || originalWidth == 0 || originalHeight == 0) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Pivoting at the top-left corner makes the scaled view's corner land exactly where the
        // translation puts it.
        setPivotX(0);
        setPivotY(0);
        // Thumbnail 200x150 on a 1080x1920 view gives a start scale of about 0.185 by 0.078,
        // reaching 1 at fraction 1.
        setScaleX(lerp(originalWidth / (float) getWidth(), 1f, fraction));
        setScaleY(lerp(originalHeight / (float) getHeight(), 1f, fraction));
        // Subtracting the current translation from the on-screen position gives the untranslated
        // position; e.g. a thumbnail at (40, 300) and a view laid out at (0, 0) start at a
        // translation of (40, 300) and end at 0.
        setTranslationX(lerp(originalLocationX - (location[0] - getTranslationX()), 0f, fraction));
        setTranslationY(lerp(originalLocationY - (location[1] - getTranslationY()), 0f, fraction));
    }

    private static float lerp(float start, float end, float fraction) {
        // Linear interpolation: lerp(0.2, 1, 0.5) = 0.2 + 0.8 * 0.5 = 0.6.
        return start + (end - start) * fraction;
    }

    public interface OnTransformListener {
        void onTransformComplete(int state);
    }
}
