/*
 * Callback for cancelling or confirming a capture result.
 */
package com.talnoza.im.ui.widget.camera.listener;

/**
 * 拍摄结果的取消与确认
 */
public interface CaptureTypeListener {
    void onCancel();

    void onConfirm();
}
