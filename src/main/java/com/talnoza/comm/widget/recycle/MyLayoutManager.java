package com.talnoza.comm.widget.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid layout manager that, once it has items, sizes itself from the single view returned by
 * recycler.getViewForPosition(0) instead of the inherited measuring.
 */
public class MyLayoutManager extends GridLayoutManager {
    public MyLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //有数据时按第一个子项的高度测量
        if (getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            try {
                final View view = recycler.getViewForPosition(0);
                // When getViewForPosition(0) returns null, setMeasuredDimension is not called and
                // there is no fallback to the inherited onMeasure.
                if (view != null) {
                    final ViewGroup.LayoutParams lp = view.getLayoutParams();
                    view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                            ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                    final int width = View.MeasureSpec.getSize(widthSpec);
                    // Height passed to setMeasuredDimension is that one view's measured height whatever the item
                    // count, e.g. 48 px stays 48 px even with three rows.
                    final int height = view.getMeasuredHeight();
                    setMeasuredDimension(width, height);
                }
            } catch (Exception e) {
                // On any failure the inherited onMeasure runs instead, so measuring still happens.
                e.printStackTrace();
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }

    }
}
