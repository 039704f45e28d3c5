/*
 * Video-call floating window holding a remote surface and a small local preview surface. Their
 * surface creation drives camera opening and SDK attachment through SurfaceHolderCallback. It
 * shows no duration, though the inherited timer still counts. release calls CameraHolder's
 * releaseCamera every time, and stops the SDK's audio and video at most once per instance.
 */
package com.talnoza.im.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnoza.im.ui.R;
import com.talnoza.im.call.manager.CameraHolder;

import org.webrtc.voiceengine.sdk.ConferenceSDKMgr;

public class VideoWindow extends BaseWindow {

    private static final String TAG = "IM_VideoWindow";

    private SurfaceView remoteView;
    private SurfaceView localView;
    private SurfaceHolder.Callback remoteCallback, localCallback;
    private boolean sdkStopped;

    public VideoWindow(Context context) {
        super(context);
    }

    public VideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_video_window, this);

        remoteView = findViewById(R.id.window_surface);
        localView = findViewById(R.id.window_surface_local);

        localCallback = new SurfaceHolderCallback(SurfaceHolderCallback.LOCAL);
        remoteCallback = new SurfaceHolderCallback(SurfaceHolderCallback.REMOTE);

        SurfaceHolder localHolder = localView.getHolder();
        localHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        localHolder.addCallback(localCallback);

        remoteView.getHolder().addCallback(remoteCallback);

        // The local holder is handed to CameraHolder at layout time, ahead of the surfaceCreated
        // event that makes the LOCAL callback call openCamera.
        CameraHolder.getInstance().setSurfaceHolder(localHolder);

        // Puts the local preview's surface above the window, so it shows over the remote video
        // instead of beneath it.
        localView.setZOrderOnTop(true);

    }

    @Override
    void updateTime(int time) {

    }

    @Override
    public void release(boolean stopSdk) {
        super.release(stopSdk);

        CameraHolder.getInstance().releaseCamera();
        localCallback = null;
        localView = null;
        remoteCallback = null;
        // The SDK is stopped only by the first release with stopSdk set; later calls skip it.
        if (stopSdk && !sdkStopped) {
            sdkStopped = true;
            ConferenceSDKMgr.SDKStopAudio();
            ConferenceSDKMgr.SDKStopVidio();
        }
        if (remoteView != null) {
            remoteView = null;
        }

    }

    /**
     * Returns the remote surface's holder, or null once release has run.
     */
    public SurfaceHolder getHolder() {
        if (remoteView != null) {
            return remoteView.getHolder();
        }
        return null;
    }


}
