/*
 * Records camera video with microphone audio to a file while showing the camera preview on a
 * SurfaceView and a progress bar. The camera is opened when the surface is created and released
 * when it is destroyed; it is unlocked so MediaRecorder can take it over. startRecord builds the
 * recorder and starts a 50 ms timer that fills the progress bar in milliseconds. When the time
 * limit is reached, the timer stops and releases everything and then calls RecordCallback.
 * stopRecording is also the manual stop path, and resetPreview reopens the camera for another
 * take.
 */
package com.talnoza.im.ui.widget.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talnoza.im.ui.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {
    private static final String TAG = "MovieRecorderView";

    /**
     * Progress timer tick interval; at 50 ms, a 10 s limit takes about 200 ticks.
     */
    private static final int TIMER_PERIOD_MS = 50;

    private Timer progressTimer;
    private ProgressBar progressBar;

    private MediaRecorder mediaRecorder;
    private Camera camera;

    private RecordCallback recordCallback;

    /**
     * Encoded frame size passed to MediaRecorder.setVideoSize.
     */
    private int videoWidth = 320;
    private int videoHeight = 240;

    /**
     * Written on the Timer's thread and read by getTimeCount on the caller's thread.
     */
    private int elapsedMs;
    private long startTimeMillis;

    private String outputPath;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * When true, the surface callbacks open and close the camera; when false, startRecord opens it
     * itself.
     */
    private boolean previewEnabled = true;

    public interface RecordCallback {

        void onRecordFinished();
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    /**
     * Time limit in seconds; the timer compares it with elapsed milliseconds as maxDurationSec *
     * 1000.
     */
    private int maxDurationSec = 10;

    public void setRecordMaxTime(int maxTime) {
        this.maxDurationSec = maxTime;
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_movie_recorder, this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar counts milliseconds, so the default 10 s limit gives a maximum of 10000.
        progressBar.setMax(maxDurationSec * 1000);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new PreviewSurfaceCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Any open camera is released first, so two opens never hold the device twice. If Camera.open
     * throws, camera stays null and the preview steps are skipped.
     */
    public void openCamera() throws IOException {
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }

        if (camera != null) {
            setPortraitOrientation();
            // Rotates the preview by 90 degrees, so a sensor in landscape shows upright in a
            // portrait layout.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Unlocking hands the camera to MediaRecorder's setCamera; without it, recording
            // cannot use this camera.
            camera.unlock();
        }
    }

    private void setPortraitOrientation() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            camera.setParameters(parameters);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // The camera is locked back to this process before release.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface, because setPreviewDisplay needs a live
     * surface.
     */
    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (previewEnabled) {
                try {
                    openCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder,int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (previewEnabled) {
                releaseCamera();
            }
        }

    }

    /**
     * MediaRecorder requires this order: sources before the output format, the format before
     * encoders and size, and the output file before prepare. Reordering throws
     * IllegalStateException. A failure in start is only logged, so the caller still starts the
     * timer.
     */
    private void startRecorder() throws IOException {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        if (camera != null) {
            mediaRecorder.setCamera(camera);
        }
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        // 512 * 1024 = 524288 bits per second.
        mediaRecorder.setVideoEncodingBitRate(512 * 1024);
        // Marks the file as rotated 90 degrees, matching the portrait preview.
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
        mediaRecorder.setOutputFile(outputPath);
        mediaRecorder.prepare();
        try {
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback and output path before any setup, because startRecorder reads
     * outputPath. If setup throws IOException, no timer is started.
     */
    public void startRecord(RecordCallback recordCallback, String videoPath) {
        this.recordCallback = recordCallback;
        this.outputPath = videoPath;
        try {
            if (!previewEnabled) {
                openCamera();
            }
            startRecorder();

            startTimeMillis = System.currentTimeMillis();
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Elapsed time is measured from the wall clock, not counted in ticks, so late
                    // ticks do not slow the bar. Example: 4.98 s after the start, the bar reads
                    // 4980.
                    elapsedMs = (int) (System.currentTimeMillis() - startTimeMillis);
                    progressBar.setProgress(elapsedMs);
                    if (elapsedMs >= MovieRecorderView.this.maxDurationSec * 1000) {
                        // Runs on the Timer's thread; stopRecording cancels this same timer, so
                        // the callback fires once.
                        stopRecording();
                        if (MovieRecorderView.this.recordCallback != null) {
                            MovieRecorderView.this.recordCallback.onRecordFinished();
                        }
                    }
                }
            }, 0, TIMER_PERIOD_MS);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the bar and reopens the camera preview for a new take.
     */
    public void resetPreview() {
        try {
            progressBar.setProgress(0);
            openCamera();
            previewEnabled = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops recording before releasing the recorder and the camera, since the camera cannot be
     * released while the recorder is still using it.
     */
    public void stopRecording() {
        stopRecorder();
        releaseRecorder();
        releaseCamera();
    }

    /**
     * Cancels the timer first, so no tick can call stopRecording again. MediaRecorder.stop throws
     * a RuntimeException if no valid data was recorded, and that is only logged here.
     */
    public void stopRecorder() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nulled even if release failed, so a later stop skips the recorder.
        mediaRecorder = null;
    }

    public int getTimeCount() {
        // Whole seconds, rounded down: 4980 ms gives 4.
        return elapsedMs / 1000;
    }

    public String getRecordFilePath() {
        return outputPath;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
