/*
 * Shows a floating label for one SpaceLabInfo model, in one of three modes set through setType. In
 * draggable mode, touch moves shift the label's translation, clamped between the status bar height
 * and the screen bottom minus the navigation bar height, and getLabInfo writes that translation
 * back into the model. In the other modes, a touch that barely moves reports the model's lab type
 * id to the click listener. setType places the label from the model's stored coordinates, mapped
 * through the SpaceDecorate background and screen sizes, or from default dp offsets when both
 * coordinates are zero. While the label is visible in animated mode, the icon on its current side
 * blinks; any other visibility cancels the blink.
 */
package com.talnoza.kefang.widget.space;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.ui.space.SpaceDecorate;

/**
 * Space decorate label: a label which has 3 states, animated, hidden, and draggable.
 *
 */
public class SpaceDecorateLabel extends LinearLayout{

    private static final String TAG = "SpaceDecorateLabel1";
    private static final boolean DEBUG = false;

    /**
     * Modes for setType: hidden makes the view invisible, draggable lets touches move it and makes
     * getLabInfo store its translation, and animated enables the blinking icon.
     */
    public static final int TYPE_ANIMATED = 0;
    public static final int TYPE_HIDDEN = 1;
    public static final int TYPE_DRAGGABLE = 2;

    private int type = TYPE_DRAGGABLE;
    /**
     * Down position in view-local pixels, compared against later move and up events.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Filled from the navigation bar height and subtracted from the lowest allowed y, both while
     * dragging and when restoring a stored position.
     */
    private int bottomOffset;//底部可操作区域的偏移量


    /**
     * Set true on every drag move and in resetToType; isPositioned reports it only while a labInfo
     * is present.
     */
    private boolean positioned = true;
    /**
     * Status bar height, used as the smallest y a drag may reach.
     */
    private int topLimit;

    private int screenWidth, screenHeight;
    /**
     * Taken once from the measured size and kept while nonzero, so they stay 0 until
     * cacheMeasuredSize runs after a measure pass.
     */
    private int labelWidth, labelHeight;

    private AppCompatTextView labelText;
    private AppCompatImageView leftIcon;
    private AppCompatImageView rightIcon;

    private SpaceDecorate spaceDecorate;


    private SpaceLabInfo labInfo;

    private ObjectAnimator blinkAnimator;

    public SpaceDecorateLabel(Context context) {
        super(context);
        initViews(context);
    }

