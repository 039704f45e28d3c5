/*
 * Runs the camera scanning screen. Once a preview surface exists it opens the camera and builds a
 * CaptureActivityHandler to decode frames. Each decoded Result goes to a CapturePresenterImpl,
 * which calls back into the view methods here to open a group or business card, start a PC login,
 * show a prompt or show an error. The handler is built in initCamera and dropped in onPause, so
 * each resume gets a fresh one. A beep and a vibration mark every successful decode.
 */
package com.talnoza.kefang.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.activity.CaptureCallback;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;
import com.talnoza.comm.mvp.Presenter;
import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.group.groupcard.GroupCardActivity;
import com.talnoza.kefang.ui.my.code.QrCodeDialogFragment;
import com.talnoza.kefang.ui.portal.MainActivity;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码/条码
 */
public class CaptureActivity extends BasePermissionAppCompatActivity implements SurfaceHolder.Callback, CaptureCallback, CaptureContract.CaptureView {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Milliseconds passed to Vibrator.vibrate on each decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Null whenever the camera is closed, from onPause until the next initCamera; getHandler
     * returns null in that window.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists. When it is true, onResume opens the camera
     * directly; otherwise the activity waits for surfaceCreated. surfaceDestroyed clears it.
     */
    private boolean hasSurface;
    /**
     * Passed to the handler's constructor; onResume resets this and characterSet to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume: false unless the ringer is in normal mode.
     */
    private boolean playBeep;
    /**
     * Left and right volume for the beep player, on MediaPlayer's 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10F;
    /**
     * Set true on every resume, and nothing here clears it, so vibration does not depend on the
     * ringer mode.
     */
    private boolean vibrate;
    private View backButton;
    private CaptureContract.CapturePresenter presenter;

    @Override
    public void setPresenter(CaptureContract.CapturePresenter presenter) {
        this.setScanPresenter(presenter);
    }

