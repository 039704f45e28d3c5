/*
 * Combines a video view, a message-bubble mask, a cover image and an action button into one chat
 * video cell. On API 14 and above, it inflates a layout whose video view is a
 * MedioVideoTextureView; below that, one with a MedioVideoSurfaceView. Every video call casts
 * videoView by the same sdkVersion test. The show methods switch among cover, progress, action
 * button and live playback. When a cover is shown, this view registers as the video's
 * ActionCallback, so the cover is hidden once the player is prepared.
 */
package com.talnoza.im.ui.widget.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.listener.ActionCallback;
import com.talnoza.im.ui.widget.MaskProcessImageView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.util.FileUtils;

import java.io.File;

/**
 * 视频窗口组合控件
 */
public class VideoCombinatView extends RelativeLayout implements ActionCallback {

	/** 预览播放 */
	private View videoView;
	/** 遮罩层 */
	private ImageView maskView;
	/** 预览 */
	private MaskProcessImageView previewImageView;
	/** 动作按钮 */
	private ImageView actionButton;

	private String videoPath;
	private boolean isLeftMsg;

	/**
	 * Chosen once in initViews, and it decides which video class every cast below expects.
	 */
	private int sdkVersion;

	public VideoCombinatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	public VideoCombinatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void initViews(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.videoSurfaceView);
		// Picks the left or right bubble mask; defaults to left when the attribute is absent.
		isLeftMsg = typedArray.getBoolean(R.styleable.videoSurfaceView_isLeftMsg, true);
		View rootView = null;
		// Build.VERSION.SDK is the API level as a string, parsed here to an int.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		if (sdkVersion >= 14) {
			rootView = View.inflate(context, R.layout.im_media_video, this);
			videoView = rootView.findViewById(R.id.im_chat_mvsv);
		} else {
			rootView = View.inflate(context, R.layout.im_media_video_less14, this);
			videoView = rootView.findViewById(R.id.im_chat_mvsv);
		}

		maskView = (ImageView) rootView.findViewById(R.id.im_chat_marsk);
		previewImageView = (MaskProcessImageView) rootView.findViewById(R.id.im_chat_preview_img);
		maskView.setBackgroundResource(isLeftMsg ? R.drawable.im_l_video_msg : R.drawable.im_r_video_msg);
		// Looked up from this view rather than rootView, but both hold the same inflated children.
		actionButton = (ImageView) findViewById(R.id.im_video_action_btn);
		typedArray.recycle();
	}

	private int type;

	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Shows live playback without a cover: the cover and action button are hidden, and the path is
	 * handed to the video view.
	 */
	public void showVideoPlayer(String videoPath) {
		this.videoPath = videoPath;

		actionButton.setVisibility(GONE);
		previewImageView.setCircleProgress(-1);
		previewImageView.setVisibility(View.GONE);
		videoView.setVisibility(VISIBLE);
		if (sdkVersion >= 14) {
			((MedioVideoTextureView) videoView).setVideoPath(videoPath);
		} else {
			((MedioVideoSurfaceView) videoView).setVideoPath(videoPath);
		}

	}

	/**
	 * 图片展示视频播放
	 * 
	 * @param videoPath
	 * @param thumbPath
	 */
	public void showVideoWithCover(String videoPath, String thumbPath) {

		// The cover comes from the thumbnail file if it exists. Otherwise a thumbnail is extracted
		// from the video and saved to thumbPath for next time. The listener is set only when a
		// cover is shown, so onCallback can hide it. If no thumbnail can be made, playback starts
		// with no cover.
		this.videoPath = videoPath;
		actionButton.setVisibility(GONE);
		previewImageView.setCircleProgress(-1);
		// 加载预览
		if (new File(thumbPath).exists()) {
			previewImageView.setVisibility(View.VISIBLE);
			previewImageView.setBackgroundDrawable(new BitmapDrawable(thumbPath));
			if (sdkVersion >= 14) {
				((MedioVideoTextureView) videoView).setVideoListener(this);
			} else {
				((MedioVideoSurfaceView) videoView).setVideoListener(this);
			}
		} else {
			Bitmap thumbBitMap = FileUtils.loadThumbnail(videoPath);

			if (thumbBitMap != null) {
				previewImageView.setVisibility(View.VISIBLE);
				previewImageView.setBackgroundDrawable(new BitmapDrawable(thumbBitMap));
				FileUtils.saveBitmap(thumbBitMap, thumbPath);
				if (sdkVersion >= 14) {
					((MedioVideoTextureView) videoView).setVideoListener(this);
				} else {
					((MedioVideoSurfaceView) videoView).setVideoListener(this);
				}
			}
		}
		videoView.setVisibility(VISIBLE);
		if (sdkVersion >= 14) {
			((MedioVideoTextureView) videoView).setVideoPath(videoPath);
		} else {
			((MedioVideoSurfaceView) videoView).setVideoPath(videoPath);
		}

	}

	/**
	 * Only shows the cover and hides the action button; the message and path are not used.
	 */
	public void showLoading(IMChatMessage message, String path) {
		previewImageView.setVisibility(View.VISIBLE);

		actionButton.setVisibility(GONE);
	}

	public void showProgress(IMChatMessage message, String path, int fileProgress) {
		previewImageView.setVisibility(View.VISIBLE);
		Logger.verbose("VideoCombinatView",
				"showProcess(VideoCombinatView.java:140) ");

		actionButton.setVisibility(GONE);
	}

	/***
	 * 显示进度状态
	 *
	 * @param bitmap
	 */
	public void showRoundProgress(Bitmap bitmap, int progress) {
		// Hides the video view, so progress is drawn on the cover alone.
		previewImageView.setVisibility(View.VISIBLE);
		previewImageView.setRoundProgress(bitmap, progress);
		videoView.setVisibility(GONE);
		actionButton.setVisibility(GONE);
	}

	public void showOpenAction(IMChatMessage message, String path) {
		// 加载预览
		previewImageView.setVisibility(View.VISIBLE);
		Logger.verbose("VideoCombinatView",
				"showOpenAction(VideoCombinatView.java:156) ");
		actionButton.setBackgroundResource(R.mipmap.im_preview_video);
		actionButton.setVisibility(VISIBLE);
	}

	public void showErrorAction(IMChatMessage message, String path) {
		// 加载预览
		previewImageView.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.mipmap.im_preview_error);
		actionButton.setVisibility(VISIBLE);
	}

	public void showPreview(Bitmap bitmap) {
		// 加载预览
		previewImageView.setVisibility(View.VISIBLE);
		actionButton.setVisibility(VISIBLE);
		previewImageView.setRoundProgress(bitmap, -1);
	}

	public MaskProcessImageView getMaskImageView() {
		return previewImageView;
	}

	/**
	 * Each video class has its own method name for this check, so the cast must match sdkVersion.
	 */
	public boolean isPlaying() {
		if (sdkVersion >= 14) {
			return ((MedioVideoTextureView) videoView).isPlaying();
		} else {
			return ((MedioVideoSurfaceView) videoView).isVideoPlaying();
		}
	}

	public boolean needsReload(String pathUrl) {
		if (sdkVersion >= 14) {
			return ((MedioVideoTextureView) videoView).shouldReload(pathUrl);
		} else {
			return ((MedioVideoSurfaceView) videoView).shouldReload(pathUrl);
		}
	}

	/**
	 * Called from the video view's onPrepared: the cover is hidden as playback is about to show.
	 */
	@Override
	public void onCallback() {
		previewImageView.setVisibility(View.GONE);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		// previewImageView is null until initViews has run. When the cell is hidden, it returns to
		// the cover with the action button, matching the video view's release of its player.
		if ((visibility == View.GONE || visibility == View.INVISIBLE) && previewImageView != null) {
			previewImageView.setCircleProgress(-1);
			actionButton.setVisibility(View.VISIBLE);
			previewImageView.setVisibility(View.VISIBLE);
		}

	}

	public interface VideoActionListener {
		public void onAction();
	}
}
