/*
 * TextureView that plays a local video file with MediaPlayer and retries after some playback
 * errors. setVideoPath leads through startPlayback to prepare, which replaces any old player and
 * configures a new one. attachSurfaceAndPrepare then hands that player the Surface and prepares
 * it, but only once both exist. onSurfaceTextureAvailable calls the same method, so the path may
 * be set before or after the surface appears. Playback begins in onPrepared. onError either shows
 * a toast or schedules a reload one second later, counting restarts in retryCount. Destroying the
 * surface releases the player.
 */
package com.talnoza.im.ui.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.talnoza.comm.log.Logger;

import java.io.File;

@SuppressLint("NewApi")
public class MMTextureView extends TextureView implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener {

    protected MediaPlayer mediaPlayer;
    protected MediaPlayer.OnCompletionListener completionListener;
    protected MediaPlayer.OnErrorListener errorListener;
    protected String videoPath;
    /**
     * Created in the constructor, so delayed restarts run on the Looper of the thread that built
     * the view.
     */
    private Handler handler;
    protected boolean isMute = false;
    protected boolean isLoop = false;
    /**
     * Number of restarts scheduled since the last load that was not itself a restart; onError's
     * default branch stops retrying once this passes 3.
     */
    private int retryCount;
    /**
     * True from scheduling a restart until the next startPlayback. While set, scheduleRestart
     * schedules nothing more and startPlayback keeps retryCount.
     */
    protected boolean isRestarting = false;
    /**
     * Wraps the view's SurfaceTexture; null before the texture is available and after it is
     * destroyed.
     */
    protected Surface surface;
    private final String logTag = "IM_MMTextureView";

    public MMTextureView(Context context) {
        super(context);
        handler = new Handler();

        initSurfaceTextureListener();
    }

    public MMTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();

