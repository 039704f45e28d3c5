/*
 * Drives one SurfaceView both for recording a video clip with the camera and for showing the end
 * of a clip already recorded. bindSurfaceView registers this object as the surface's callback.
 * When the surface appears, surfaceCreated either prepares a muted player on the existing output
 * file or opens the camera and starts the preview. startRecording reuses that camera, hands it to
 * a new MediaRecorder and reports through RecordCallback, falling back to a plainer recorder setup
 * on unexpected exceptions. Destroying the surface stops recording and frees the camera and
 * player; outputPath is the state all of these share.
 */
package com.talnoza.imkit.core;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnoza.comm.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MediaVideoManager implements Camera.AutoFocusCallback,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaRecorder.OnErrorListener, SurfaceHolder.Callback {

	private final String TAG = "MediaVideoManager";
	private int cameraState = 0; // 没打开相机

	// camera 相关类成员
	private Camera camera;
	/**
	 * Read once for camera 0 and kept; its orientation feeds both the preview rotation and the
	 * recorder's orientation hint.
	 */
	private Camera.CameraInfo cameraInfo;

	// recorder 录制视频 相关类成员
	private MediaRecorder recorder;
	/**
	 * Filled by loadCamcorderProfile when the camera opens; when it is null, configureRecorder
	 * sets the format, encoders and a 320x240 size by hand.
	 */
	private CamcorderProfile camcorderProfile;
	private SurfaceView surfaceView;

	private String outputPath;// 视频输出路径

	private SurfaceHolder surfaceHolder;

	// player 相关类成员
	private MediaPlayer player;
	private boolean recording; // 是否正在录制
	private boolean continuousFocus = true;
	private boolean cameraStarted = false; // 相机是否打开成功

	public static final int ERROR_CAMERA_SETUP = -1;
	public static final int ERROR_INVALID_PATH = -2;
	public static final int ERROR_ILLEGAL_STATE = -3;
	public static final int ERROR_IO = -4;
	public static final int ERROR_UNKNOWN = -5;
	public static final int ERROR_CAMERA_OPEN = -6;

	private RecordCallback callback;
	
	
	/**
	 * -1 means no override, so openCamera derives the rotation from cameraInfo.
	 */
	private int displayOrientation = -1;

	public interface RecordCallback {
		public void onRecordStarted();
		public void onRecordError(int errType);
	}

	public void setCallback(RecordCallback callback) {
		this.callback = callback;
	}

	// Media录制方法
	public void startRecording() {
		try {
			// A null or empty outputPath is reported as ERROR_INVALID_PATH before any camera work.
			if (!TextUtils.isEmpty(outputPath)) {

			} else {
				notifyError(ERROR_INVALID_PATH);
				return;
			}
			File file = new File(outputPath);
			// Creates missing parent folders so the recorder can write the file.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			if (camera == null) {
				openCamera();
			}
			if (camera != null) {
				// Preview must stop and the camera must be unlocked before MediaRecorder can take
				// it over through setCamera.
				camera.stopPreview(); // 停止之前的预览
				recorder = new MediaRecorder(); // 重新new 一个
				camera.unlock(); // 与这个应用程序解锁
				recorder.setCamera(camera); // 设置为视频捕获的摄像头 相机要有

				if (configureRecorder()) {
					Logger.verbose(TAG, "prepareMedia(MediaVideoManager.java:137) setPreviewDisplay:" + surfaceHolder);
					recorder.setPreviewDisplay(surfaceHolder.getSurface());
					recorder.setOnErrorListener(this);
					// prepare must follow every setter and precede start; recording and
					// onRecordStarted happen only after start returns.
					recorder.prepare();
					recorder.start();
					recording = true;
					if (callback != null) {
						callback.onRecordStarted();
					}
				} else {
					notifyError(ERROR_CAMERA_SETUP);
				}

			}
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			notifyError(ERROR_ILLEGAL_STATE);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			notifyError(ERROR_IO);
		} catch (Exception e) { 
			e.printStackTrace();
			Logger.verbose(TAG, "prepareMedia(MediaVideoManager.java:164) 初始化失败  执行失败事件");
			// Any exception other than the two above lands here and tries the plainer setup in
			// retryRecording instead of reporting at once.
			retryRecording();
		}
	}

	public void notifyError(int errCode) {
		if (callback != null) {
			callback.onRecordError(errCode);
		}
	}

	@SuppressLint("NewApi")
	private boolean configureRecorder() {
		try {
			// Sources must be set before setProfile or setOutputFormat, as MediaRecorder requires
			// this order.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); // 需要音频支持
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			

			Logger.verbose(TAG, "mediaConfig(MediaVideoManager.java:185) profile:null");
			/**
			 * 有 camcorderProfile 就用它 没有 就用默认的 320*240
			 * */
			if (camcorderProfile != null) {
				// setProfile also applies the profile's output format, encoders, video size, frame
				// rate and bit rates, which configureCamera forced to MPEG-4, AAC and H.264.
				recorder.setProfile(camcorderProfile);
			} else {
				Logger.verbose(TAG, "mediaConfig(MediaVideoManager.java:192) 使用默认 录制 ");

				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				recorder.setVideoSize(320, 240);
				recorder.setPreviewDisplay(surfaceHolder.getSurface());
			}
			recorder.setOutputFile(outputPath);
			// Build.VERSION.SDK holds the API level as a string; a parse failure lands in the
			// NumberFormatException catch and returns false.
			if (Integer.valueOf(Build.VERSION.SDK) >= 9) {
				// A sensor orientation of 90 gives (180 - 90 + 360) % 360 = 90, and 270 gives 270;
				// adding 360 keeps the value non-negative before the modulus.
				recorder.setOrientationHint((180 - cameraInfo.orientation + 360) % 360); // 从 cameraInfo 取旋转角度
			}
			return true;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
		return false;
	}

	private void retryRecording() {

		if (configureFallbackRecorder()) {
			Logger.verbose(TAG, "failinitEvent(MediaVideoManager.java:221) 重新设置参数配置");
			try {
				recorder.setOnErrorListener(this);
				recorder.prepare();
				recorder.start();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				notifyError(ERROR_IO);
				return;
			}
			recording = true;
			if (callback != null) {
				callback.onRecordStarted();
			}
			Logger.verbose(TAG, "failinitEvent(MediaVideoManager.java:221) 设置参数配置成功");
		} else {
			notifyError(ERROR_CAMERA_SETUP);
		}
	}

	private boolean configureFallbackRecorder() {
		// Releases the recorder left from the failed attempt before building a new one on the same
		// camera.
		stopRecording(); // 停止录制

		try {
			/** 初始化 媒体录制 MediaRecorder */
			recorder = new MediaRecorder(); // 重新new 一个
			recorder.setCamera(camera);
			// Uses the microphone and the default video source with no profile, size or frame
			// rate, leaving those to device defaults.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.setOutputFile(outputPath);
			if (Integer.valueOf(Build.VERSION.SDK) >= 9) {
				recorder.setOrientationHint((180 - cameraInfo.orientation + 360) % 360); // 从 cameraInfo 取旋转角度
			}
			return true;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
		return false;
	}

	// 停止录制
	public void stopRecording() {
		try {
			if (recorder != null) {
				// stop can throw, for example when called before start; the finally block still
				// releases and clears the recorder so later calls start clean.
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recorder != null) {
				recorder.release();
			}
			recorder = null;
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

	}

	// 防止摄像头打开不正常
	public void ensurePreview() {
		// Re-runs surfaceCreated on the bound holder only when no camera is held; if an output
		// file exists, this prepares the player instead.
		if (camera == null)
			surfaceCreated(surfaceHolder);
	}

	// 释放 相机资源
	public void releaseCamera() {
		try {
			if (null != camera) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			camera = null;
		}
		cameraState = 0;
	}

	// 删除 视频
	public void deleteVideo() {
		// Stops playback and recording before deleting the file; outputPath is cleared, so
		// hasOutputFile then returns false and surfaceCreated opens the camera again.
		releasePlayer();// 两个东西 一个是播放器 一个是 录制器
		stopRecording();
		if (!TextUtils.isEmpty(outputPath)) {
			File tempFile = new File(outputPath);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			outputPath = null; // 路径置为null
		}
	}

	public boolean hasOutputFile() {
		boolean exists = false;
		if (!TextUtils.isEmpty(outputPath)) {
			File tempFile = new File(outputPath);
			exists = tempFile.exists();
		}
		return exists;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String path) {
		this.outputPath = path;
	}

	// surfaceHolder
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// An existing recorded file takes priority: the surface plays its last moment muted
			// instead of showing the live preview.
			if(!TextUtils.isEmpty(outputPath)&&new File(outputPath).exists()){
				preparePlayer(outputPath);			
			}else{
				openCamera();
				camera.setPreviewDisplay(holder); // 设置surfaceView
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.verbose(TAG, "MediaVideoManager error:"+e.getMessage());
			try {
				// On failure the camera is released, so a later ensurePreview can reopen it.
				releaseCamera();
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Each release step has its own try block, so a failure in one does not skip the
			// others.
			stopRecording(); // 停止录制
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			releaseCamera(); // 释放相机
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			releasePlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 打开摄像头 */
	@SuppressLint("NewApi")
	private void openCamera() {
		// Does nothing if a camera is already held; on an open failure, ERROR_CAMERA_OPEN is
		// reported and the rotation is left unset.
		if (camera == null) {
			try {
				camera = Camera.open();
				if (cameraInfo == null) {
					cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(0, cameraInfo);
				}
				configureCamera();
			} catch (Exception e) {
				e.printStackTrace();
				notifyError(ERROR_CAMERA_OPEN);
				return;
			}
			
			if (displayOrientation != -1){
				camera.setDisplayOrientation(displayOrientation);
			}else{
				// Same formula as the recorder hint; for example, a sensor orientation of 90 gives
				// 90 degrees.
				camera.setDisplayOrientation((180 - cameraInfo.orientation + 360) % 360);
			}

			cameraStarted = true;
		}
	}

	/**
	 * 配置相机参数
	 * */
	private void configureCamera() {
		// Camera parameters change only when a profile was found; otherwise the camera keeps its
		// defaults.
		loadCamcorderProfile();
		if (camcorderProfile != null) {
			camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
			camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
			Camera.Parameters param = camera.getParameters();

			// Each mode is set only if the device lists it, since setParameters can reject
			// unsupported values.
			if (listContains("auto", param.getSupportedFlashModes())) {
				param.setFlashMode("auto");
			}
			if (listContains("auto", param.getSupportedWhiteBalance())) {
				param.setWhiteBalance("auto");
			}
			if (listContains("none", param.getSupportedColorEffects())) {
				param.setColorEffect("none");
			}
			if (param.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) { // 有自动对焦设置
																		// 连续视频自动对焦
				param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			} else {
				continuousFocus = false;
			}

			param.setPreviewSize(640, 480);

			// 录像的提示
			param.setRecordingHint(false);
			camera.setParameters(param);
		}
	}

	private void loadCamcorderProfile() {
		try {
			// Prefers QVGA, then 480p; if hasProfile throws, the catch tries get for QVGA and then
			// for 480p directly, leaving camcorderProfile null if both fail.
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
				camcorderProfile = CamcorderProfile
						.get(CamcorderProfile.QUALITY_QVGA);
			} else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_480P)) {
				camcorderProfile = CamcorderProfile
						.get(CamcorderProfile.QUALITY_480P);
			}
		} catch (Exception e) {
			try {
				camcorderProfile = CamcorderProfile
						.get(CamcorderProfile.QUALITY_QVGA);
			} catch (Exception ex) {
				try {
					camcorderProfile = CamcorderProfile
							.get(CamcorderProfile.QUALITY_480P);
				} catch (Exception exx) {
					ex.printStackTrace();
				}
			}
		}
	}

	private static boolean listContains(String target, List<String> list) {
		// A null list, which the getSupported methods return when a feature is absent, counts as
		// not containing the value.
		return list != null && list.indexOf(target) >= 0;
	}

	/** 调到最接近 尺寸的大小 */
	@SuppressWarnings("unused")
	private int resolveBound(int hint,
			int suppliedLowerBound, int suppliedUpperBound) {
		// Clamps hint into the bounds; for example, hint 800 with bounds 320 and 640 gives 640,
		// and hint 100 gives 320.
		int resolution = hint;
		if (hint > suppliedUpperBound) {
			resolution = suppliedUpperBound;
		} else {
			if (hint < suppliedLowerBound) {
				resolution = suppliedLowerBound;
			}
		}
		return resolution;
	}
	
	/** 获取相机的 预览的大小 */
	public Camera.Size getPreviewSize() {
		// Reads the live parameters, so a camera must currently be held.
		return camera.getParameters().getPreviewSize();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

	}

	/** 播放器部分 */
	public void createPlayer() {
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}

	/** 准备播放视频 */
	private void preparePlayer(String path) {
		// Any previous player is freed first, so only one MediaPlayer exists; playback is muted
		// and prepared asynchronously, and onPrepared continues from there.
		releasePlayer();
		
		try {
			player = new MediaPlayer();
			player.setVolume(0f, 0f);
			player.setOnPreparedListener(this);
			player.setLooping(false);
			player.setOnErrorListener(this);
			player.setDataSource(path);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDisplay(surfaceHolder);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn(TAG, "MediaVideoManager preparePlayer error:"+ e.getMessage() );
		}

	}

	/** 播放器 */
	public void releasePlayer() { 
		if (player != null) {
			try {
				if (player.isPlaying())
					player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				player.release();
				player = null;
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (player != null) {
					player.release();
				}
				player = null;
			}
		}
	}


	/** 播放最后 20 毫秒后停止 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Seeks to 20 ms before the end and stops after 20 ms, so only the final frames show; for
		// example, a 5000 ms clip plays from 4980 ms.
		mp.seekTo(mp.getDuration() - 20);
		mp.start();

		Timer timer = new Timer(); 
		timer.schedule(new TimerTask() {
			public void run() {
				mp.stop();
			}
		}, 20);
	}
	/** 播放出错 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	/** 取最接近的直角方向 */
	public static int snapToRightAngle(int degrees) {
		// Adding 45 before integer division rounds to the nearest multiple of 90; for example, 130
		// gives 175 / 90 = 1, so 90, and 330 gives 375 / 90 = 4, so 360 % 360 = 0.
		return (((degrees + 45) / 90) * 90) % 360;
	}

	/** 绑定 surfaceView 并给这个surfaceView 监听事件*/
	public MediaVideoManager bindSurfaceView(SurfaceView surfaceView) {
		// Must be called before the surface is created, since every camera, recorder and player
		// step uses surfaceHolder.
		this.surfaceView = surfaceView;
		initSurfaceHolder();
		return this;
	}

	/** 初始化 相关设置 */
	private void initSurfaceHolder() {
		surfaceHolder = this.surfaceView.getHolder();
		this.surfaceView.setKeepScreenOn(true);
		surfaceHolder.addCallback(this); // 监听
		// PUSH_BUFFERS is the legacy type that camera preview needed on old Android versions;
		// newer versions ignore it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/** 相机是否打开成功 */
	public boolean isCameraStarted(){
		return cameraStarted;
	}

	// 只是删除 文件
	public void deleteOutputFile() {
		// Unlike deleteVideo, this leaves the recorder and player running.
		if (!TextUtils.isEmpty(outputPath)) {
			File tempFile = new File(outputPath);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			outputPath = null; // 路径置为null
		}
	}
	
	
	public void setDisplayOrientation(int degree){
		this.displayOrientation = degree;
		// Applied at once when a camera is held; otherwise it is stored for the next openCamera.
		if(camera != null){
			camera.setDisplayOrientation(this.displayOrientation);
		}
		
	}

}
