/*
 * Callbacks from CaptureButton: press, photo result, record start, record error, and record end or
 * too-short end, with durations in milliseconds.
 */
package com.talnoza.im.ui.widget.camera.listener;

import com.talnoza.im.ui.widget.camera.CameraController;

/**
 * 拍摄按钮的事件：轻触拍照，长按录像（时间单位毫秒）
 */
public interface CaptureListener2 {
    void onPressed();

    void onRecordShort(long time);

    void onCaptureResult(CameraController.CaptureResult result);

    void onRecordEnd(long time);

    void onRecordZoom(float zoom, int recordDifference);

    void onRecordError();

    void onSlide(float rate, float x);

    void onRecordStart();
}
