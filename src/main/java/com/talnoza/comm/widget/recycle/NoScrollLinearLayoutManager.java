/*
 * Linear layout manager that reports neither axis as scrollable, so the RecyclerView does not
 * consume drags to scroll. Each constructor only passes its arguments to LinearLayoutManager.
 */
package com.talnoza.comm.widget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * Linear layout manager whose canScrollVertically() and canScrollHorizontally() always return false.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public NoScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both overrides return false whatever orientation the constructor set, so neither a vertical
     * nor a horizontal list scrolls by touch.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
