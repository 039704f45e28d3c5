/*
 * Callback for a click on one of the capture bar's icon buttons.
 */
package com.talnoza.im.ui.widget.camera.listener;

/**
 * 拍摄栏左右图标按钮点击
 */
public interface ButtonClickListener {
    void onClick();
}