        initSurfaceTextureListener();
    }

    public MMTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();

        initSurfaceTextureListener();
    }

    public void initSurfaceTextureListener() {
        setSurfaceTextureListener(this);
    }

    /* ************ Listener start  ************************* */
    /**
     * 设置静音
     *
     * @param isMute
     */
    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    /**
     * 设置是否循环播放
     *
     * @param isLoop
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /* ************ Listener end    ************************* */

    public void setVideoPath(String videoPath) {
        Logger.verbose(logTag,
             "setVideoPath(MMTextureView.java:99) videoPath:" + videoPath);

        try {
            // A new path always reloads. The same path reloads only when nothing is playing, so
            // repeated calls during playback do nothing. A null path throws in equals, and the
            // catch swallows it.
            if (!videoPath.equals(this.videoPath)) {
                startPlayback(videoPath);
            } else if (!isPlaying()) {
                startPlayback(videoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化播放
     */
    private void startPlayback(String videoPath) {
        Logger.verbose(logTag,
            "prepareStart(MMTextureView.java:118) videoPath:" + videoPath);
        // Only a restart keeps the running retry count; a load started by a caller begins again
        // from 0. The flag is cleared before prepare so that errors from this load can schedule
        // another restart.
        if (!isRestarting) {
            retryCount = 0;
        }
        isRestarting = false;
        this.videoPath = videoPath;
        prepare();
        requestLayout();
    }

    /**
     * 初始化播放器
     */
    protected void prepare() {
        Logger.verbose(logTag,
             "prepare(MMTextureView.java:130) mMediaPlayer:" + mediaPlayer);

        // The old player is released before the path is checked. An empty, missing or zero-length
        // file therefore leaves the view with no player and no error callback.
        releaseMediaPlayer();
        if (!TextUtils.isEmpty(videoPath)
                && new File(videoPath).exists() && new File(videoPath).length() > 0) {
            try {
                mediaPlayer = new MediaPlayer();
                // Mute, looping and the completion listener are read only here. Changing them
                // later takes effect at the next prepare.
                if (isMute) {
                    mediaPlayer.setVolume(0, 0);
                }

                mediaPlayer.setOnPreparedListener(this);
                if (completionListener != null) {
                    mediaPlayer.setOnCompletionListener(completionListener);
                }
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(isLoop);
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                attachSurfaceAndPrepare();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.verbose(logTag, "prepare error");
            }
        }
    }

    /**
     * 播放器和Surface都就绪时，设置Surface并准备播放
     */
    public void attachSurfaceAndPrepare() {
        Logger.verbose(logTag,
             "canPlayVideo(MMTextureView.java:169) mMediaPlayer:" + mediaPlayer + ",_mSurface:" + surface);
        try {
            // While the surface is still missing, the configured player waits here and this call
            // does nothing. onSurfaceTextureAvailable calls this again to finish the load.
            if (mediaPlayer != null && surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            // A what of 0 matches none of the MediaPlayer error constants handled in onError. It
            // falls to the default branch and is retried while retryCount is at most 3.
            onError(mediaPlayer, 0, 0);
        }
    }

    /**
     * 释放播放器
     */
    public void releaseMediaPlayer() {
        Logger.verbose(logTag,
             "releaseMediaPlay(MMTextureView.java:185) mMediaPlayer:" + mediaPlayer);

        try {
            if (mediaPlayer != null) {
                // The player is reset, then released. If either call throws, the finally block
                // releases again while the field is still set, and the field always ends null.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
    }

    /**
     * Milliseconds from MediaPlayer, or 0 when there is no player or the call throws.
     */
    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same fallback of 0 as getCurrentPosition.
     */
    public int getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final boolean isPlaying() {
        Logger.verbose(logTag,
             "isPlaying(MMTextureView.java:238) mMediaPlayer:" + mediaPlayer);
        // Any exception from the player, such as one thrown by isPlaying in an invalid state, is
        // reported as not playing.
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setPosition(int position) {
        Logger.verbose(logTag,
                        "setPosition(MMTextureView.java:260) mMediaPlayer:" + mediaPlayer +
                                ",position:" + position);
        if (mediaPlayer != null) {
            // The position is in milliseconds. Without a player the call is ignored, and
            // exceptions from the player reach the caller.
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 暂停播放
     */
    public final void pause() {
        Logger.verbose(logTag,
             "pause(MMTextureView.java:275) mMediaPlayer：" + mediaPlayer);
        // This calls mediaPlayer.isPlaying directly rather than isPlaying(), so an exception from
        // the player reaches the caller.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 开始播放
     */
    public final boolean start() {
        Logger.verbose(logTag,
             "start(MMTextureView.java:285) mMediaPlayer:" + mediaPlayer);
        // Returns true whether or not start was called.
        if (mediaPlayer != null && !isPlaying()) {
            mediaPlayer.start();
        }
        return true;
    }

    /**
     * TextureListener start
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.verbose(logTag,
             "onSurfaceTextureAvailable(MMTextureView.java:298) width:" + width + ",height:" + height);
        // Each texture that becomes available gets a new Surface wrapped around it. Attaching here
        // completes a load that prepare started before the surface existed.
        this.surface = new Surface(surface);
        attachSurfaceAndPrepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.verbose(logTag, "onSurfaceTextureDestroyed(MMTextureView.java:316) surface:"
                + surface);
        // With surface cleared, a later load waits in attachSurfaceAndPrepare until a new texture
        // arrives. The player is released because its surface is gone.
        this.surface = null;
        releaseMediaPlayer();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
    /**
     * TextureListener end
     */

    /* ****************** MediaPlayer Listener start ***************************************** */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.verbose(logTag, "onPrepared(MMTextureView.java:332) ");
        // Starts whichever player reported readiness; its volume, looping and listeners were set
        // in prepare.
        mp.start();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(logTag, "onInfo(MMTextureView.java:339) what:" + what);
        // Unknown, track lagging, bad interleaving and not-seekable info codes are ignored. Every
        // other info code, such as rendering start or buffering, is passed to
        // errorListener.onError with the same what and extra. Returning true marks the info as
        // handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                break;
            default:
                if (errorListener != null) {
                    errorListener.onError(mp, what, extra);
                }
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warn(logTag, "onHandlerError(MMTextureView.java:380) what:" + what);
        try {
            // Unsupported, malformed, IO and invalid-progressive errors only show a toast and do
            // not retry. Timeout and server death always call scheduleRestart, and unknown does so
            // only while the view is visible; these branches ignore retryCount.
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    Toast.makeText(getContext(), "媒体框架不支持该功能!", Toast.LENGTH_SHORT).show();
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    Toast.makeText(getContext(), "文件编码不正确!", Toast.LENGTH_SHORT).show();
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    Toast.makeText(getContext(), "文件不完整!", Toast.LENGTH_SHORT).show();
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    scheduleRestart();
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    if (getVisibility() == VISIBLE) {
                        scheduleRestart();
                    }
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    scheduleRestart();
                    break;
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Toast.makeText(getContext(), "非有效的视频文件!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // 重试超过3次仍出错时，交给外部的错误监听处理
                    if (retryCount > 3 && errorListener != null) {
                        errorListener.onError(mp, what, extra);
                    } else if (retryCount <= 3) {
                        scheduleRestart();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells MediaPlayer the error was not handled, which makes it call the
        // OnCompletionListener set in prepare, if there is one.
        return false;
    }

    /**
     * 计划重新播放
     */
    private void scheduleRestart() {
        // Skips when the player is playing or a restart is already pending, so a burst of errors
        // schedules a single reload.
        if (!isPlaying() && !isRestarting) {
            Logger.verbose(logTag, "restart(MMTextureView.java:437) ");
            retryCount++;
            isRestarting = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 1000 ms the stored path is loaded again, but only if the view is
                    // visible then. setVideoPath reloads the same path only when nothing is
                    // playing at that moment.
                    if (MMTextureView.this.getVisibility() == VISIBLE) {
                        setVideoPath(videoPath);
                    }
                }
            }, 1000);
        }
    }

    /* ****************** MediaPlayer Listener end ****************************************** */

}
