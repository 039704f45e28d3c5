/*
 * Places up to four children as tiles in two columns with a small gap. One child fills the view,
 * two sit side by side, and with three the first takes the full left column while the others stack
 * on the right. Four or more fill the quadrants, and children past the fourth get no layout. Rows
 * split at the same offsets as the columns.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.log.Logger;

public class FourImageLayout extends ViewGroup {
    private static final String logTag = "FourImageLayout";

    public FourImageLayout(Context context) {
        super(context);
    }

    public FourImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, and the view then takes its own size
        // from those specs, not from its children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int childCount = getChildCount();
        // padding is a pixel gap on each side of the centre line; for a width of 408, childWidth
        // is 200, the left tile ends at 196 and the right tile starts at 204.
        int padding = 4;
        int childWidth = (width - padding * 2) / 2;
        Logger.verbose(logTag, "----width:" + width + ",childCount:" + childCount + ",padding:" + padding + ",childWidth:" + childWidth +
                ",left:" + l + ",right:" + r + ",top:" + t + ",bottom:" + b);
        // Children are placed in this view's own coordinates, so use its width and height.
        r = r - l;
        b = b - t;
        if (childCount == 1) {
            View child = getChildAt(0);
            child.layout(0, 0, r, b);
        } else if (childCount == 2) {
            View child = getChildAt(0);
            View child2 = getChildAt(1);
            child.layout(0, 0, childWidth - padding, b);
            child2.layout(childWidth + padding, 0, r, b);
        } else if (childCount == 3) {
            View child = getChildAt(0);
            View child2 = getChildAt(1);
            View child3 = getChildAt(2);

            child.layout(0, 0, childWidth - padding, b);
            // The right column splits vertically at the same offsets used for the columns.
            child2.layout(childWidth + padding, 0, r, childWidth - padding);
            child3.layout(childWidth + padding, childWidth + padding, r, b);
        } else if (childCount >= 4) {
            View child = getChildAt(0);
            View child2 = getChildAt(1);
            View child3 = getChildAt(2);
            View child4 = getChildAt(3);

            child.layout(0, 0, childWidth - padding, childWidth - padding);
            child2.layout(childWidth + padding, 0, r, childWidth - padding);
            child3.layout(0, childWidth + padding, childWidth - padding, b);
            child4.layout(childWidth + padding, childWidth + padding, r, b);
        }
    }
}
