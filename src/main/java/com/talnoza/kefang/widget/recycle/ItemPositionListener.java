package com.talnoza.kefang.widget.recycle;

/**
 *项目位置改变监听
 */

public interface ItemPositionListener {

    /**
     * 两个交换位置
     *
     * @param fromPos  从哪儿
     * @param toPos 到哪儿
     */
    void onItemMoved(int fromPos,int toPos);
}
