/*
 * A LinearLayoutManager whose only change is onLayoutChildren, which runs the normal layout and
 * catches any exception from it.
 */
package com.talnoza.comm.widget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager that, like MyGridLayoutManager, prints and drops exceptions thrown while
 * laying out children (adapter changes racing a layout pass).
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // The stack trace is printed and the pass ends early, so the exception does not
            // propagate into RecyclerView.
            e.printStackTrace();
        }
    }
}
