/*
 * CoordinatorLayout whose nested-scroll handling can be switched off. With nestedEnabled true
 * every callback goes to the parent class; with it false the scroll and pre-scroll deltas go to
 * the optional ScrollListener instead. Start, accept and stop callbacks always reach the parent
 * class.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义CoordinatorLayout
 */
public class CusCoordinatorLayout extends CoordinatorLayout {

    /**
     * Default true, so the layout acts like a plain CoordinatorLayout until
     * setNestedEnable(false).
     */
    private boolean nestedEnabled = true;

    ScrollListener listener;

    /**
     * Receives deltas only while nestedEnabled is false.
     */
    public interface ScrollListener {

        void onScroll(int x, int y);

        void onPreScroll(int x, int y);
    }

    public CusCoordinatorLayout(Context context) {
        super(context);
    }

    public CusCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListener getListener() {
        return listener;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public boolean isNestedEnabled() {
        return nestedEnabled;
    }

    public void setNestedEnable(boolean nestedEnable) {
        this.nestedEnabled = nestedEnable;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        super.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // When disabled, the parent class never sees the scroll, and the listener gets only the
        // distance the child left unconsumed.
        if (nestedEnabled) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        } else {
            if (listener != null) {
                listener.onScroll(dxUnconsumed, dyUnconsumed);
            }
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // When disabled, consumed is left untouched, so the child keeps the whole dx and dy; a
        // null listener simply drops the event.
        if (nestedEnabled) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        } else {
            if (listener != null) {
                listener.onPreScroll(dx, dy);
            }
        }
    }
}
