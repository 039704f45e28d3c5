/*
 * Draws a filled circle in an iconSize square at the view's top-left corner, over the normal
 * TextView text. In the fold state the circle holds a plus made of two crossing strokes.
 * setCurrentState(STATE_UNFOLD) starts progressAnimator, which grows a check-mark stroke from
 * nothing to full length. When that animation ends, an alpha fade runs, after which the state
 * becomes HIDDEN and the view GONE. Any other state cancels the running animations, restores
 * visibility and alpha, and redraws. The check path is measured once, on the first size change.
 */
package com.talnoza.kefang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.R;

/**
 * 动画演示类
 */
public class RightFoldTextView extends AppCompatTextView {

    /**
     * In FOLD the circle shows the plus, in UNFOLD it shows the growing check, and in HIDDEN no
     * icon is drawn; the view's own text is drawn in every state.
     */
    public static final int STATE_FOLD = 0;
    public static final int STATE_UNFOLD = 1;
    public static final int STATE_HIDDEN = 2;//隐藏

    private static final int DEFAULT_DURATION = 150;

    private Paint strokePaint;
    private Paint circlePaint;
    private Path foldPath;
    private Path animPath;

    private PathMeasure pathMeasure;

    private int viewWidth;
    private int viewHeight;
    /**
     * Duration in ms of the check animation. It is read only when initAnimators builds the
     * animator.
     */
    private int foldDuration = 300;
    /**
     * Temporary value: initPaints replaces it with 26dp in pixels, and the circle and both icon
     * paths are sized from it.
     */
    private int iconSize = 80;
    private float strokeWidth = 4;

    private boolean started;
    private int state;
    /**
     * Fraction from 0 to 1 of the check path that onDraw draws, updated by progressAnimator on
     * each frame.
     */
    private float progress;
    private float pathLength;
    private ValueAnimator progressAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator alphaAnimator;//淡出
    private Handler handler = new Handler();


    //显示缩放的View
    View scaleView;

    public RightFoldTextView(Context context) {
        super(context);
        init();
    }

    public RightFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // initPaints must run before initFoldPath because it sets iconSize. In the other order the
        // plus would be built from the 80 px placeholder.
        initPaints();
        initAnimators();
        initFoldPath();
    }

    private void initFoldPath() {
        foldPath = new Path();
        // Both strokes span 30% to 70% of iconSize. For example, with iconSize 78 px the
        // horizontal stroke runs from x 23.4 to 54.6 at y 38.22, and the vertical one mirrors it
        // at x 38.22.
        float x1 = (float) (iconSize * 0.3);
        float y1 = (float) (iconSize * 0.49);
        float x2 = (float) (iconSize * 0.7);
        float y2 = y1;
        foldPath.moveTo(x1, y1);
        foldPath.lineTo(x2, y2);

        float x3 = (float) (iconSize * 0.49);
        float y3 = (float) (iconSize * 0.3);
        float x4 = x3;
        float y4 = (float) (iconSize * 0.7);
        foldPath.moveTo(x3, y3);
        foldPath.lineTo(x4, y4);
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.WHITE);
        animPath = new Path();

        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_1FCEC3));
        circlePaint.setStrokeWidth(10);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        iconSize = DensityUtil.dp2px(getContext(), 26.0F);

    }

    private void initAnimators() {
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Android also calls onAnimationEnd after cancel(), so cancelling a running check
                // animation starts this fade as well.
                startAlphaFade();
            }
        });
        progressAnimator.setDuration(foldDuration);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void startAlphaFade() {
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fade leaves the view GONE in HIDDEN state; a later setCurrentState makes it
                // visible again with alpha 1.
                state = STATE_HIDDEN;
                invalidate();
                setVisibility(GONE);
            }
        });
        alphaAnimator.start();
    }

    private void startScaleXAnimation() {
        // The animator is created on first use and reused. It shrinks this view horizontally to a
        // tenth of its width over 200 ms and then sets it GONE.
        if (scaleXAnimator == null) {
            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.1f);
            scaleXAnimator.setDuration(200);
            scaleXAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });
        }
        scaleXAnimator.start();
    }

    /**
     * 动画作用于指定View
     */
    private void animateScaleView() {

        // Shrinks scaleView to half width over one second, anchored at its left edge by pivotX 0.
        // scaleView is dereferenced directly, so setScaleView must have supplied it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scaleView, "scaleX", 1f, 0.5f);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        scaleView.setPivotX(0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is stored. The check path depends only on iconSize, so
        // building it once is enough.
        if (viewWidth == 0 || viewHeight == 0) {
            this.viewWidth = w;
            this.viewHeight = h;
            initMeasurePath();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The superclass draws the text first, so the icon is painted on top of it.
        if (getVisibility() == VISIBLE) {
            if (state == STATE_UNFOLD) {
                drawIconBackground(canvas);
                animPath.reset();
                animPath.lineTo(0, 0);
                // Example with iconSize 78 px: the check's strokes are about 14.5 and 26.5 px
                // long, 41 px in total. At progress 0.5 the stop is about 20.5, so the first
                // stroke is complete and 6 px of the second is drawn.
                float stop = pathLength * progress;
                pathMeasure.getSegment(0, stop, animPath, true);
                canvas.drawPath(animPath, strokePaint);
            } else if (state == STATE_FOLD) {
                drawIconBackground(canvas);
                canvas.drawPath(foldPath, strokePaint);
            }
        }
    }

    private void initMeasurePath() {
        Path path = new Path();
        float x1 = (float) (iconSize * 0.3);
        // The check uses the same iconSize square at the view's top-left corner as the circle.
        float y1 = (float) (iconSize * 0.55);
        float x2 = (float) (iconSize * 0.45);
        float y2 = (float) (iconSize * 0.66);
        float x3 = (float) (iconSize * 0.7);
        float y3 = (float) (iconSize * 0.43);
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        pathLength = pathMeasure.getLength();
    }

    public void setCurrentState(int state) {
        // The cancels come first because cancel fires the end listeners. A running check animation
        // then starts the fade, and cancelling that fade sets HIDDEN and GONE. The lines below run
        // afterwards and restore visibility, alpha and the requested state.
        if (state != STATE_UNFOLD) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
        }
        setVisibility(VISIBLE);
        setAlpha(1.0f);
        if (state == STATE_UNFOLD) {
            // Calling UNFOLD again while already unfolded does not restart the animation. After
            // the fade ends the state is HIDDEN, so the next UNFOLD call starts it again.
            if (this.state != state) {
                this.state = state;
                if (progressAnimator == null) {
                    initAnimators();
                }
                progressAnimator.start();
            }
        } else {
            this.state = state;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            if (alphaAnimator != null && alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
            }
            if (scaleXAnimator != null && scaleXAnimator.isRunning()) {
                scaleXAnimator.cancel();
            }
            if (handler != null) {
                handler.removeCallbacks(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawIconBackground(Canvas canvas) {
        // Integer division: for an odd size such as 79 the centre and radius are 39, so the circle
        // is 78 px across.
        canvas.drawCircle(iconSize / 2, iconSize / 2, iconSize / 2, circlePaint);
    }

    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }
}
