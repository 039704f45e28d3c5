/*
 * LinearLayout that claims every nested scroll started by a descendant but takes no part in it. It
 * records the accepted axes through parentHelper, while its scroll, pre-scroll and stop callbacks
 * do nothing and leave consumed untouched. Pre-flings are declined, flings go to LinearLayout's
 * own handling, and as a child it reports nested scrolling as disabled.
 */
package com.talnoza.kefang.widget.nested;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NestedLayout2 extends LinearLayout implements NestedScrollingParent {

    private NestedScrollingParentHelper parentHelper;

    public NestedLayout2(Context context) {
        this(context, null);
    }

    public NestedLayout2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parentHelper = new NestedScrollingParentHelper(this);
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Returning true for any axes makes this view the nested parent of the starting
        // descendant, so ancestors further up never receive that scroll.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_HORIZONTAL;
    }
}
