/*
 * Draws the refresh header icon in three states: NONE shows a dot with two arcs on its flanks,
 * SPINNING turns the arcs while the centre dot cycles through circle, square and triangle shapes
 * that grow and shrink, and REWINDING shrinks the arcs onto the dot, then moves the dot up while
 * it shrinks. Two integer ValueAnimators drive spinAngle and rewindAngle, and their update
 * listeners post invalidates so onDraw reads the current angle and state. startSpin and
 * startRewind attach a listener and start their animator only when no animation is flagged, and
 * reset strips listeners, ends both animators and returns to NONE, which is why startRewind calls
 * reset first.
 */
package com.talnoza.comm.widget.recycle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talnoza.comm.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

@SuppressWarnings("all")
public class CommSmartRefreshHeaderView extends View {
    public static final String TAG = CommSmartRefreshHeaderView.class.getSimpleName();

    /**
     * These pixel sizes are computed once, when the class loads.
     */
    public static final int DEFAULT_SIZE = DensityUtil.dp2px(50);
    public static final int DOT_SIZE = DensityUtil.dp2px(4);
    public static final int STROKE_WIDTH = DensityUtil.dp2px(2.5f);

    /**
     * Its constants are the three values taken by the int state field.
     */
    public @interface HeaderState {
        int NONE = 0;
        int SPINNING = 1;
        int REWINDING = 2;
    }

    private ValueAnimator spinAnimator;
    private ValueAnimator.AnimatorUpdateListener spinListener;

    private ValueAnimator rewindAnimator;
    private ValueAnimator.AnimatorUpdateListener rewindListener;

    // 旋转的角度
    private int spinAngle = 0;
    // 回归的角度
    private int rewindAngle;

    private final Paint strokePaint;
    private Paint fillPaint;

    // 是否有在执行动画
    private boolean animating = false;

    /**
     * Chooses the onDraw branch; set by startSpin, startRewind, reset and setCurrentState.
     */
    private int state = HeaderState.NONE;

