/*
 * Stand-in for the embedded zxing scanner module's camera: the host has no camera, so the preview
 * frames come from a stand-in image (setStandInFrame) while the driver is open.
 */
package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager cameraManager;
    private static volatile Bitmap standInFrame;

    private final Context context;
    private volatile boolean open;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** The picture the stand-in camera shows; null for an empty view. */
    public static void setStandInFrame(Bitmap frame) {
        standInFrame = frame;
    }

    /**
     * The stub only marks the driver open, whereas the zxing module's camera manager opens the
     * device camera here and binds its preview to the holder.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    /** The current preview frame, or null while the driver is closed or nothing is in view. */
    public Bitmap getPreviewFrame() {
        return open ? standInFrame : null;
    }
}
