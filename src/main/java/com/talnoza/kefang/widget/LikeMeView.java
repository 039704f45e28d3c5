/*
 * Draws a like button: an icon bitmap centred on a translucent black circle at the bottom of a
 * fixed-size view, toggled by a tap inside that circle. A tap while unliked calls startAnimation,
 * whose ValueAnimator callback rewrites shared rectangles, paints and the state field, then
 * invalidates so onDraw paints that frame. A tap while liked switches straight back to the unliked
 * icon. onMeasure fixes the size and onSizeChanged places dstRect from it; startAnimation reads
 * dstRect, so it needs a laid-out view. setState lets the owner set the shown icon directly.
 */
package com.talnoza.kefang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.R;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

public class LikeMeView extends View {

    /**
     * Log tag used by the per-frame position and alpha logging in the animation callback.
     */
    String tag = "LikeMeView";
    /**
     * STATE_ANIMATING is entered only from inside the animator callback, in the same frame that
     * fills the ghost rectangles onDraw needs for it.
     */
    public static final int STATE_UNLIKED = 0;
    public static final int STATE_LIKED = 1;
    public static final int STATE_ANIMATING = 2;

    private int state = STATE_UNLIKED;
    private boolean liked;
    private View.OnClickListener clickListener;
    /**
     * Amount subtracted from the bitmap size for the two side ghosts; a larger inset gives a
     * smaller ghost.
     */
    private int insetSize = 30;
    /**
     * Alpha lost per frame by the ghosts once the animation passes 90%, multiplied by ghostCount.
     */
    private int alphaStep = 30;
    private int ghostCount = 1;

    private Paint redPaint;

    Rect srcRect, dstRect, clipRect;
    Rect whiteRect;
    Rect redRect;
    Rect ghostCenterRect;
    Rect ghostLeftRect;
    Rect ghostRightRect;

    private Bitmap likeBitmap;
    private Bitmap unlikeBitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    private int radius;
    /**
     * Margin added on each side of the circle when onMeasure computes the width.
     */
    private float marginPx;

    /**
     * Horizontal centre of the circle and icon; onTouchEvent hit-tests against it.
     */
    private float centerX;
    private float baseY;

    private int viewWidth;
    private int viewHeight;

    private Paint shadowPaint;
    private Paint whitePaint;
    private Paint ghostPaint;

    public LikeMeView(Context context) {
        super(context);
        initResources(context);
    }

