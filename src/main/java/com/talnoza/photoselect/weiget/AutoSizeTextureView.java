/*
 * Plays a video on a texture view and sizes the view to the full display width, with a height that
 * keeps the video's aspect ratio. When the inherited player reports it is prepared, onPrepared
 * stores the video size, enlarges the layout params if the view is too small, requests layout and
 * starts playback, and onMeasure then uses the stored size. The surface is wrapped once when the
 * texture becomes available and handed to the player; it is dropped, with the player paused, when
 * the texture is destroyed, and setting the view to GONE releases the player.
 */
package com.talnoza.photoselect.weiget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.widget.media.MMTextureView;

public class AutoSizeTextureView extends MMTextureView {

    private static final String TAG = "AutoSizeTextureView";

    public AutoSizeTextureView(Context context) {
        super(context);
        init();
    }

    public AutoSizeTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoSizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The view listens to its own texture, so the surface callbacks below are what connect
        // playback to the screen.
        setSurfaceTextureListener(this);
        setFocusable(false);
    }

    /**
     * Both stay zero until onPrepared runs, and while either is zero onMeasure falls back to the
     * default measuring.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            // The measure specs are ignored here: width is the display width and height follows
            // the aspect ratio, e.g. a 1080-wide display and a 1920x1080 video give scale 0.5625
            // and height 607 after truncation.
            int screenW = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            float scale = 1.0f * screenW / videoWidth;
            setMeasuredDimension(screenW, (int) (scale * videoHeight));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        int screenW = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        float scale = 1.0f * screenW / videoWidth;
        int height = (int) (scale * videoHeight);
        // Layout params change only when the target size exceeds the current size, and only for
        // the three parent types below; any other kind of params is left as is.
        if (screenW > getWidth() || height > getHeight()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeLayoutParams.width = screenW;
                relativeLayoutParams.height = height;
                setLayoutParams(relativeLayoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.width = screenW;
                linearLayoutParams.height = height;
                setLayoutParams(linearLayoutParams);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                frameLayoutLayoutParams.width = screenW;
                frameLayoutLayoutParams.height = height;
                setLayoutParams(frameLayoutLayoutParams);
            }

        }
        // Runs in every case so that onMeasure applies the newly stored video size.
        requestLayout();
        mp.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (View.GONE == visibility) {
            releaseMediaPlayer();
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.verbose(TAG, " mSurface:" + this.surface);
        // An existing surface is kept, so a repeated availability callback reuses it unless the
        // destroyed callback has cleared it in between.
        if (this.surface == null) {
            this.surface = new Surface(surface);
        }
        attachSurfaceAndPrepare();

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.verbose(TAG, " SurfaceTextureDestroyed ");
        this.surface = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false tells the framework not to release the SurfaceTexture itself.
        return false;

    }
}
