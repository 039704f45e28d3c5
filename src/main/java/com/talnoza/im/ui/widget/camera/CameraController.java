/*
 * Keeps one back-facing Camera and at most one MediaRecorder for the capture screen. Calls follow
 * a fixed order: setSurfaceHolder, then open to start preview, then takePicture or startRecord and
 * stopRecord/cancelRecord, then release. Pictures and videos go to paths from MediaFileUtil.
 * Recording borrows the camera by unlocking it for the recorder, and releaseRecorder locks it
 * again, so photos and preview keep working afterwards.
 */
package com.talnoza.im.ui.widget.camera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talnoza.im.ui.media.MediaFileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍摄页的相机（单例）：预览、拍照（JPEG 写入相机目录）与录像（MPEG-4 写入相机目录）
 */
public class CameraController {

    private static final String TAG = "CameraController";

    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private String videoPath;
    private long recordStart;

    private CameraController() {
    }

    /**
     * Holder's field is created on the first call only, when the JVM initialises the nested class,
     * which makes this lazy without locking.
     */
    public static CameraController getInstance() {
        return Holder.INSTANCE;
    }

    public boolean open() {
        try {
            // An open camera is reused; only the preview display is rebound and restarted.
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open camera failed", e);
            // Any failure frees the camera, so the next open starts from a fresh Camera.open.
            release();
            return false;
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Rebinds the preview only when a camera is already open, e.g. after the surface is
        // recreated; otherwise the holder waits for open().
        if (camera != null) {
            open();
        }
    }

    public void takePicture(final CaptureCallback callback) {
        if (camera == null) {
            return;
        }
        // Only the JPEG callback is given; shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                String path = MediaFileUtil.getMediaFilePath(MediaFileUtil.TYPE_IMAGE);
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(data);
                } catch (Exception e) {
                    Log.e(TAG, "save picture failed", e);
                    return;
                }
                // Preview stops after a picture is taken, so it is restarted before the result is
                // delivered; the callback fires only when the file was written.
                cam.startPreview();
                callback.onResult(new CaptureResult(MediaFileUtil.TYPE_IMAGE, path));
            }
        });
    }

    public boolean startRecord() {
        if (camera == null) {
            return false;
        }
        try {
            videoPath = MediaFileUtil.getMediaFilePath(MediaFileUtil.TYPE_VIDEO);
            // The camera must be unlocked before MediaRecorder.setCamera can use it.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders, size and
            // output file, then prepare and start; changing the order makes it throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(640, 480);
            recorder.setOrientationHint(90);
            recorder.setOutputFile(videoPath);
            if (surfaceHolder != null) {
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
            }
            recorder.prepare();
            recorder.start();
            // Taken after start() succeeds, so the duration counts from the moment recording
            // really began.
            recordStart = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "start record failed", e);
            releaseRecorder();
            return false;
        }
    }

    /** 停止录像，返回录像时长（毫秒） */
    public long stopRecord() {
        // Measured before stop(), so a failing stop still yields the elapsed time, e.g. started at
        // 1000 ms and stopped at 3500 ms gives 2500.
        long duration = System.currentTimeMillis() - recordStart;
        try {
            recorder.stop();
        } catch (Exception e) {
            Log.e(TAG, "stop record failed", e);
        }
        releaseRecorder();
        return duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** 停止录像并删除文件 */
    public void cancelRecord() {
        stopRecord();
        // Deletes the file at the path from the latest startRecord.
        new File(videoPath).delete();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Locks the camera back to this process, undoing the unlock in startRecord.
            camera.lock();
        }
    }

    public void release() {
        if (recorder != null) {
            releaseRecorder();
        }
        if (camera != null) {
            // After this the field is null, so later takePicture and startRecord calls return
            // early until open() runs again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 拍摄结果：type 为 MediaFileUtil.TYPE_IMAGE 或 TYPE_VIDEO
     */
    public static class CaptureResult {
        public final int type;
        public final String path;

        public CaptureResult(int type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    public interface CaptureCallback {
        void onResult(CaptureResult result);
    }

    /**
     * Holder idiom: the class, and with it INSTANCE, is initialised only when getInstance first
     * touches it.
     */
    private static class Holder {
        private static final CameraController INSTANCE = new CameraController();
    }
}
