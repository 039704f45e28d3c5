package com.talnoza.kefang.ui.portal.message;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line under the items of a vertical list.
 *
 * @param skipTop    items at the top (headers) that get no divider
 * @param height     the line height in pixels
 * @param leftInset  the line starts this many pixels from the left
 * @param rightInset and ends this many pixels from the right
 * @param color      the line colour
 * @param drawLast   whether the last item gets a line too
 */
public class MessageItemDecoration extends RecyclerView.ItemDecoration {
    private final int skipTop;
    private final int height;
    private final int leftInset;
    private final int rightInset;
    private final boolean drawLast;
    private final Paint paint = new Paint();

    public MessageItemDecoration(int skipTop, int height, int leftInset, int rightInset, int color, boolean drawLast) {
        this.skipTop = skipTop;
        this.height = height;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.drawLast = drawLast;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < skipTop) {
            return false;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return drawLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
