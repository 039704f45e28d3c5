/*
 * Stand-in for the embedded zxing scanner module (the classic "zxing" Android scan screen): the
 * screen that hosts the scan, as the decode handler sees it.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.view.ViewfinderView;

public interface CaptureCallback {

    ViewfinderView getViewfinderView();

    Handler getHandler();

    void drawViewfinder();

    Activity getActivity();

    /** A code was read from a frame. */
    void handleDecode(Result result, Bitmap barcode);
}
