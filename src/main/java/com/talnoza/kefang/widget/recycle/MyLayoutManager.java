/*
 * GridLayoutManager that sizes the RecyclerView from its first item. With no items it measures as
 * usual; otherwise it takes position 0 from the recycler and measures it against the parent's
 * specs less padding. It then uses the spec's width and that item's height, and any exception
 * falls back to the normal measurement.
 */
package com.talnoza.kefang.widget.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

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
        if (getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            // 以第一个 item 的测量高度作为布局高度
            try {
                final View view = recycler.getViewForPosition(0);
                if (view != null) {
                    final ViewGroup.LayoutParams lp = view.getLayoutParams();
                    view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                            ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                    // The height is one item's measured height with no padding added, so further
                    // rows lie below the measured area.
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), view.getMeasuredHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }

    }
}
