/*
 * Shows a camera preview on a SurfaceView, lets CaptureLayout drive photo and video capture, and
 * returns the chosen file to the caller. Capture callbacks store the pending
 * CameraController.CaptureResult in result and show the confirm and cancel buttons. Cancel deletes
 * that file and resets; confirm puts the path and type into the result Intent and finishes. The
 * shared CameraController singleton is opened in onResume, released in onPause, and given the
 * preview surface by the SurfaceHolder callbacks, so those calls follow the activity and surface
 * lifecycles.
 */
package com.talnoza.im.ui.activity.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.media.MediaFileUtil;
import com.talnoza.im.ui.widget.camera.CameraController;
import com.talnoza.im.ui.widget.camera.listener.ButtonClickListener;
import com.talnoza.im.ui.widget.camera.listener.CaptureListener2;
import com.talnoza.im.ui.widget.camera.listener.CaptureTypeListener;
import com.talnoza.im.ui.widget.camera.view.CaptureLayout;

import java.io.File;

/**
 * 拍摄页：轻触拍照，长按录像；确认后以 RESULT_OK 返回 "movie_path" 和 "FILE_TYPE"（1 图片，2 视频）
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private CaptureLayout captureLayout;
    /**
     * The capture waiting for confirm or cancel, or null when nothing is pending.
     */
    private CameraController.CaptureResult result;

    /**
     * requestCode comes back in the caller's onActivityResult, along with the path and type extras
     * on RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        // Registering before the surface exists ensures surfaceCreated reaches the controller.
        surfaceView.getHolder().addCallback(this);
        captureLayout = (CaptureLayout) findViewById(R.id.camera_capture_layout);
        captureLayout.setIconSrc(R.mipmap.icon_back_black, 0);
        captureLayout.setLeftClickListener(new ButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        captureLayout.setCaptureLisenter(new CaptureListener2() {
            @Override
            public void onPressed() {
            }

            @Override
            public void onRecordShort(long time) {
                // A recording that is too short is reported, and the button is reset so the user
                // can try again; result is left unchanged.
                captureLayout.setTextWithAnimation(getString(R.string.video_record_too_short));
                captureLayout.resetCaptureState();
            }

            @Override
            public void onCaptureResult(CameraController.CaptureResult captureResult) {
                result = captureResult;
                captureLayout.showConfirmCancel();
            }

            @Override
            public void onRecordEnd(long time) {
                // The result is built from the controller's video path and typed as video. This
                // alone does not show the confirm buttons; only onCaptureResult does that.
                result = new CameraController.CaptureResult(MediaFileUtil.TYPE_VIDEO,
                        CameraController.getInstance().getVideoPath());
            }

            @Override
            public void onRecordZoom(float zoom, int recordDifference) {
            }

            @Override
            public void onRecordError() {
                captureLayout.setTextWithAnimation(getString(R.string.camera_open_failed));
            }

            @Override
            public void onSlide(float rate, float x) {
            }

            @Override
            public void onRecordStart() {
            }
        });
        captureLayout.setTypeLisenter(new CaptureTypeListener() {
            @Override
            public void onCancel() {
                // Deleting the file on cancel keeps discarded captures off the disk. Clearing
                // result makes a second cancel skip the delete.
                if (result != null) {
                    new File(result.path).delete();
                    result = null;
                }
                captureLayout.resetCaptureState();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.putExtra(MediaFileUtil.KEY_MOVIE_PATH, result.path);
                intent.putExtra(MediaFileUtil.KEY_FILE_TYPE, result.type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed open only shows a message; the screen stays open.
        if (!CameraController.getInstance().open()) {
            captureLayout.setTextWithAnimation(getString(R.string.camera_open_failed));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller is released on every pause and reopened in onResume, so the capture
        // button is reset first.
        captureLayout.resetCaptureButton();
        CameraController.getInstance().release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraController.getInstance().setSurfaceHolder(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the holder when the surface goes away; surfaceCreated sets it again when the
        // preview returns.
        CameraController.getInstance().setSurfaceHolder(null);
    }
}
