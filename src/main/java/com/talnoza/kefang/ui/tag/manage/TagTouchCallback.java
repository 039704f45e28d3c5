/*
 * Lets ItemTouchHelper drag tag rows by long press. It asks a TagDragHandler whether a row may be
 * dragged and whether a target may take the drop, and reports each accepted move to it. Swiping is
 * off.
 */
package com.talnoza.kefang.ui.tag.manage;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class TagTouchCallback extends ItemTouchHelper.Callback {
    private TagDragHandler adapter;

    public TagTouchCallback(TagDragHandler adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //得到当拖拽的viewHolder的Position
        int position = viewHolder.getAdapterPosition();

        int dragFlags;
        // 推荐的标签不能上下左右拖动
        if (adapter.isDraggable(position)) {
            // All four drag directions for draggable rows; swipe flags are 0, so onSwiped is never
            // reached.
            dragFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            dragFlags = makeMovementFlags(0, 0);
        }
        return dragFlags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 推荐的标签不能拖放到我的标签位置
        int toPosition = target.getAdapterPosition();
        boolean moved = false;
        // The drop target must itself be draggable, so a mine tag can't land on a title, fixed or
        // recommended row; returning true lets ItemTouchHelper continue the drag from the new
        // position.
        if (adapter.isDraggable(toPosition)) {
            // start/end 真实位置
            int fromPosition = viewHolder.getAdapterPosition();
            adapter.onItemMove(fromPosition, toPosition); // change positions
            moved = true;
        }
        return moved;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }
}
