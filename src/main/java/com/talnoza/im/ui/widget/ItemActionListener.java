package com.talnoza.im.ui.widget;

/**
 * Keyboard callbacks from ResizeLayout and ResizeLayout2, each given a height change in pixels.
 */
public interface ItemActionListener {
    /**
     * 显示键盘
     */
    void onSoftPop(int height);

    /**
     * 隐藏键盘
     */
    void onSoftClose(int height);

    /**
     * 改变高度通知
     */
    void onSoftChangeHeight(int height);


    /**
     * 导航栏高度变化
     */
    void onNavigationBarChange(int height);

}
