/*
 * MMSurfaceView subclass that reports readiness through an ActionCallback and stops playback when
 * hidden. onPrepared fires the callback before passing control to MMSurfaceView.onPrepared.
 * shouldReload tells callers whether a URL needs loading again.
 */
package com.talnoza.im.ui.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.im.ui.listener.ActionCallback;

public class MedioVideoSurfaceView extends MMSurfaceView {

    public MedioVideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MedioVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MedioVideoSurfaceView(Context context) {
        super(context);
    }

    /**
     * 路径为空、路径不同或当前未在播放时需要重新加载
     */
    public boolean shouldReload(String url) {
        // Example: with videoPath "a.mp4" playing, shouldReload("a.mp4") is false. If playback has
        // stopped, or the URL is "b.mp4", it is true.
        return TextUtils.isEmpty(videoPath) || !videoPath.equals(url) || !isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (this.videoListener != null) {
            this.videoListener.onCallback();
        }
        super.onPrepared(mp);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Both GONE and INVISIBLE stop playback; becoming VISIBLE again does not restart it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopPlayback();
        }
    }

    public void setVideoListener(ActionCallback videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Null until setVideoListener is called, in which case onPrepared skips the callback.
     */
    private ActionCallback videoListener;
}
