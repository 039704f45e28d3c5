/*
 * Builds its own surface, title and play button in code, and keeps the one active instance in
 * currentPlayer. startFullscreen creates a player by reflection, adds it to the Activity's content
 * view and calls setUp. setUp releases the previous player, then either downloads the file on a
 * background thread or prepares the given URL. The MediaPlayer callbacks and the surface callbacks
 * meet in mediaPlayer, prepared and surfaceHolder, and the static goOnPlay methods let the host
 * pause and resume the active player.
 */
package com.talnoza.im.ui.widget.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.chat.ImClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 全屏视频播放器。同一时间只有一个播放器（releaseAllVideos 释放它）。
 * fileCode 资源在本地没有缓存时先下载到 localPath，完成后发出 VideoConfig 事件再播放本地文件；
 * 服务器上没有该文件时发出 FileIsExistResponseBean 事件。
 */
public class JZVideoPlayerStandard extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Set in setUp and cleared by release only when it still points at that instance; the static
     * methods act on it alone.
     */
    private static JZVideoPlayerStandard currentPlayer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView startButton;
    private final TextView titleView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private VideoConfig config;
    private boolean prepared;
    /**
     * Set only by goOnPlayOnPause, so an onPrepared that arrives while the host is paused does not
     * start playback.
     */
    private boolean pausedByHost;

    public JZVideoPlayerStandard(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(R.mipmap.im_preview_video);
        // The centre button toggles pause and play, and becomes visible again on pause, completion
        // and error.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 在 context（Activity）的内容区全屏显示一个播放器；objects[0] 为 VideoConfig
     */
    public static void startFullscreen(Context context, Class<? extends JZVideoPlayerStandard> playerClass, String url, Object... objects) {
        try {
            // The player class needs a public constructor taking only a Context; a missing
            // constructor, a non-Activity context or any other failure is rethrown as
            // IllegalStateException.
            Constructor<? extends JZVideoPlayerStandard> constructor = playerClass.getConstructor(Context.class);
            JZVideoPlayerStandard player = constructor.newInstance(context);
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A missing or non-VideoConfig first extra falls back to a default VideoConfig, so
            // setUp never sees null.
            VideoConfig config = objects.length > 0 && objects[0] instanceof VideoConfig ? (VideoConfig) objects[0] : new VideoConfig();
            // The player is already attached before setUp, so its surface can be created while
            // preparing runs.
            player.setUp(url, config);
        } catch (Exception e) {
            throw new IllegalStateException("player not created", e);
        }
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            // Frees only the player's MediaPlayer; its view stays in the hierarchy.
            currentPlayer.release();
        }
    }

    public static void goOnPlayOnPause() {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            // Acts only while actually playing, so a player the user paused is not marked as
            // host-paused and stays paused on resume.
            currentPlayer.mediaPlayer.pause();
            currentPlayer.pausedByHost = true;
            currentPlayer.startButton.setVisibility(VISIBLE);
        }
    }

    public static void goOnPlayOnResume() {
        if (currentPlayer != null && currentPlayer.pausedByHost) {
            currentPlayer.pausedByHost = false;
            // start() does nothing until prepared; in that case onPrepared auto-plays, because the
            // flag is now cleared.
            currentPlayer.start();
        }
    }

    private void setUp(String url, VideoConfig videoConfig) {
        // Releasing first frees whichever player was current before this one takes the slot.
        releaseAllVideos();
        currentPlayer = this;
        config = videoConfig;
        if (config.showTitle && !TextUtils.isEmpty(config.localPath)) {
            // The title shows only the file name of localPath, e.g. "/x/y/clip.mp4" shows
            // "clip.mp4".
            titleView.setText(new File(config.localPath).getName());
            titleView.setVisibility(VISIBLE);
        }
        if (config.showSelect && config.isLocal) {
            addSelectButton();
        }
        // Downloads only for an online fileCode video whose local file is missing; once a complete
        // file exists at localPath, later opens play the URL passed in instead.
        if (config.isOnline && config.fromFileCode && !TextUtils.isEmpty(config.localPath)
                && !new File(config.localPath).exists()) {
            download();
        } else {
            prepare(url);
        }
    }

    /**
     * 本地视频的"选择": 以 RESULT_OK 返回 "movie_path"（图片选择器的视频项读取它）
     */
    private void addSelectButton() {
        TextView selectView = new TextView(getContext());
        selectView.setText(R.string.picker_choose);
        selectView.setTextColor(Color.WHITE);
        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) getContext();
                // "movie_path" is the extra key the caller reads back from the result intent.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("movie_path", config.localPath));
                activity.finish();
            }
        });
        addView(selectView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network work runs off the main thread; only the result is posted back to the
                // main looper.
                final boolean done = fetch(config.remoteUrl, new File(config.localPath));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Plays only if the download succeeded and this player was not replaced or
                        // released meanwhile, and then plays the local copy rather than the remote
                        // URL.
                        if (done && currentPlayer == JZVideoPlayerStandard.this) {
                            prepare(config.localPath);
                        }
                    }
                });
            }
        }, "video-download").start();
    }

    /**
     * 下载到 target；成功发出 VideoConfig，服务器没有该文件时发出 FileIsExistResponseBean
     */
    private boolean fetch(String remoteUrl, File target) {
        // Data is written to "<target>.download" and renamed only when complete, so localPath,
        // which setUp checks with exists(), never holds a partial file.
        File partial = new File(target.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            // A 404 is the only status reported as a missing file; other error statuses throw from
            // getInputStream and take the catch path instead.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                FileIsExistResponseBean bean = new FileIsExistResponseBean();
                bean.setExist(false);
                // Events are posted from the download thread, not the main thread.
                ImClient.getInstance().getEventBus().post(bean);
                return false;
            }
            // Creates the directory tree for the target, since FileOutputStream does not create
            // parent directories.
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1, marking end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(target)) {
                return false;
            }
            // Posts the player's VideoConfig as the completion event, so listeners can match it to
            // the file that is now at localPath.
            ImClient.getInstance().getEventBus().post(config);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure removes the partial file, so the next attempt starts clean.
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void prepare(String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(url.startsWith("file://") ? url.replaceFirst("file:/+", "/") : url);
            if (surfaceHolder != null) {
                // Attaches now if the surface already exists; otherwise surfaceCreated does it
                // later.
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure also clears currentPlayer, so a running download will not prepare
            // this player afterwards.
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Auto-plays only when the config asks for it and the host has not paused the player.
        if (config.autoPlay && !pausedByHost) {
            start();
        }
    }

    private void start() {
        // Guards against calls before preparation finishes or after release.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start();
            startButton.setVisibility(GONE);
        }
    }

    private boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void togglePlay() {
        if (isPlaying()) {
            mediaPlayer.pause();
            startButton.setVisibility(VISIBLE);
        } else {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        startButton.setVisibility(VISIBLE);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Clears the slot only if it still belongs to this player, so a newer current player is
        // never dropped.
        if (currentPlayer == this) {
            currentPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // Covers the case where the player was created before the surface existed.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept; only the stale holder is dropped, so a later prepare does not attach
        // a dead surface.
        surfaceHolder = null;
    }
}
