/*
 * Adds spacing to the left, right and bottom of every item, and above only the item at adapter
 * position 0, so neighbouring items are separated by one spacing instead of two.
 */
package com.talnoza.comm.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为列表条目四周添加空白距离，只在第一个条目上方添加顶部空白
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public EdgeSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (parent.getChildAdapterPosition(view) == 0) {// position为0
            outRect.top = spacing;
        }
    }
}
