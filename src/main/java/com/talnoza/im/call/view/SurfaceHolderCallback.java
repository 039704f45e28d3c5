/*
 * Surface lifecycle listener for the call video views. When a surface is created, a LOCAL instance
 * opens the camera through CameraHolder, and any other type hands the new surface to the
 * conference SDK for remote video. Change and destroy events are only logged. A failure while
 * opening the camera or attaching the surface is caught and printed, not thrown into the surface
 * callback.
 */
package com.talnoza.im.call.view;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talnoza.im.call.manager.CameraHolder;

import org.webrtc.voiceengine.sdk.ConferenceSDKMgr;

public class SurfaceHolderCallback implements SurfaceHolder.Callback {
    private static final String TAG = "SurfaceHolderCallback";
    public static final int LOCAL = 0;
    public static final int REMOTE = 1;
    private int type;

    private GLSurfaceView glView;

    public SurfaceHolderCallback(int type) {
        this.type = type;
    }

    /**
     * @param Type   :0-本地视频 1--远程视频
     */
    public SurfaceHolderCallback(int Type, GLSurfaceView glView) {
        this.type = Type;
        this.glView = glView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i(TAG, "mLocal surfaceChanged !" + type);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        Log.i(TAG, "mLocal surfaceCreated !" + type);

        try {
            // Any type other than 0 takes the remote branch.
            if (type == LOCAL) {
                CameraHolder.getInstance().openCamera(null, -1);
            } else {
                ConferenceSDKMgr.SDKVidioSetSurface(holder.getSurface());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "mLocal surfaceDestroyed !");
        try {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
