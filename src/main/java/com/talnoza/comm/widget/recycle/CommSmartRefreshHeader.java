/*
 * Wraps CommSmartRefreshHeaderView as a SmartRefreshLayout header and maps refresh callbacks to
 * its animation states. onStartAnimator starts the spin, onFinish starts the rewind and asks the
 * layout to wait 750 ms, and a change to the None state resets the view to its still dot.
 * Measuring and layout center the single child within the header; drag, colour and initialization
 * callbacks do nothing.
 */
package com.talnoza.comm.widget.recycle;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class CommSmartRefreshHeader extends ViewGroup implements RefreshHeader {


    /**
     * Created in init by every constructor, so it is set once construction finishes.
     */
    private CommSmartRefreshHeaderView headerView;

    public CommSmartRefreshHeader(Context context) {
        super(context);
        this.init();
    }

    public CommSmartRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public CommSmartRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * The four-argument ViewGroup constructor exists from API 21 onward.
     */
    @RequiresApi(api = 21)
    public CommSmartRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    /**
     * getContext() is already set by the super constructor; the 50 dp minimum height matches the
     * child's default size.
     */
    private void init() {
        headerView = new CommSmartRefreshHeaderView(getContext());
        addView(headerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setMinimumHeight(DensityUtil.dp2px(50));
        setBackgroundColor(Color.parseColor("#F7F7F7"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child gets AT_MOST bounds of the header's size, and the header adopts the child's
        // size through resolveSize.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        headerView.measure(childWidthSpec, childHeightSpec);
        setMeasuredDimension(resolveSize(headerView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(headerView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int targetWidth = headerView.getMeasuredWidth();
        int targetHeight = headerView.getMeasuredHeight();
        // Integer halves center the child, rounding down; e.g. width 101 and child 50 give startX
        // 50 - 25 = 25.
        int startX = width / 2 - targetWidth / 2;
        int startY = height / 2 - targetHeight / 2;
        headerView.layout(startX, startY, targetWidth + startX, targetHeight + startY);
    }

    @Override
    public void onPulling(float percent, int offset, int bottomHeight, int headHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int bottomHeight, int headHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Always Scale; unlike the footer there is no XML attribute or setter to change it.
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // startSpin ignores the call while an animation is already flagged as running.
        headerView.startSpin();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // startRewind first resets, ending any spin, then runs the rewind.
        headerView.startRewind();
        // Matches the 750 ms rewind animator so the layout waits for the rewind before finishing.
        return 750;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only None is handled: it ends whatever animator is running and returns the view to the
        // still dot.
        switch (newState) {
            case None:
                headerView.reset();
                break;
            default:break;
        }
    }
}