    public void setScanPresenter(CaptureContract.CapturePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter must exist before checkPermissions and presenter.init run. init registers it
     * on the event bus, and onDestroy undoes that through onDestory. CameraManager.init must run
     * before the CameraManager.get calls in initCamera and onPause.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Reads the logged-in user's id and mobile once, so the presenter is bound to that user
        // for the whole screen; getCurrentUser must return a user here.
        this.setScanPresenter(new CapturePresenterImpl(this, ImClient.getInstance().getUserId(), ImClient.getInstance().getUserManager().getCurrentUser().getMobile()));
        CameraManager.init(this.getApplication());
        setContentView(R.layout.activity_user_capture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
        this.backButton = this.findViewById(R.id.tv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CaptureActivity.this.finish();
            }
        });
        // Stays false until surfaceCreated fires for the preview view.
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        this.checkPermissions();
        this.presenter.init();
        // Shows the offline error text at once if there is no network; later changes arrive as bus
        // events handled by the presenter.
        this.presenter.checkNetwork();
    }

    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, surfaceCreated will not fire again, so the camera is
        // opened here. Otherwise this activity becomes the holder's callback, and surfaceCreated
        // opens it.
        if (this.hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }
        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off for
        // this resume.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        // The player is created only the first time a beep is allowed; an existing player is kept
        // across resumes.
        this.initBeepSound();
        this.vibrate = true;
    }

    /**
     * The handler is stopped before the camera driver is closed. It is then nulled so that
     * initCamera builds a new one on the next resume.
     */
    protected void onPause() {
        super.onPause();
        if (this.handler != null) {
            this.handler.quitSynchronously();
            this.handler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Stops the inactivity timer and detaches the presenter from the event bus. It then clears the
     * beep player's completion listener so the player no longer refers to this activity's
     * listener.
     */
    protected void onDestroy() {
        this.inactivityTimer.shutdown();
        this.presenter.onDestory();
        super.onDestroy();
        beepListener = null;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener) null);
        }
    }

    /**
     * Called for each decoded result. It resets the inactivity timer, beeps and vibrates, then
     * lets the presenter decide what the text means; the bitmap is not used.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        this.inactivityTimer.onActivity();
        this.playBeepAndVibrate();
        presenter.handleResult(rawResult);
    }

    /**
     * Opens the screen for a decoded in-app code and always finishes the scanner afterwards. Type
     * '2' goes to the group card. Every other type char is treated as a user and opens a business
     * card whose mode depends on the id: 4 for the logged-in user, 2 for a friend found by
     * FriendHelper, 3 for anyone else.
     */
    @Override
    public void openResult(char atTypeModel, String dataId) {
        switch (atTypeModel) {
            case '2'://group
                GroupCardActivity.start(this, dataId, null, null);
                break;
            default:
                String loginUserId = ImClient.getInstance().getUserId();
                Intent businessIntent;
                // For example, if the logged-in id is u1 and the code carries u1, the mode-4
                // intent is built without any friend lookup.
                if (loginUserId.equals(dataId)) {
                    businessIntent = IntentFactory.createBusinessCardIntent(this, 4, dataId, false);
                } else if (FriendHelper.getFriend(loginUserId, dataId) != null) {
                    businessIntent = IntentFactory.createBusinessCardIntent(this, 2, dataId, false);
                } else {
                    businessIntent = IntentFactory.createBusinessCardIntent(this, 3, dataId, false);
                }
                startActivity(businessIntent);
                break;
        }
        finish();
    }

    /**
     * Used for scanned text that is not an in-app code; the prompt screen shows it and the scanner
     * closes.
     */
    @Override
    public void showPrompt(String content) {
        CapturePromptActivity.start(this, content);
        finish();
    }


    /**
     * Starts MainActivity flagged for PC login with the QR guid; the presenter passes an empty
     * guid when the server call fails. userId is not put into the intent, and the presenter
     * finishes the scanner before this call.
     */
    @Override
    public void openPcLogin(String userId, String qrCodeGuid) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("PC_LOGIN", true);
        intent.putExtra("QR_CODE_GUID", qrCodeGuid);
        startActivity(intent);
    }

    /**
     * Starts MainActivity flagged as already logged in; the presenter calls this when the server
     * error message is 4.
     */
    @Override
    public void onPcLoggedIn() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("PC_LOGINED", true);
        startActivity(intent);
    }

    /**
     * The presenter passes null to hide the error text and a message to show it.
     */
    @Override
    public void showError(String error) {
        viewfinderView.setErrorText(error);
    }

    /**
     * Opens the camera on the given surface. If that throws, it shows a toast asking to check the
     * camera permission and builds no handler, so nothing is decoded until a later call succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception exception) {
            Toast.makeText(this, "请检查是否开启照相机权限！", Toast.LENGTH_LONG).show();
            return;
        }
        // An existing handler is kept, so a repeated call does not start a second decoder.
        if (this.handler == null) {
            this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Guarded by hasSurface so the camera is opened only once per surface.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(holder);
        }
    }

    /**
     * Only clears the flag; the camera is closed in onPause, not here.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Loads the bell sound from raw resources into a prepared MediaPlayer at BEEP_VOLUME, closing
     * the file descriptor after setDataSource. If any step throws IOException the player is
     * dropped, so playBeepAndVibrate plays nothing but still vibrates.
     */
    private void initBeepSound() {
        if (this.playBeep && this.mediaPlayer == null) {
            this.setVolumeControlStream(3);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.bell);
            try {
                this.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                this.mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                this.mediaPlayer.prepare();
            } catch (IOException exception) {
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds the player when the beep ends, so the next start plays from the beginning.
     */
    private MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * The beep needs both the ringer check and a loaded player; vibration depends only on its own
     * flag.
     */
    private void playBeepAndVibrate() {
        if (this.playBeep && this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }

        if (this.vibrate) {
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }

    }

    /**
     * Treats an empty array as success, and only then lets a click on the viewfinder's code area
     * open the personal QR code dialog; any non-empty array shows a toast instead. Opening the
     * camera does not wait for this result.
     */
    @Override
    protected void onPermissionsResult(@android.support.annotation.NonNull String... permissions) {
        if (permissions != null && permissions.length == 0) {
            // 点击显示我的二维码
            viewfinderView.setOnCodeClickListenter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrCodeDialogFragment fragment = new QrCodeDialogFragment();
                    fragment.setPersonalMode();
                    fragment.show(CaptureActivity.this.getSupportFragmentManager(), "myQrcode");
                }
            });
        } else {
            ToastUtil.postShort(this, "获取摄像头权限失败!");
        }
    }

    @Override
    protected void onPermissionDenied(@android.support.annotation.NonNull String message) {

    }

    /**
     * Lets the presenter skip view updates once finish has been called.
     */
    @Override
    public boolean isActive() {
        return !this.isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public int getRequestCode() {
        return 2;
    }

    /**
     * Only the camera permission is requested.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public int getPermissionTitleRes() {
        return 0;
    }

    @Override
    public int getPermissionMessageRes() {
        return 0;
    }

    public int getPermissionDescription(String item) {
        return 0;
    }

}