    public LikeMeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public LikeMeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * Sizes come from the liked bitmap only, and both bitmaps are drawn through the same srcRect,
     * so both are expected to share one size.
     */
    private void initResources(Context context) {
        likeBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.icon_like_me)).getBitmap();
        unlikeBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.icon_unlike_me)).getBitmap();

        bitmapWidth = likeBitmap.getWidth();
        bitmapHeight = likeBitmap.getHeight();

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#000000"));
        shadowPaint.setStrokeWidth(10);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        marginPx = dpToPx(16);
        // Circle radius is half of 40dp in pixels, so the shadow circle is 40dp across.
        radius = CommonUtils.dp2px(context, 40) / 2;
        ghostPaint = new Paint();
        redPaint = new Paint();
        whitePaint = new Paint();

    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Any state other than STATE_UNLIKED, STATE_ANIMATING included, marks the view as liked, so
     * the next tap unlikes it.
     */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_UNLIKED) {
            liked = false;
        } else {
            liked = true;
        }
        invalidate();
    }

    private Point startPoint;
    private Point controlPoint;
    private Point endPoint;
    private float deltaX;
    private float deltaY;

    private boolean showingOverlay;

    /**
     * Runs the like animation; dstRect must already be set by onSizeChanged. The side ghosts
     * travel from (dstRect.left + 10, dstRect.top) to (30, 0), because the second assignments of
     * startPoint.y and endPoint.y are the ones that take effect.
     */
    public void startAnimation() {
        startPoint = new Point();
        startPoint.x = dstRect.left + 10;
        startPoint.y = dstRect.top + 10;
        startPoint.y = dstRect.top;

        endPoint = new Point();
        endPoint.x = 30;
        endPoint.y = dstRect.top - (viewHeight * 1 / 4);
        endPoint.y = 0;

        // Distances covered over the whole run; each frame subtracts their share f from the start
        // point.
        deltaX = (float) (startPoint.x - endPoint.x);
        deltaY = (float) (startPoint.y - endPoint.y);

        // Resets per-run values so a second run starts like the first: ghosts opaque at inset 40,
        // red icon invisible, white icon opaque.
        insetSize = 40;
        ghostCount = 1;
        ghostPaint.setAlpha(255);
        redPaint.setAlpha(0);
        whitePaint.setAlpha(255);
        ghostCount = 1;

        // Animates 0 to 1000 over 500 ms at constant speed; the callback turns each value into a
        // fraction f from 0 to 1.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();

                float f = fraction(0, 1000, value);

                // The last frame (value 1000) leaves only the liked icon; all others draw the
                // animating frame.
                if (f == 1.0f) {
                    state = STATE_LIKED;
                    invalidate();
                } else {
                    state = STATE_ANIMATING;

                    // Side ghost position along the straight line; at f = 0.5, x sits halfway
                    // between startPoint.x and 30, then 2 more pixels left.
                    int x = (int) (startPoint.x - deltaX * f);
                    x -= 2;
                    int y = (int) (startPoint.y - deltaY * f);
                    Log.i(tag, String.format("x = %d, y = %d", x, y));

                    // The centre ghost rises by up to a third of the view height, e.g. 10 px at f
                    // = 0.5 for a 60 px tall view.
                    int offset = (int) (viewHeight * f / 3);

                    // Fades all three ghosts over the last tenth, faster on each frame: 225, then
                    // 195, then 165 as ghostCount grows.
                    if (f > 0.9f) {
                        ghostPaint.setAlpha(255 - (alphaStep * ghostCount));
                        ghostCount++;
                    }

                    // The inset changes by 1 per frame, not per time unit, so how much the side
                    // ghosts grow early (inset falling from 40 to no less than 30) and shrink late
                    // depends on the frame rate; between 0.3 and 0.7 it holds.
                    if (f > 0.7f) {
                        insetSize++;
                    } else if (f < 0.3f) {
                        insetSize--;
                        if (insetSize < 30) {
                            insetSize = 30;
                        }
                    }

                    // Centre ghost is dstRect shrunk by 20 px on every side and moved up by
                    // offset.
                    ghostCenterRect = new Rect(dstRect.left + 20, dstRect.top - offset + 20, dstRect.right - 20, dstRect.bottom - offset - 20);
                    ghostLeftRect = new Rect(x, y, bitmapWidth - insetSize + x, bitmapHeight - insetSize + y);
                    // Right ghost mirrors the left one across the view width, shifted 30 px
                    // further left.
                    ghostRightRect = new Rect(viewWidth - x - 30, y, viewWidth - x + bitmapWidth - insetSize - 30, bitmapHeight - insetSize + y);

                    // For the first 40% the unliked (white) and liked (red) icons cross-fade in
                    // place; afterwards the plain liked icon is drawn.
                    if (f < 0.4f) {
                        showingOverlay = true;

                        // redRect
                        float rateX = fraction(0.0f, 500.0f, value);
                        // rateX is value / 500, so inside this branch it goes no higher than 0.8.
                        if (rateX > 1.0f) {
                            rateX = 1.0f;
                        }
                        int rx, ry, rx2, ry2;
                        // The red icon grows from a 15 px inset on each side toward 3 px at rateX
                        // 0.8.
                        rx = (int) (dstRect.left + 15 * (1.0f - rateX));
                        ry = (int) (dstRect.top + 15 * (1.0f - rateX));
                        rx2 = (int) (dstRect.right - 15 * (1.0f - rateX));
                        ry2 = (int) (dstRect.bottom - 15 * (1.0f - rateX));
                        redRect = new Rect(rx, ry, rx2, ry2);
                        int alpha;
                        // Both alphas are scaled by 2.5 so the cross-fade ends exactly at f = 0.4;
                        // at f = 0.2 the white alpha is 127 and the red alpha 127.
                        alpha = (int) (255 * (1.0 - f * 2.5));
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        whitePaint.setAlpha(alpha);

                        alpha = (int) (255f * f * 2.5);
                        if (alpha > 255) {
                            alpha = 255;
                        }
                        redPaint.setAlpha(alpha);

                        // The white icon shrinks from full size toward a 12 px inset as the red
                        // one grows.
                        rx = (int) (dstRect.left + 15 * rateX);
                        ry = (int) (dstRect.top + 15 * rateX);
                        rx2 = (int) (dstRect.right - 15 * rateX);
                        ry2 = (int) (dstRect.bottom - 15 * rateX);
                        whiteRect = new Rect(rx, ry, rx2, ry2);

                        Log.i(tag, "red==>" + redRect.toString() + ", redAlpa = " + alpha);
                        Log.i(tag, "w==>" + whiteRect.toString() + ", whiteAlpa = " + whitePaint.getAlpha());
                    } else {
                        showingOverlay = false;
                    }

                    invalidate();
                }
            }
        });
    }

    /**
     * Linear map of cur from the range f0..f1 onto 0..1; e.g. fraction(0, 1000, 250) is 0.25.
     */
    private float fraction(float f0, float f1, float cur) {
        return (cur - f0) / (f1 - f0);
    }

    /**
     * Consumes every touch event; only ACTION_UP acts. The hit area is the square bounding the
     * shadow circle, exclusive of its edges.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (x > (centerX - radius) && x < (centerX + radius)) {
                    if (y > (viewHeight - radius * 2) && y < (viewHeight)) {
                        // With no network the tap shows an alert and leaves the like state and
                        // listener untouched.
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            ToastUtil.showAlert(getContext(), "网络异常", "请检查网络环境");
                            return true;
                        }
                        // Taps during the animation are ignored. The liked flag flips before the
                        // listener runs, so the listener fires after the toggle.
                        if (state != STATE_ANIMATING) {
                            if (liked) {
                                state = STATE_UNLIKED;
                                invalidate();
                            } else {
                                startAnimation();
                            }

                            liked = !liked;
                            if (clickListener != null) {
                                clickListener.onClick(this);
                            }
                        }
                    }
                }
                break;

        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // w / 2 is integer division, so an odd width puts the centre half a pixel left.
        centerX = w / 2;
        baseY = h - radius;

        // The icon rectangles are built only on the first size change; later size changes keep
        // that placement. The icon is centred on the circle centre at viewHeight - radius.
        if (srcRect == null) {
            int left, top, right, bottom;
            left = (int) (centerX - (bitmapWidth / 2));
            top = viewHeight - radius - (bitmapHeight / 2);
            right = left + bitmapWidth;
            bottom = top + bitmapHeight;

            srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            dstRect = new Rect(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is 2 × (20dp + 16dp) = 72dp, and the height set
        // from it is replaced by a fixed 58dp.
        viewWidth = (int) ((radius + marginPx) * 2);
        viewHeight = viewWidth * 2;

        viewHeight = CommonUtils.dp2px(getContext(), 58);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shadow circle is drawn first in every state so the icon sits on top of it.
        drawShadow(canvas);
        switch (state) {
            case STATE_UNLIKED:
                canvas.drawBitmap(unlikeBitmap, srcRect, dstRect, null);
                break;
            case STATE_LIKED:
                canvas.drawBitmap(likeBitmap, srcRect, dstRect, null);
                break;
            case STATE_ANIMATING:
                if (showingOverlay) {
                    canvas.drawBitmap(unlikeBitmap, srcRect, whiteRect, whitePaint);
                    canvas.drawBitmap(likeBitmap, srcRect, redRect, redPaint);
                } else {
                    canvas.drawBitmap(likeBitmap, srcRect, dstRect, null);
                }

                // All three ghosts share ghostPaint, so they fade together.
                canvas.drawBitmap(likeBitmap, srcRect, ghostCenterRect, ghostPaint);
                canvas.drawBitmap(likeBitmap, srcRect, ghostLeftRect, ghostPaint);
                canvas.drawBitmap(likeBitmap, srcRect, ghostRightRect, ghostPaint);
                break;
        }
    }

    private void drawShadow(Canvas canvas) {
        shadowPaint.setAlpha(102);// 40% opacity
        // The circle touches the bottom edge of the view.
        canvas.drawCircle(centerX, viewHeight - radius, radius, shadowPaint);
    }

    public void setClickListener(@Nullable OnClickListener listener) {
        this.clickListener = listener;
    }

}
