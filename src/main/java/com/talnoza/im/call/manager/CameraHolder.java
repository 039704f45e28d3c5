/*
 * Keeps one shared android.hardware.Camera for calls: openCamera opens it on a new looper thread,
 * sets an NV21 preview at the CallConstants size and 15 fps, and starts a buffered preview whose
 * frames come back through onPreviewFrame. Each frame goes to the registered FrameCallback or to
 * ConferenceSDKMgr, chosen by useFrameCallback. The camera, its thread, the surface holder and the
 * single preview buffer are shared state that releaseCamera clears. Switching facing means
 * toggleCameraId or resetToFrontCamera followed by reopenCamera.
 */
package com.talnoza.im.call.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.talnoza.im.call.CallConstants;

import java.io.IOException;

import org.webrtc.voiceengine.sdk.ConferenceSDKMgr;

public class CameraHolder implements Camera.PreviewCallback{
    //前置
    public static final int FACING_FRONT = 1;
    //后置
    public static final int FACING_BACK = 0;

    private static final String TAG = "CameraHolder";

    private static final boolean DEBUG = true;

    private Camera camera;
    private HandlerThread cameraThread;
    private Handler cameraHandler;

    private SurfaceHolder surfaceHolder;

    //暂时只支持 前置 和 后置
    private int cameraId = FACING_FRONT;

    public FrameCallback frameCallback;

    public CameraOpenListener openListener;

    public static interface  FrameCallback{
        public void onFrame(byte[] yuvBuffer);
    }

    public static interface CameraOpenListener{
        public void onResult(boolean success);
    }
    /**
     * Holds one NV21 frame: a full-size Y plane plus interleaved V and U planes at a quarter size
     * each, so width*height*3/2 bytes; a 640x480 preview would need 460800. It is the only buffer
     * handed to the camera.
     */
    private byte[] previewBuffer = new byte[CallConstants.VIDEO_WIDTH*CallConstants.VIDEO_HEIGHT*3/2];
    /**
     * When true, frames go to frameCallback; when false, they go to ConferenceSDKMgr.
     */
    private boolean useFrameCallback = true;

    /**
     * Private so the single instance from getInstance is the only one.
     */
    private CameraHolder() {

    }

