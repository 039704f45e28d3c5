package com.talnoza.kefang.ui.tag.manage;

/**
 * TagTouchCallback checks isDraggable on both the dragged row and the target before calling
 * onItemMove.
 */
public interface TagDragHandler {
    /**
     * 是否支持拖动
     *
     * @param position
     * @return
     */
    public boolean isDraggable(int position);
    /**
     * Callback used to handle the move of an item
     */
    public void onItemMove(int fromPosition, int toPosition);
}
