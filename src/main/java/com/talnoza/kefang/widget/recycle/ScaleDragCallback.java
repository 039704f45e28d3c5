/*
 * Drag callback that enlarges the picked-up item to 110% in both axes when a drag or swipe starts.
 * clearView, which ItemTouchHelper calls when the interaction ends, puts it back to full scale.
 * All item decisions still go through DragItemTouchCallback and its handler.
 */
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
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.i(TAG, "onSelectedChanged ===1111>>>>" + actionState);
        // For the idle state ItemTouchHelper may pass a null viewHolder, so scaling happens only
        // for active states.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                  int actionState, boolean isCurrentlyActive) {
        Log.i(TAG, "onChildDraw ===2222>>>>" + actionState);
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.i(TAG, "clearView ===3333>>>>");
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        super.clearView(recyclerView, viewHolder);
    }
}
