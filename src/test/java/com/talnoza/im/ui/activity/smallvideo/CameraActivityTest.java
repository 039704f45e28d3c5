/*
 * Records a small video with the camera screen and checks what goes back to the chat. The test
 * registers a back-facing camera and starts CameraActivity for request code 12 from a bare
 * activity. It holds the capture button for about two seconds, confirms, and reads the result
 * intent. RecordingMediaRecorder, installed through @Config, writes bytes when recording starts,
 * so the returned file is not empty.
 */
package com.talnoza.im.ui.activity.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.RecordingMediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small video from the chat's camera: holding the capture button records a video, and confirming it
 * returns the file to the chat as a video ("movie_path", FILE_TYPE 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorder.class)
public class CameraActivityTest {

    @Test
    public void holdingRecordsASmallVideoForTheChat() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric reports no cameras unless told otherwise. Camera 0 is registered as
        // back-facing so the screen has one to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.start(chat, 12);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        // The request code passed to start comes back unchanged on the recorded request.
        assertEquals(12, request.requestCode);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();

        View capture = camera.findViewById(R.id.btn_capture);
        long down = SystemClock.uptimeMillis();
        // The down event starts the hold. 600 ms of main-looper time then run, so the handlers the
        // press posted get their turn.
        capture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 40, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // A real 1.6 s sleep lets wall-clock time pass during the recording. The press therefore
        // lasts about 2.2 s in all before the release.
        Thread.sleep(1600);
        // The up event keeps the down time of the press and uses the current time as its event
        // time, as events within one gesture do.
        capture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, 40, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View confirm = camera.findViewById(R.id.btn_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The default of 1 makes a missing FILE_TYPE extra fail the check for 2.
        assertEquals(2, result.getIntExtra("FILE_TYPE", 1));
        File video = new File(result.getStringExtra("movie_path"));
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
    }
}
