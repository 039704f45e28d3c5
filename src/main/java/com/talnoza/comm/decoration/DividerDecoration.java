/*
 * Reserves a strip of topHeight pixels above and bottomHeight pixels below every item, then paints
 * those strips in one color. getItemOffsets makes the room, and onDraw walks the attached
 * children, filling each reserved strip across the parent's padded width, shortened by leftOffset
 * and rightOffset. When includeEdges is false, the strip above the first adapter item and the
 * strip below the last are left unpainted, though their space is still reserved.
 */
package com.talnoza.comm.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义分割线
 * <p>
 * * 自定义分割线的高度、偏移量、颜色
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    protected int topHeight;
    protected int bottomHeight;
    protected Paint paint;
    protected int leftOffset;
    protected int rightOffset;
    protected boolean includeEdges; // 是否包含边缘
    protected final Rect itemBounds = new Rect();

    public DividerDecoration(int topHeight, int bottomHeight, int leftOffset, int rightOffset, int color, boolean includeEdges) {
        this.topHeight = topHeight;
        this.bottomHeight = bottomHeight;
        this.includeEdges = includeEdges;
        this.paint = new Paint();
        paint.setColor(color);
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    public DividerDecoration(int top, int bottom, int color) {
        this(top, bottom, color, true);
    }

    public DividerDecoration(int top, int bottom, int color, boolean includeEdges) {
        this(top, bottom, 0, 0, color, includeEdges);
    }

    // 在该方法中绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // getDecoratedBoundsWithMargins includes this decoration's offsets, so itemBounds.top
            // to top + topHeight is exactly the reserved top strip.
            parent.getDecoratedBoundsWithMargins(child, itemBounds);
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any
            // other layout manager throws ClassCastException here.
            int lastPostion = ((LinearLayoutManager) parent.getLayoutManager()).findLastVisibleItemPosition();
            int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

            // Skips the top strip only for child 0 while item 0 is the first visible item: with
            // includeEdges false, firstPosition 0 and i 0 make both tests false.
            if (includeEdges || (firstPosition != 0 || i != 0)) {
                c.drawRect(left + leftOffset, itemBounds.top, right - rightOffset, itemBounds.top + topHeight, paint);
            }
            if (includeEdges || (lastPostion != parent.getAdapter().getItemCount() - 1 || i != childCount - 1)) {
                c.drawRect(left + leftOffset, itemBounds.bottom - bottomHeight, right - rightOffset, itemBounds.bottom, paint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 在此设置分割线的高度,这里可直接使用左右两边的偏移量
        outRect.set(0, topHeight, 0, bottomHeight);
    }
}
