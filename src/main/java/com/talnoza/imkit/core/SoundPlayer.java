/*
 * Plays short sounds from the app's assets or the default ringtone through a single reusable
 * MediaPlayer. The constructor builds the player, and each play call resets it, sets a new source,
 * prepares synchronously and starts. When the player reports an error, it is released and rebuilt
 * with the same listeners and stream type, so later play calls still find a player. release frees
 * it for good, after which play silently does nothing.
 */
package com.talnoza.imkit.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;

import java.io.IOException;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	public interface PlayCallback {
		void onPlayComplete(String path);
	}
	
	private final String TAG = SoundPlayer.class.getSimpleName();
	private Context context;
	private MediaPlayer mediaPlayer;
	/**
	 * Stored by play and playRingtone; only playRingtone acts on it, turning on looping when it is
	 * above 0.
	 */
	private int loopMode = 0;
	private String currentPath;
	private PlayCallback callback;
	private int streamType = AudioManager.STREAM_RING;
	
	public SoundPlayer(Context context) {
		this.context = context;
		initPlayer();
	}
	
	public void setCallback(PlayCallback callback) {
		this.callback = callback;
	}

	private void playAsset(String path) {
		// reset returns the player to the idle state, so setDataSource is accepted even after an
		// earlier sound.
		mediaPlayer.reset();
		try {
			AssetManager assets = context.getAssets();
			AssetFileDescriptor fileDescriptor = assets.openFd(path);
			if (fileDescriptor != null) {
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				// The descriptor may be closed once setDataSource has returned.
				fileDescriptor.close();
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initPlayer() {
		// Frees any earlier player first; when called from onError the field is already null, so
		// this step does nothing.
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setAudioStreamType(streamType);
	}

	public void play(String path, int loopMode) {
		boolean emptySound = TextUtils.isEmpty(path);
		if (!emptySound && mediaPlayer != null) {
			this.loopMode = loopMode;
			this.currentPath = path;
			playAsset(path);
		} 
	}
	
	public void playRingtone(int loopMode) {
		try {
			mediaPlayer.reset();
			this.loopMode = loopMode;
			mediaPlayer.setDataSource(context, RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			if (loopMode > 0) {
				mediaPlayer.setLooping(true);
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
	}
	
	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		// Only the player this object owns is replaced; returning false makes MediaPlayer also
		// call onCompletion.
		if (mp == mediaPlayer) {
			mediaPlayer = null;
			initPlayer();
		}
		Logger.warn(TAG, "error what:" + what + " error extra:" + extra);
		return false;
	}
	
	
}