    public SpaceDecorateLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SpaceDecorateLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Screen size, status bar height and navigation bar height are read once here and are not
     * refreshed later.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_decorate_label, this);
        labelText = (AppCompatTextView) findViewById(R.id.label_tv);
        leftIcon = (AppCompatImageView) findViewById(R.id.label_iv_left);
        rightIcon = (AppCompatImageView) findViewById(R.id.label_iv_right);

        // cache screen properties
        Point screenSize = SystemUtils.getScreenSize(context);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        topLimit = DensityUtil.getStatusBarHeight(context);
        bottomOffset = SystemUtils.getNavigationBarHeight(getContext());
    }



    public interface OnLabelClickListener {
        void onLabelClick(View v, int labTypeId);
    }

    private OnLabelClickListener clickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
            } break;

            case MotionEvent.ACTION_MOVE: {
                // In the non-draggable modes, moves are handed to the default handling and the
                // label stays where it is.
                if (type != TYPE_DRAGGABLE) {
                    return super.onTouchEvent(event);
                }

                float transX = getX();
                float touchX = event.getX();
                float transY = getY();
                float touchY = event.getY();


                // Event coordinates are relative to the view, which moves with the finger, so the
                // new position is the current x plus the finger's offset from the down point.
                // Example: the label is at x=100, the finger went down at local x=20 and is now at
                // local x=35, so moveX=115.
                float moveX = transX + (touchX - touchDownX);
                float moveY = transY + (touchY - touchDownY);


                // set X/Y, constrain to screen width/height.

                // cache label width/height
                cacheMeasuredSize();
                // Reaching the left edge switches the label to its left-facing look, and reaching
                // the right edge switches it to the right-facing one.
                if (moveX <= 0) {
                    moveX = 0;
                    updateDirection(true);
                }
                if (moveX >= screenWidth - labelWidth) {
                    moveX = screenWidth - labelWidth;
                    updateDirection(false);
                }


                if (moveY <= topLimit) {
                    moveY = topLimit;
                }
                // Example: with screenHeight 1920, labelHeight 60 and bottomOffset 120, the label
                // can go no lower than y=1740.
                if (moveY >= screenHeight - labelHeight - bottomOffset) {
                    moveY = screenHeight - labelHeight - bottomOffset;
                }

                setTranslationX(moveX);
                setTranslationY(moveY);
                positioned = true;
            } break;

            case MotionEvent.ACTION_UP: {

                // A click fires only when a model is set and the label is not draggable, so
                // dragging never counts as a click.
                if (labInfo != null) {

                    if (type != TYPE_DRAGGABLE) {
                        float upX = event.getX();
                        float upY = event.getY();

                        // Down and up must lie within 5 px of each other on both axes to count as
                        // a tap.
                        boolean clicked = Math.abs(upX - touchDownX) <= 5 && Math.abs(upY - touchDownY) <= 5;
                        if (clicked && clickListener != null) {
                            clickListener.onLabelClick(this, labInfo.getLabTypeId());
                        }
                    }
                }
            }
        }

        // Consuming every event, the down event included, keeps later move and up events coming to
        // this view.
        return true;
    }

    public void setType(int type) {
        setType(type, true);
    }

    /**
     * Hidden only makes the view invisible and leaves its position alone. Otherwise, with a model
     * set, animated=true re-places the label from the model, forces the left look when the stored
     * left is 0, and caches its size. animated=false only makes the view visible.
     */
    public void setType(int type, boolean animated) {
        this.type = type;

        if (type == TYPE_HIDDEN) {
            hide();
        } else if (labInfo != null) {
            if (animated) {
                updatePosition();

                if (labInfo.getLeft() == 0) {
                    updateDirection(true);
                }

                cacheMeasuredSize();
            } else {
                show();
            }
        }
    }

    /**
     * Swaps between hidden and animated without re-placing the label; a draggable label is left
     * unchanged.
     */
    public void toggleType() {
        if (type == TYPE_HIDDEN) {
            setType(TYPE_ANIMATED, false);
        } else if (type == TYPE_ANIMATED) {
            setType(TYPE_HIDDEN, false);
        }
    }


    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void clearClickListener() {
        clickListener = null;
    }

    public boolean isPositioned() {
        if (labInfo == null) {
            return false;
        }

        return positioned;
    }


    /**
     * Clearing the stored left and top makes updatePosition fall back to the default dp offsets
     * when setType takes its animated path.
     */
    public void resetToType(int type) {
        if (labInfo != null) {
            labInfo.setLeft(0);
            labInfo.setTop(0);
            positioned = true;
            setType(type);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        this.clickListener = l;
    }

    public void setLabInfo(SpaceLabInfo info) {
        this.labInfo = info;

        if (labInfo != null) {
            labelText.setText(info.labName);

            // A direction of 1 means left; any other value gives the right-facing look, and
            // updateDirection then writes 2 back into the model.
            int dir = info.getDirection();
            boolean isLeft = dir == 1;
            updateDirection(isLeft);
        }
    }

    public void setSpaceDecorate(SpaceDecorate decorate) {
        this.spaceDecorate = decorate;
    }

    public SpaceLabInfo getLabInfo() {
        // The translation is truncated to int before it is stored.
        if (type == TYPE_DRAGGABLE) {
            labInfo.setLeft((int) getTranslationX());// 存储的是translationX
            labInfo.setTop((int) getTranslationY());// 存储的是translationY
        }

        return labInfo;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            startBlinkAnimation();
        }else {
            stopAnimations();
        }

    }

    /**
     * Rounds to the nearest pixel. Example: at density 3, 30 dp gives 90.5, which truncates to 90.
     */
    private int dpToPx(float dpVal) {
        return (int)(getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }





    private void cacheMeasuredSize() {
        // Each size is cached only while it is still 0, so the first nonzero measurement is kept.
        if (labelWidth == 0) {
            labelWidth = getMeasuredWidth();
        }

        if (labelHeight == 0) {
            labelHeight = getMeasuredHeight();
        }
    }

    private void updateDirection(boolean left) {
        // update bg and icon, if it's left then it should have the left icon.
        labelText.setBackgroundResource(left ? R.drawable.ic_space_label_left : R.drawable.ic_space_label_right);
        if (left) {
            leftIcon.setVisibility(VISIBLE);
            rightIcon.setVisibility(INVISIBLE);
        } else {
            leftIcon.setVisibility(INVISIBLE);
            rightIcon.setVisibility(VISIBLE);
        }

        // update to label info cache
        if (labInfo != null) {
            // Stored as 1 for left and 2 for right, the same encoding that setLabInfo reads back.
            labInfo.setDirection(left ? 1 : 2);
        }
    }



    private void stopAnimations() {
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
        leftIcon.clearAnimation();
        rightIcon.clearAnimation();
    }

    /*
    说明：
    1. labInfo.top = 0, left = 0, 需要定义默认的top left
    * */
    private void updatePosition() {
        if (labInfo != null && spaceDecorate != null) {
            float left, top;

            // Both coordinates at zero mean nothing has been stored. The label then goes 30 dp
            // from the left and 140 dp down for lab type id 1, or 200 dp down otherwise, and these
            // defaults are not clamped.
            if (labInfo.getLeft() == 0 && labInfo.getTop() == 0) {
                // fallback to default
                boolean isCircle = labInfo.getLabTypeId() == 1;
                left = dpToPx(30);
                if (isCircle) {
                    top = dpToPx( 140);
                } else {
                    top = dpToPx(200);
                }
            }else {
                // use mobile size to count offsetY
                float screenHeightMobile =labInfo.getScreenheight();//手机宽高和手机实际显示宽高不一定相同
                float screenWidthMobile =labInfo.getScreenwidth();
                float validHeight = spaceDecorate.getBackgroundHeight() * (screenWidthMobile / spaceDecorate.getBackgroundWidth());//计算出手机中显示区域高度
                float offsetY = (validHeight - screenHeightMobile) / 2;

                float scaleSrcToMobile = spaceDecorate.getBackgroundWidth() / screenWidthMobile;//原始背景与手机显示背景之间缩放倍数

                float mobileLeft = labInfo.getLeft() * scaleSrcToMobile;
                float mobileTop = (labInfo.getTop() + offsetY) * scaleSrcToMobile;

                // The background coordinates are then mapped onto this screen in the same way.
                // Example: a screen of 1000x1600 gives a scale of 1, validHeightScreen=2000 and
                // offsetYMobile=200, so the label lands at left 200 and top 400.
                float scaleMobileToScreen = (float) spaceDecorate.getBackgroundWidth() / spaceDecorate.getScreenWidth();

                float validHeightScreen =spaceDecorate.getBackgroundHeight() * ((float) spaceDecorate.getScreenWidth() / spaceDecorate.getBackgroundWidth());
                float offsetYMobile = (validHeightScreen - spaceDecorate.getScreenHeight()) / 2;

                left = mobileLeft / scaleMobileToScreen;
                top = (mobileTop / scaleMobileToScreen) - offsetYMobile;

                int destWidth;
                int destHeight;
                // Before the first layout the view size is 0, so an assumed 110 dp width and a
                // height of one fifth of that are used for clamping.
                if (getWidth() == 0 || getHeight() == 0) {
                    destWidth = DensityUtil.dp2px(getContext(), 110);// 这里写死了标签图片的宽度
                    destHeight = destWidth/5;
                }else {
                    destHeight = getHeight();
                    destWidth =  getWidth();
                }

                // constrain to screen size
                if (left <= 0) {
                    left = 0;
                }
                // Unlike a drag, a restored position is clamped to 0 at the top, not to the status
                // bar height.
                if (top <= 0) {
                    top = 0;
                }
                if(left + destWidth >= screenWidth){
                    left = screenWidth - destWidth;
                }

                if (top >= (screenHeight - destHeight - bottomOffset)) {
                    top = (screenHeight - destHeight - bottomOffset);
                }
            }

            setTranslationX(left);
            setTranslationY(top);

            // 动画
            startBlinkAnimation();
        }
    }

    private void startBlinkAnimation() {

        // Only animated mode blinks. Any running blink is stopped first so that only one animator
        // exists, and the target is whichever icon is currently visible.
        if (type == TYPE_ANIMATED) {
            stopAnimations();
            View target = leftIcon.getVisibility() == VISIBLE ? leftIcon : rightIcon;
            // Alpha runs from 1 to 0 over 800 ms after a 100 ms delay, and reverses on each of
            // 1000 repeats.
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1, 0);
            animator.setDuration(800);
            animator.setStartDelay( 100 );
            animator.setRepeatCount( 1000 );
            animator.setRepeatMode( ObjectAnimator.REVERSE );
            blinkAnimator = animator;
            animator.start();
        }
    }
}
