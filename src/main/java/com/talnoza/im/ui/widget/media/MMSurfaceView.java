/*
 * Plays one video file on its own surface. setVideoPath releases any earlier player, creates a new
 * one and prepares it asynchronously, and onPrepared starts playback. The surface callbacks attach
 * the display whichever arrives later, the surface or the player, and free the player when the
 * surface goes away.
 */
package com.talnoza.im.ui.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 播放视频的 SurfaceView（MMTextureView 的 SurfaceView 版本）：设置路径后准备并自动播放
 */
public class MMSurfaceView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    protected MediaPlayer mediaPlayer;
    protected String videoPath;
    private boolean prepared;

    public MMSurfaceView(Context context) {
        this(context, null);
    }

    public MMSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String videoPath) {
        // Releasing the previous player first keeps one MediaPlayer alive per view.
        stopPlayback();
        this.videoPath = videoPath;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(videoPath);
            // The display is attached only if the surface already exists; otherwise surfaceCreated
            // attaches it later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure frees the half-built player, leaving mediaPlayer null and prepared
            // false.
            stopPlayback();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the player ready; isPlaying reports false until this point.
        prepared = true;
        mp.start();
    }

    public boolean isPlaying() {
        // Requires prepared as well as a live player, so a player still preparing counts as not
        // playing.
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only reattaches an existing player; it does not reload videoPath, so after
        // surfaceDestroyed released the player, setVideoPath must be called again.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player cannot outlive its surface here, so it is released and prepared is reset.
        stopPlayback();
    }
}
