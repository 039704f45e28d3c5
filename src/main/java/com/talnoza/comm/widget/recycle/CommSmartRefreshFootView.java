/*
 * Draws a loading spinner: a filled dot with, when space allows, a ring of arcs around it, all
 * turned by a rotation angle that one ValueAnimator updates. startAnimation builds the animator
 * lazily, reattaches its update listener and optional adapter listener, and starts it; each update
 * stores the angle and posts an invalidate, and onDraw rotates the canvas by it. stopAnimation
 * strips all listeners before ending the animator and resets the angle, which is why
 * startAnimation has to re-add them. The animating flag blocks repeated starts and stops, and
 * onDetachedFromWindow cancels the animator.
 */
package com.talnoza.comm.widget.recycle;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.comm.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommSmartRefreshFootView extends View {
    private static final String TAG = "CustomFootView";
    public static final int DEFAULT_SIZE = 50;
    private int normalColor = 0xFFEEEEEE;
    private int animatingColor = 0xFFE75946;
    /**
     * Set in onDraw: 0 when only the dot fits, otherwise 2 dp used as the arc stroke.
     */
    private int strokeWidth;
    private float dotRadius;
    private float dotSpacing;
    private float[] dotScales = new float[]{1, 1, 1};
    private boolean animating = false;
    /**
     * Current rotation in degrees, 0 to 360, written by the update listener and read in onDraw.
     */
    private float rotation;
    private ArrayList<ValueAnimator> animators;
    /**
     * Kept per animator so startAnimation can re-add the listener after stopAnimation removes all
     * of them.
     */
    private Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private AnimatorListenerAdapter animatorListener;
    /**
     * Number of arcs around the dot; each spans 360 / dotCount minus 30 degrees.
     */
    private int dotCount = 4;
    private Paint paint;

    public CommSmartRefreshFootView(Context context) {
        this(context, null);
    }

    public CommSmartRefreshFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommSmartRefreshFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotSpacing = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(4);
        paint = new Paint();
        paint.setColor(Color.parseColor("#585858"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        dotRadius = DensityUtil.dp2px(context, 4);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants a 50 dp square; resolveSize lets an EXACTLY spec override it and an AT_MOST spec
        // cap it.
        int defaultSize = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(DEFAULT_SIZE);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animators != null) {
            for (int i = 0; i < animators.size(); i++) {
                animators.get(i).cancel();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four radii plus two spacings fit the smaller side; e.g. a 150 px view with 12 px spacing
        // gives (150 - 24) / 4 = 31.5 px.
        float radius = (Math.min(getWidth(), getHeight()) - dotSpacing * 2) / 4f;

        // centerX is offset left by 2 * radius + dotSpacing and the translate below adds that
        // back, so the drawing origin ends at width / 2; vertically it sits at 40% of the height.
        float centerX = getWidth()/ 2 - (2 * radius + dotSpacing);
        float centerY = (float) (getHeight() * 0.4);

        // save/restore keeps the translate and rotate from carrying into later draws.
        canvas.save();
        canvas.translate(centerX + 2 * radius + dotSpacing, centerY);
        canvas.rotate(rotation);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Small views draw only a dot of the computed radius; larger ones keep the dot at
        // dotRadius and add the arcs around it.
        if(radius <= dotRadius) {
            canvas.drawCircle(0, 0, radius, paint);
            strokeWidth = 0;
        } else {
            canvas.drawCircle(0, 0, dotRadius, paint);
            strokeWidth = DensityUtil.dp2px(getContext(), 2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // With 4 arcs: 360 / 4 - 30 = 60 degree arcs starting at 15, 105, 195 and 285, leaving
            // 30 degree gaps between them.
            int arcAngle = 360/dotCount -30;
            RectF arcRect = new RectF(-radius, -radius, radius, radius);
            int startAngle = 15;
            for(int i = 0; i< dotCount; i++) {
                canvas.drawArc(arcRect, startAngle, arcAngle, false, paint);
                startAngle += arcAngle + 30;
            }
        }
        canvas.restore();
    }

    private boolean isAnimating() {
        return animating;
    }

    private void createAnimators() {
        animators = new ArrayList<>();
        // Named scaleAnim but animates the rotation from 0 to 360 degrees, one turn per second.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 360);
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatMode(ValueAnimator.RESTART);
        // Plays once and then restarts 200 more times before it stops at 360.
        scaleAnim.setRepeatCount(200);

        // The adapter is attached here only if it was set before the first start; startAnimation
        // attaches it otherwise.
        if (animatorListener != null) {
            scaleAnim.addListener(animatorListener);
        }

        updateListeners.put(scaleAnim, new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rotation = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        animators.add(scaleAnim);

    }

    public void setIndicatorColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public void setNormalColor(@ColorInt int color) {
        normalColor = color;
    }

    public void setAnimatingColor(@ColorInt int color) {
        animatingColor = color;
    }


    public void startAnimation() {
        if (animators == null) {
            createAnimators();
        }
        if (animators != null && !isAnimating()) {
            for (int i = 0; i < animators.size(); i++) {
                ValueAnimator animator = animators.get(i);
                ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
                if (updateListener != null) {
                    animator.addUpdateListener(updateListener);
                    if (animatorListener != null) {
                        // Removing before adding keeps the adapter from being registered twice,
                        // since createAnimators may already have added it.
                        animator.removeListener(animatorListener);
                        animator.addListener(animatorListener);
                    }
                }
                animator.start();
            }
            animating = true;
        }
    }

    public void stopAnimation() {
        if (animators != null && animating) {
            animating = false;
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    // Listeners go before end(), so its jump to the final value writes no
                    // rotation, and the adapter gets no end callback from this stop;
                    // startAnimation adds them back.
                    animator.removeAllUpdateListeners();
                    animator.removeAllListeners();
                    animator.end();
                }
            }
            // The reset angle appears the next time the view draws.
            rotation = 0;
            dotScales = new float[]{1.0f, 1.0f, 1.0f};
        }
    }

    /**
     * Reaches the animator only when it is created or at the next startAnimation.
     */
    public void setAnimatorListenerAdapter(AnimatorListenerAdapter animatorListener) {
        this.animatorListener = animatorListener;
    }
}
