package com.talnoza.kefang.widget.recycle;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

/**
 * 拖拽时放大选中 item 的回调
 */
public class ScaleDragCallback extends DragItemTouchCallback {


    public ScaleDragCallback(ItemTouchHandler moveHandler) {
        super(moveHandler);
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.i(TAG, "onSelectedChanged ===1111>>>>" + actionState);
        // Any non-idle state enlarges the held item by 10%.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.a.setScaleX(1.1f);
            viewHolder.a.setScaleY(1.1f);
        }
        super.b(viewHolder, actionState);
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                  int actionState, boolean isCurrentlyActive) {
        Log.i(TAG, "onChildDraw ===2222>>>>" + actionState);
        super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void e(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.i(TAG, "clearView ===3333>>>>");
        // Scale goes back to 1 here so a reused holder does not keep the enlarged 1.1 size.
        viewHolder.a.setScaleX(1f);
        viewHolder.a.setScaleY(1f);
        super.e(recyclerView, viewHolder);
    }
}