    public CommSmartRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CommSmartRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommSmartRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints use the same colour: fillPaint for the dot and shapes, strokePaint for the
        // flank arcs.
        int color = getContext().getResources().getColor(R.color.text_gray);
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = DEFAULT_SIZE;
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }

        if (rewindAnimator != null) {
            rewindAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ratio of the default size to twice the dot size, e.g. 100 px / 16 px = 6.25 when
        // DOT_SIZE is 8 px; dividing the height by it scales radius with the view.
        float maxSize = (float) DEFAULT_SIZE / (float) (DOT_SIZE * 2);
        float radius = getHeight() / maxSize;

        // radius reaches 2 * DOT_SIZE at the default height and never goes above it; with the
        // sample sizes a 100 px view gives 16 px and a 50 px view 8 px.
        if (radius > (DOT_SIZE * 2)) {
            radius = DOT_SIZE * 2;
        }

        // how far the flank arcs sit outside the dot
        float spread = radius - DOT_SIZE;

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        switch (state) {
            case HeaderState.NONE:
                canvas.save();
                canvas.translate(centerX, centerY);

                // Arcs appear only when radius exceeds DOT_SIZE, in a box of half-size DOT_SIZE +
                // 2 * spread, e.g. 8 + 16 = 24 px at 100 px height; smaller views draw just a dot
                // no larger than DOT_SIZE.
                if (radius > DOT_SIZE) {
                    radius = DOT_SIZE;
                    RectF rect = new RectF(-DOT_SIZE - spread * 2, -DOT_SIZE - spread * 2, DOT_SIZE + spread * 2, DOT_SIZE + spread * 2);
                    // draw flank out
                    canvas.drawArc(rect, -45, 90, false, strokePaint);
                    canvas.drawArc(rect, 135, 90, false, strokePaint);
                }

                canvas.drawCircle(0, 0, radius, fillPaint);
                canvas.restore();
                break;
            case HeaderState.SPINNING:
                canvas.save();
                // The arcs and the centre shape all rotate by spinAngle around the view centre.
                canvas.rotate(spinAngle, centerX, centerY);

                // Unlike NONE, the arcs are drawn here whatever the view height.
                RectF rect = new RectF(centerX - DOT_SIZE - spread * 2, centerY - DOT_SIZE - spread * 2, centerX + DOT_SIZE + spread * 2, centerY + DOT_SIZE + spread * 2);
                // draw flank out
                canvas.drawArc(rect, -45, 90, false, strokePaint);
                canvas.drawArc(rect, 135, 90, false, strokePaint);

                // draw transform circle shape
                int num = spinAngle / 360;
                // num counts whole turns and group pairs them, so each shape lasts two turns.
                int group = num / 2;
                int angle = spinAngle % 360;
                // Even turns grow the shape from 0 to DOT_SIZE and odd turns shrink it back, in
                // whole pixels.
                boolean isReverse = (num % 2) == 0;
                if (isReverse) {
                    angle = DOT_SIZE * angle / 360;
                } else {
                    angle = DOT_SIZE - (DOT_SIZE * angle / 360);
                }

                // Over the animator's 360 to 2519 range: turn 1 shrinks a circle, turns 2 and 3
                // grow and shrink a square, turns 4 and 5 do the same with a triangle, and turn 6
                // (group 3, so case 0) grows the circle before the repeat restarts at 360; e.g.
                // spinAngle 900 gives num 2, group 1, angle 180 and a square of half-side DOT_SIZE
                // / 2.
                switch (group % 3) {
                    case 0:
                        canvas.drawCircle(centerX, centerY, angle, fillPaint);
                        break;
                    case 1:
                        canvas.drawRect(new RectF(centerX - angle, centerY - angle, centerX + angle, centerY + angle), fillPaint);
                        break;
                    case 2:
                        Path path = new Path();
                        path.moveTo(centerX, centerY - angle);
                        // The three vertices lie on a circle of radius angle, 120 degrees apart,
                        // giving an upward-pointing equilateral triangle.
                        path.lineTo(centerX - (int)(angle * Math.cos(Math.PI * 30 / 180)), centerY + (int)(angle * Math.sin(Math.PI * 30 / 180)));
                        path.lineTo(centerX + (int)(angle * Math.cos(Math.PI * 30 / 180)), centerY + (int)(angle * Math.sin(Math.PI * 30 / 180)));
                        path.close();
                        canvas.drawPath(path, fillPaint);
                        break;
                    default:
                        break;
                }

                canvas.restore();
                break;
            case HeaderState.REWINDING:
                // degrees is the position within the current half of the 0 to 359 sweep, and
                // fraction falls from 1 to just above 0 within each half.
                int degrees = rewindAngle % 180;

                float fraction = 1.0f - degrees / 180.0f;
                // First half: the arcs rotate with degrees and their box half-size shrinks from 3
                // * DOT_SIZE toward DOT_SIZE around a full dot; 3 * DOT_SIZE equals the NONE arc
                // box at the default height.
                if (rewindAngle >= 0 && rewindAngle < 180) {
                    canvas.save();
                    canvas.rotate(degrees, centerX, centerY);

                    float innerCircleSize = DOT_SIZE * (1f + fraction * 2);

                    // Reuses the rect variable declared in the SPINNING case, since all cases of a
                    // switch share one scope.
                    rect = new RectF(centerX - innerCircleSize, centerY - innerCircleSize, centerX + innerCircleSize, centerY + innerCircleSize);
                    // draw flank out
                    canvas.drawArc(rect, -45, 90, false, strokePaint);
                    canvas.drawArc(rect, 135, 90, false, strokePaint);

                    canvas.drawCircle(centerX, centerY, DOT_SIZE, fillPaint);
                    canvas.restore();
                } else {
                    // Second half: no arcs, and the dot moves from the centre toward the top while
                    // shrinking; e.g. rewindAngle 270 gives fraction 0.5, so y is centerY / 2 and
                    // the radius DOT_SIZE / 2.
                    canvas.drawCircle(centerX, centerY * fraction, fraction * DOT_SIZE, fillPaint);
                }

                break;
        }

    }

    private boolean isAnimating() {
        return animating;
    }

    private void createSpinAnimator() {
        // Starting at 360 makes the first turn count as num 1; 2159 + 360 ends one degree short of
        // 7 * 360.
        spinAnimator = ValueAnimator.ofInt(360, 2159 + 360);
        // 2159 degrees in 4.5 s at a constant rate, about 480 degrees per second, repeating until
        // reset or detach.
        spinAnimator.setDuration(4500);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);


        spinListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                spinAngle = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        };
    }

    private void createRewindAnimator() {
        // One pass from 0 to 359 degrees in 750 ms with no repeat, the same 750 the header returns
        // from onFinish.
        rewindAnimator = ValueAnimator.ofInt(0, 359);
        rewindAnimator.setDuration(750);
        rewindAnimator.setInterpolator(new LinearInterpolator());

        rewindListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rewindAngle = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        };
    }

    public void startSpin() {
        if (spinAnimator == null) {
            createSpinAnimator();
        }
        // The listener is added on each start because reset removes all update listeners.
        if (spinAnimator != null && !isAnimating()) {
            state = HeaderState.SPINNING;
            if (spinListener != null) {
                spinAnimator.addUpdateListener(spinListener);
            }
            spinAnimator.start();
            animating = true;
        }
    }

    public void startRewind() {
        // reset ends any spin and clears animating first, so the guard below passes even while
        // spinning.
        reset();
        if (rewindAnimator == null) {
            createRewindAnimator();
        }
        if (rewindAnimator != null && !isAnimating()) {
            state = HeaderState.REWINDING;
            if (rewindListener != null) {
                rewindAnimator.addUpdateListener(rewindListener);
            }
            rewindAnimator.start();
            animating = true;
        }
    }

    public void reset() {
        // Listeners go before end(), so the jump to the final value updates no angle; both checks
        // use animating, so nothing is ended when no animation was flagged.
        if (spinAnimator != null && animating) {
            spinAnimator.removeAllUpdateListeners();
            spinAnimator.end();

        }
        if (rewindAnimator != null && animating) {
            rewindAnimator.removeAllUpdateListeners();
            rewindAnimator.end();
        }

        // Flag and state return to NONE whether or not an animator was running; the new state
        // shows on the next draw.
        animating = false;
        state = HeaderState.NONE;
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * Changes only which onDraw branch runs; the animators and the animating flag are left as they
     * are.
     */
    public void setCurrentState(int state) {
        this.state = state;
    }
}
