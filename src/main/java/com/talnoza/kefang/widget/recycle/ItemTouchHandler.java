package com.talnoza.kefang.widget.recycle;

/**
 * Item是否可以移动的判定接口
 */
public interface ItemTouchHandler {
    /**
     * 是否可以拖拽
     * isLongPressDragEnabled() 方法来决定是否可以拖拽
     * @return boolean 是否允许拖拽
     */
    boolean isDragEnabled();

    /**
     * 当Item被移动时
     * @param srcPosition item之前的位置
     * @param targetPosition item移动之后的位置
     * @return boolean 是否允许移动到目标位置
     */
    boolean moveItem(int srcPosition, int targetPosition);

    /**
     * ItemTouchHelper 滑动处理回调方法
     * @param position 当前移除的item 位置
     */
    void onItemSwiped(int position);
}
