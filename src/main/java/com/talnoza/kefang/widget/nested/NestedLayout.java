/*
 * Pull-to-refresh container that sits between an inner scrolling child and an outer
 * nested-scrolling parent. As a parent it takes the downward overscroll its child leaves
 * unconsumed and shifts its content by scrollTo with a damped, negative scrollOffset, revealing
 * the header added at index 0. As a child it passes leftover distance and flings on to its own
 * parent through childHelper. A release past headerHeight holds the header open and fires the
 * listener once, and finishRefresh slides it back; setHeader must run before any nested scroll.
 */
package com.talnoza.kefang.widget.nested;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class NestedLayout extends LinearLayout implements NestedScrollingParent, NestedScrollingChild {

    private NestedScrollingParentHelper parentHelper;
    private NestedScrollingChildHelper childHelper;

    private Header header;
    private int headerHeight;
    /**
     * Zero or negative: its magnitude is how far the content is pulled down, and applyScroll
     * writes it straight into scrollTo.
     */
    private int scrollOffset;
    private static final float DAMPING_DISTANCE = 200f;
    /**
     * Set when the listener fires and cleared only by finishRefresh; while set, threshold
     * callbacks and the automatic reset on release are skipped.
     */
    private boolean refreshing;
    private RefreshListener refreshListener;

    public void setmRefreshListener(RefreshListener mRefreshListener) {
        this.refreshListener = mRefreshListener;
    }

    public NestedLayout(Context context) {
        this(context, null);
    }

    public NestedLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        childHelper.setNestedScrollingEnabled(true);
    }

    public void setHeader(Header header) {
        this.header = header;
        headerHeight = this.header.getHeaderHeight();
        addView(this.header.getView(), 0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Opens a matching nested scroll with the outer parent so leftover distance can be passed
        // up later; the scroll is accepted only once a header exists.
        childHelper.startNestedScroll(nestedScrollAxes);
        return header != null;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        childHelper.stopNestedScroll();
        // Example: with headerHeight 100, a release at scrollOffset -130 snaps to -100, keeping
        // the whole header in view while refreshing.
        if (Math.abs(scrollOffset) >= headerHeight) {
            scrollOffset = -headerHeight;
            applyScroll();
            if (refreshListener != null && !refreshing) {
                refreshing = true;
                header.onRefreshing();
                refreshListener.onRefresh();
            }
        } else {
            if (!refreshing) {
                resetWithDelay();
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            // 下拉阻尼：偏移越大，实际移动距离越小
            int scrollY = (int) (Math.abs(dyUnconsumed) * (DAMPING_DISTANCE / (Math.abs(scrollOffset) + DAMPING_DISTANCE)));
            int newScrollOffset = scrollOffset - scrollY;
            // Fires only on the step that first crosses headerHeight, not on later steps beyond
            // it.
            if (!refreshing && (Math.abs(scrollOffset) < headerHeight) && scrollY > 0 && Math.abs(newScrollOffset) >= headerHeight) {
                header.onThresholdReached();
            }
            scrollOffset = newScrollOffset;
            applyScroll();
            dyConsumed += scrollY;
            dyUnconsumed += scrollY;
        }
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.i("GOOD_NESTED", "--PRE:" + dy);
        // 上滑时先收回头部的下拉偏移
        if (scrollOffset < 0 && dy > 0) {
            // Takes back at most the current pull: offset -50 and dy 80 give finalDy 50, leaving
            // offset 0 and 30 for the outer parent.
            int finalDy = Math.min(-scrollOffset, dy);
            int newScrollOffset = scrollOffset + finalDy;
            if (!refreshing && Math.abs(scrollOffset) >= headerHeight && finalDy > 0 && Math.abs(newScrollOffset) < headerHeight) {
                header.onThresholdLeft();
            }
            scrollOffset = newScrollOffset;
            consumed[1] += finalDy;
            applyScroll();
        }
        // Whatever this view didn't use is offered to the outer parent, and its share is added
        // into consumed so the inner child scrolls only the rest.
        int[] parentConsumed = new int[2];
        int xScroll = (dx - consumed[0]);
        int yScroll = (dy - consumed[1]);
        boolean parentScrolled = childHelper.dispatchNestedPreScroll(xScroll, yScroll, parentConsumed, null);
        consumed[1] += parentConsumed[1];
        consumed[0] += parentConsumed[0];
        Log.i("GOOD_NESTED", "--AFTER:" + yScroll + " ,parentSroll:" + parentScrolled);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_HORIZONTAL;
    }

    private void resetWithDelay() {
        // The 200 ms delay leaves the header showing briefly before header.reset runs and the
        // content jumps back to offset 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                header.reset();
                scrollOffset = 0;
                applyScroll();
            }
        }, 200);
    }

    public void finishRefresh() {
        refreshing = false;
        header.onRefreshFinished();
        resetWithDelay();
    }

    private void applyScroll() {
        this.scrollTo(0, scrollOffset);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
