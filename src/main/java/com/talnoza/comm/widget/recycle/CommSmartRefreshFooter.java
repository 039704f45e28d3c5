/*
 * Wraps CommSmartRefreshFootView as a SmartRefreshLayout footer: init adds the view as the only
 * child, sets a 50 dp minimum height and a background, and reads the spinner style from XML.
 * onMeasure and onLayout size the child within the footer's bounds and center it. The layout's
 * onStartAnimator callback starts the spinner and onFinish stops it, requesting no extra delay.
 * Colour setters forward to the child, and most drag and state callbacks do nothing.
 */
package com.talnoza.comm.widget.recycle;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.R;
import com.talnoza.comm.log.Logger;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class CommSmartRefreshFooter extends ViewGroup implements RefreshFooter {
    private static final String TAG = "BallPulseFooter1";
    /**
     * Defaults to Scale; replaced by the XML attribute in init and by setSpinnerStyle.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;
    private CommSmartRefreshFootView indicatorView;

    public CommSmartRefreshFooter(@NonNull Context context) {
        super(context);
        this.init(context, null, 0);
    }

    public CommSmartRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    public CommSmartRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor routes here, so the child view exists before measuring or any refresh
     * callback.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        indicatorView = new CommSmartRefreshFootView(context);
        addView(indicatorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setMinimumHeight(DensityUtil.dp2px(50));
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallPulseFooter);
        // The attribute holds an ordinal into SpinnerStyle.values(), defaulting to the current
        // style's ordinal; a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.BallPulseFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];
        // The TypedArray is recycled right after the single value is read.
        ta.recycle();
        setBackgroundColor(Color.parseColor("#F7F7F7"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The child gets AT_MOST bounds of the footer's size, so it keeps its 50 dp default unless
        // less space is offered.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        indicatorView.measure(childWidthSpec, childHeightSpec);
        // The footer then takes the child's size, adjusted by resolveSize to its own spec.
        setMeasuredDimension(resolveSize(indicatorView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(indicatorView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int targetWidth = indicatorView.getMeasuredWidth();
        int targetHeight = indicatorView.getMeasuredHeight();
        // Centers the child; e.g. a 1080 px wide footer with a 150 px child gives startX 540 - 75
        // = 465.
        int startX = width / 2 - targetWidth / 2;
        int startY = height / 2 - targetHeight / 2;
        indicatorView.layout(startX, startY, targetWidth + startX, targetHeight + startY);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // nothing todo
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int bottomHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Logger.verbose(TAG, "-----onStartAnimator footerHeight:" + height + ",extendHeight:" + maxDragHeight);
        // A second call while spinning has no effect because startAnimation ignores calls while
        // animating.
        indicatorView.startAnimation();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        Logger.verbose(TAG, "------onFinish----success：" + success);
        indicatorView.stopAnimation();
        // 0 tells the layout to finish without waiting for a closing animation.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns the flag unchanged and shows no separate no-more-data state.
        return noMoreData;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // With two or more colours, colors[0] becomes the animating colour and colors[1] the
        // normal one; with one colour the normal colour is set to a fixed value; an empty array
        // changes nothing.
        if (colors.length > 1) {
            indicatorView.setNormalColor(colors[1]);
            indicatorView.setAnimatingColor(colors[0]);
        } else if (colors.length > 0) {
            indicatorView.setNormalColor(Color.parseColor("#99ffffff"));
            indicatorView.setAnimatingColor(colors[0]);
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * These setters return this so calls can be chained.
     */
    public CommSmartRefreshFooter setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        this.spinnerStyle = mSpinnerStyle;
        return this;
    }

    public CommSmartRefreshFooter setIndicatorColor(@ColorInt int color) {
        indicatorView.setIndicatorColor(color);
        return this;
    }


    public CommSmartRefreshFooter setNormalColor(@ColorInt int color) {
        indicatorView.setNormalColor(color);
        return this;
    }

    public CommSmartRefreshFooter setAnimatingColor(@ColorInt int color) {
        indicatorView.setAnimatingColor(color);
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Forwarded to the child, where it reaches the animator at creation or at the next start.
     */
    public void setAnimatorListenerAdapter(AnimatorListenerAdapter animatorListener) {
        indicatorView.setAnimatorListenerAdapter(animatorListener);
    }
}