    /**
     * Runs on the thread that opened the camera. With setPreviewCallbackWithBuffer the camera
     * fills only buffers it has been given, so the one buffer is queued again first or no further
     * frames arrive. Both routes need a non-null frameCallback; the SDK route also passes whether
     * cameraId is 1, the front value.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        //重新放入
        this.camera.addCallbackBuffer(previewBuffer);
        if (frameCallback != null) {
            if (useFrameCallback) {
                frameCallback.onFrame(data);
            }else {
                ConferenceSDKMgr.SDKVideoCaptureNotifyFrame(data,data.length);
                ConferenceSDKMgr.SDKSetIsCameraFront(cameraId == 1);
            }
        }

    }

    public static CameraHolder getInstance() {
        return InstanceHolder.instance;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void openCamera(final Context context,final int facing) {
        cameraThread = new HandlerThread("openCameraThread");
        cameraThread.start();
        // Each call starts a new HandlerThread and replaces cameraThread and cameraHandler.
        // Camera.open runs on this looper, so the camera delivers its callbacks, onPreviewFrame
        // included, on this thread.
        cameraHandler = new Handler(cameraThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "初始化 相机 !");
                try {
                    // A facing other than 0 or 1 is ignored and the previous cameraId is kept.
                    if (facing == CameraHolder.FACING_BACK || facing == CameraHolder.FACING_FRONT) {
                        cameraId = facing;
                    }
                    // An open camera is reused, so a new facing only takes effect after
                    // releaseCamera, as reopenCamera does.
                    if (camera == null) {
                        camera = Camera.open(cameraId);
                    }else {
                        camera.stopPreview();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if (openListener != null) {
                        openListener.onResult(false);
                    }
                    return;
                }
                try {
                    // A failure here, such as parameters the camera rejects, is only logged;
                    // openListener is not called.
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(CallConstants.VIDEO_WIDTH, CallConstants.VIDEO_HEIGHT);
                    params.setPreviewFormat(ImageFormat.NV21);
                    params.setPreviewFrameRate(15);
                    camera.setParameters(params);
                    startPreviewCallback();

                }catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        };
        // The message's what value is never read; sending any message runs the open once.
        cameraHandler.sendEmptyMessage(1);

    }

    /**
     * Leaves the camera open, so startPreview or startPreviewCallback can restart it.
     */
    public void stopPreview() {
        try {
            if (camera != null) {
                camera.stopPreview();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The given holder is used for this display call but stored only when none is set, so a later
     * startPreviewCallback keeps the earlier holder. A null camera throws, and the catch logs it.
     */
    public void startPreview(SurfaceHolder surfaceHolder) {
        try {
            if (this.surfaceHolder == null) {
                this.surfaceHolder = surfaceHolder;
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            Log.i(TAG, "开始预览！");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffer is rebuilt here because releaseCamera sets it to null. The buffer and callback
     * are set before startPreview so the first frames are delivered. Only IOException is caught
     * here.
     */
    public void startPreviewCallback() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // The rotation is fixed at 90 degrees rather than computed from the screen as in
            // setCameraDisplayOrientation.
            camera.setDisplayOrientation(90);
            if (previewBuffer == null) {
                previewBuffer = new byte[CallConstants.VIDEO_WIDTH*CallConstants.VIDEO_HEIGHT*3/2];
            }
            camera.addCallbackBuffer(previewBuffer);
            // Registering with buffers means onPreviewFrame receives data only in arrays queued
            // through addCallbackBuffer.
            camera.setPreviewCallbackWithBuffer(this);
            camera.startPreview();
            Log.i(TAG, "开始预览！");
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * releaseCamera always clears surfaceHolder, so the holder passed in is the one used. Opening
     * uses the current cameraId, e.g. after toggleCameraId.
     */
    public void reopenCamera(Context context,SurfaceHolder surfaceHolder) {
        //先释放
        releaseCamera();
        if (this.surfaceHolder == null) {
            this.surfaceHolder = surfaceHolder;
        }
        openCamera(context,cameraId);
    }

    public void releaseCamera() {
        if (camera != null) {
            // The callback is removed first, then preview stops, then the camera is released and
            // nulled so the next openCamera calls Camera.open again. If any step throws, camera
            // keeps its old reference.
            try {
                //移除回调
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                Log.d(TAG, "releaseCamera() ");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        surfaceHolder = null;
        if (cameraThread != null) {
            // Ends this looper; with the handler dropped too, the next openCamera builds fresh
            // ones.
            cameraThread.quit();
            cameraThread = null;
        }
        cameraHandler = null;
        //清除数据
        previewBuffer = null;
    }

    private void clearState() {
    }

    /**
     * Only flips the stored id, e.g. 1 becomes 0; an open camera keeps its facing until reopened.
     */
    public void toggleCameraId() {
        cameraId = cameraId == FACING_FRONT ? FACING_BACK : FACING_FRONT;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setOpenListener(CameraOpenListener openListener) {
        this.openListener = openListener;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isUseFrameCallback() {
        return useFrameCallback;
    }

    public void setUseFrameCallback(boolean useFrameCallback) {
        this.useFrameCallback = useFrameCallback;
    }

    /**
     * Combines sensor orientation with screen rotation. Front: (orientation+degrees)%360, then
     * mirrored as (360-r)%360, so sensor 270 at ROTATION_0 gives 270, then 90. Back:
     * (orientation-degrees+360)%360, so sensor 90 at ROTATION_90 gives 0. portrait is only logged.
     */
    private void setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
        Log.i("sdktest","CCC==打开setCameraDisplayOrientation");
        Camera.CameraInfo cameraInfo =  new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean isCameraFront = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int result;
        if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        }else{
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        Log.i("sdktest","是否竖屏: " + portrait + "是否前置摄像头: " + isCameraFront + "旋转角度:" + degrees + "相机角度" + cameraInfo.orientation + " 处理后角度:" + result);
        camera.setDisplayOrientation(result);
    }


    public void resetToFrontCamera() {
        cameraId = FACING_FRONT;
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, which creates the
     * instance lazily.
     */
    private static class InstanceHolder {
        private static CameraHolder instance = new CameraHolder();
    }

}
