/*
 * Places the content at full width with the menu just past its right edge, and reveals the menu by
 * scrolling its own content between 0 and the menu width. A horizontal drag past the touch slop is
 * intercepted and followed in onTouchEvent. On release the row settles open or closed through the
 * Scroller. The static viewCache makes opening one row close the previously open one.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行: 第一个子 View 是内容, 第二个是右侧菜单. 向左滑(canLeftSwipe)露出菜单;
 * 同一时间只有一行展开, 展开的那行可由 getViewCache 取得.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    public enum State {
        LEFTOPEN, RIGHTOPEN, CLOSE
    }

    /**
     * Shared by every instance: set when a row opens, and cleared in resetStatus only if it still
     * points at that row.
     */
    private static EasySwipeMenuLayout viewCache;

    private final Scroller scroller;
    private final int touchSlop;
    private boolean canLeftSwipe = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static EasySwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
    }

    private int menuWidth() {
        // 0 with no menu child, which clamps dragging to 0 so the row never opens.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // The menu may be at most the row width and is forced to the content's height;
                // content measured 160 px tall makes the menu exactly 160 px tall.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** 展开右侧菜单(RIGHTOPEN) 或 收起 */
    public void handleSwipeMenu(State state) {
        // Any other state, or RIGHTOPEN while swiping is disabled, closes this row.
        if (state == State.RIGHTOPEN && canLeftSwipe) {
            if (viewCache != null && viewCache != this) {
                viewCache.resetStatus();
            }
            viewCache = this;
            smoothScrollTo(menuWidth());
        } else {
            resetStatus();
        }
    }

    /** 收起菜单 */
    public void resetStatus() {
        if (viewCache == this) {
            viewCache = null;
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Scrolls from the current position over 200 ms; invalidate starts the computeScroll loop
        // that applies each step until the Scroller finishes.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is tested. Once it passes the slop,
                // the parent is told not to intercept, so it cannot take the drag back.
                if (canLeftSwipe && Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true sends the child a cancel and hands the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes lastX minus rawX positive, which grows scrollX. With
                // a 200 px menu, scrollX 190 plus a 30 px move gives 220, clamped to 200.
                int x = getScrollX() + (int) (lastX - ev.getRawX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles by the halfway point: with a 200 px menu, 120 opens and 100 closes.
                handleSwipeMenu(getScrollX() > menuWidth() / 2 ? State.RIGHTOPEN : State.CLOSE);
                dragging = false;
                return true;
            default:
                // Consuming every other action, including an ACTION_DOWN that no child took, keeps
                // later moves coming here.
                return true;
        }
    }
}
