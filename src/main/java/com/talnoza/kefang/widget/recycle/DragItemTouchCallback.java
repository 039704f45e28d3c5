/*
 * ItemTouchHelper callback that leaves each decision to an ItemTouchHandler. It asks the handler
 * on each long press whether dragging may start, and forwards moves and swipes as adapter
 * positions. The handler's result decides whether a move is accepted. Dragging is allowed in all
 * four directions; start/end swipes are flagged, but touch swiping is off and edge auto-scroll is
 * disabled.
 */
package com.talnoza.kefang.widget.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

/**
 * RecyclerView 拖拽回调
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    protected static final String TAG = "ItemTouchCallback";
    /**
     * Must be non-null, since isLongPressDragEnabled calls it without a check.
     */
    private ItemTouchHandler moveHandler;

    public DragItemTouchCallback(ItemTouchHandler moveHandler) {
        this.moveHandler = moveHandler;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        boolean canMove = moveHandler.isDragEnabled();
        Log.i(TAG, "======isLongPressDragEnabled  canMove :" + canMove);
        return canMove;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return moveHandler.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveHandler.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int direction, int start, int recyclerWidth, long time) {
        Log.i("view", "-----------viewSize:" + direction + ",viewSizeOutOfBounds:" + start +
                ",totalSize：" + recyclerWidth + ",msSinceStartScroll:" + time);
        // A result of 0 tells RecyclerView not to scroll when a dragged item reaches its edge.
        return 0;
    }
}
