/*
 * Turns touches into photo or video actions and draws the button. On ACTION_DOWN it schedules
 * longPressRunnable; releasing within LONG_PRESS_TIME takes a picture, and holding longer starts a
 * recording through CameraController. Release or maxDurationRunnable ends the recording in
 * finishRecord. The pressed and recording flags carry state across touch events and pick the
 * colour and size of the inner circle.
 */
package com.talnoza.im.ui.widget.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnoza.im.ui.widget.camera.CameraController;
import com.talnoza.im.ui.widget.camera.listener.CaptureListener2;

import java.io.File;

/**
 * 拍摄按钮：轻触拍照，长按录像，松开结束（不足 MIN_RECORD_TIME 算太短），录满 duration 自动结束
 */
public class CaptureButton extends View {

    /**
     * Only compared against buttonFeatures: ONLY_CAPTURE skips the long-press timer and
     * ONLY_RECORDER skips the picture on release.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    private static final long LONG_PRESS_TIME = 500;
    private static final long MIN_RECORD_TIME = 1500;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CaptureListener2 captureListener;
    private int buttonFeatures = BUTTON_STATE_BOTH;
    /**
     * Maximum recording length in milliseconds; maxDurationRunnable ends the recording after this
     * delay.
     */
    private int duration = 10 * 1000;
    private boolean pressed;
    private boolean recording;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };

    private final Runnable maxDurationRunnable = new Runnable() {
        @Override
        public void run() {
            finishRecord();
        }
    };

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(Color.parseColor("#EEDCDCDC"));
        innerPaint.setColor(Color.WHITE);
    }

    public void setCaptureLisenter(CaptureListener2 listener) {
        captureListener = listener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setButtonFeatures(int state) {
        buttonFeatures = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press during an unfinished press or recording is refused; returning false
                // on ACTION_DOWN means the rest of that gesture is not delivered here.
                if (pressed || recording) {
                    return false;
                }
                pressed = true;
                if (captureListener != null) {
                    captureListener.onPressed();
                }
                if (buttonFeatures != BUTTON_STATE_ONLY_CAPTURE) {
                    // After 500 ms held down, longPressRunnable starts recording; an earlier
                    // release removes it first.
                    postDelayed(longPressRunnable, LONG_PRESS_TIME);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removed before anything else, so a quick tap never starts a recording after the
                // finger is already up.
                removeCallbacks(longPressRunnable);
                if (recording) {
                    finishRecord();
                } else if (pressed && buttonFeatures != BUTTON_STATE_ONLY_RECORDER) {
                    takePicture();
                }
                pressed = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void takePicture() {
        CameraController.getInstance().takePicture(new CameraController.CaptureCallback() {
            @Override
            public void onResult(CameraController.CaptureResult result) {
                if (captureListener != null) {
                    captureListener.onCaptureResult(result);
                }
            }
        });
    }

    private void startRecord() {
        if (!CameraController.getInstance().startRecord()) {
            if (captureListener != null) {
                captureListener.onRecordError();
            }
            return;
        }
        recording = true;
        // Arms the automatic stop, e.g. at 10000 ms with the default duration.
        postDelayed(maxDurationRunnable, duration);
        if (captureListener != null) {
            captureListener.onRecordStart();
        }
    }

    private void finishRecord() {
        // Cancels the automatic stop first, so a manual release and the timer cannot both stop the
        // same recording; the recording check makes a second call do nothing.
        removeCallbacks(maxDurationRunnable);
        if (!recording) {
            return;
        }
        recording = false;
        long time = CameraController.getInstance().stopRecord();
        // Shorter than 1500 ms counts as too short: e.g. 1200 ms deletes the video file and
        // reports onRecordShort(1200) instead of onRecordEnd.
        if (time < MIN_RECORD_TIME) {
            new File(CameraController.getInstance().getVideoPath()).delete();
            if (captureListener != null) {
                captureListener.onRecordShort(time);
            }
        } else if (captureListener != null) {
            captureListener.onRecordEnd(time);
        }
    }

    /** 回到初始状态 */
    public void resetState() {
        removeCallbacks(longPressRunnable);
        removeCallbacks(maxDurationRunnable);
        pressed = false;
        recording = false;
        invalidate();
    }

    /** 录像中则放弃这段录像，然后回到初始状态 */
    public void resetButton() {
        if (recording) {
            // Cancels through the controller only while recording, since cancelRecord stops the
            // recorder.
            CameraController.getInstance().cancelRecord();
        }
        resetState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, outerPaint);
        innerPaint.setColor(recording ? Color.parseColor("#FFE53935") : Color.WHITE);
        // Drawn at half the radius while pressed and three quarters otherwise, in the recording
        // colour while a recording runs.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * (pressed ? 0.5f : 0.75f), innerPaint);
    }
}
