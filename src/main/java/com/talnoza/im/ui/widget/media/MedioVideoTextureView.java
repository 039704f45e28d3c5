/*
 * Wraps MMTextureView as a video view that always loops and starts muted, and that tells one
 * ActionCallback when the player is prepared. VideoCombinatView registers itself as that callback
 * to hide its cover image, and it asks shouldReload before it sets a new path. Hiding the view
 * releases its media player.
 */
package com.talnoza.im.ui.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.im.ui.listener.ActionCallback;

@SuppressLint("NewApi")
public class MedioVideoTextureView extends MMTextureView {
    private ActionCallback videoListener;

    public MedioVideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setConfig();
    }

    public MedioVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setConfig();
    }

    public MedioVideoTextureView(Context context) {
        super(context);
        setConfig();
    }

    public void setConfig() {
        setIsLoop(true);
        setIsMute(true);
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
    }

    /**
     * 路径不同或未在播放时返回true
     * 
     * @param path
     */

    public boolean shouldReload(String path) {
        // Returns true if no path is stored yet, if the path differs, or if nothing is playing, so
        // only the path that is already playing returns false.
        return (TextUtils.isEmpty(videoPath) || !videoPath.equals(path) || !isPlaying());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoListener != null) {
            videoListener.onCallback();
        }
        // The listener runs before the parent's onPrepared, so a cover image can be hidden as
        // playback is set up.
        super.onPrepared(mp);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        // Only GONE and INVISIBLE act here; becoming visible again does not restore the player.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            releaseMediaPlayer();
        }

    }

    public void setVideoListener(ActionCallback videoListener) {
        this.videoListener = videoListener;
    }

}
