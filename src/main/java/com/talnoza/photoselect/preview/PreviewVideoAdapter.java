/*
 * Builds one page per PhotoBean for a ViewPager, each inflated from a layout holding a cover
 * image, a play tag and a texture view given the video's path. Taps on the tag or the video are
 * forwarded with the path and position to the single OnVideoClickListener. videoView, playTag and
 * coverImage are shared state: createVideoView points them at the page it just built, and
 * setPrimaryItem re-points them at the page the pager shows. The public control methods act on
 * whichever page those fields last referred to.
 */
package com.talnoza.photoselect.preview;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennemex.PhotoBean;
import com.talnoza.photoselect.weiget.AutoSizeTextureView;
import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面的viewpager适配器
 */
public class PreviewVideoAdapter extends PagerAdapter {
	private List<PhotoBean> photos;
	private Context context;
	/**
	 * videoView, playTag and coverImage refer to the page currently shown by the pager. The public
	 * control methods below act on that page.
	 */
	private AutoSizeTextureView videoView;
	private ImageView playTag;
	private ImageView coverImage;
	private OnVideoClickListener previewListener;

	public PreviewVideoAdapter(Context context, ArrayList<PhotoBean> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public View createVideoView(ViewGroup container, int position) {
		// Inflated without a parent; it is added to the container at the end of this method.
		View videoView = View.inflate(container.getContext(), R.layout.adapter_video_preview, null);
		// These assignments overwrite the shared fields. Because the pager also builds
		// neighbouring pages, the fields can point at an off-screen page until setPrimaryItem
		// runs.
		playTag = (ImageView) videoView.findViewById(R.id.videoPreview_iv_videoTag);
		coverImage = (ImageView) videoView.findViewById(R.id.videoPreview_iv_image);
		this.videoView = (AutoSizeTextureView) videoView.findViewById(R.id.videoPreview_texture_video);
		final String path = photos.get(position).getPath();
		// The thumbnail is shown as a cover while the texture view is given the same path.
		ImageLoader.loadThumbnailFirst(context, path, coverImage);
		this.videoView.setVideoPath(path);
		playTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the tag are ignored.
				if (previewListener != null) {
					previewListener.onPlayTagClick(v, path, position);
				}
			}
		});
		this.videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (previewListener != null) {
					previewListener.onVideoClick(v, path, position);
				}
			}
		});

		container.addView(videoView);
		return videoView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createVideoView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are not cached, so a page that returns into range is inflated and loaded again.
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		View page = (View) object;
		// Looks the child views up again on the primary page so the control methods below act on
		// what is on screen.
		playTag = (ImageView) page.findViewById(R.id.videoPreview_iv_videoTag);
		coverImage = (ImageView) page.findViewById(R.id.videoPreview_iv_image);
		videoView = (AutoSizeTextureView) page.findViewById(R.id.videoPreview_texture_video);
	}

	/******************************* 向外提供的方法 *************************************/

	public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
		// Dereferences the shared videoView, so it must be called after at least one page has been
		// built.
		this.videoView.setCompletionListener(completionListener);
	}

	public void setPreviewListener(OnVideoClickListener previewListener) {
		this.previewListener = previewListener;
	}

	/**
	 * Hides the play tag and starts playback on the current page.
	 */
	public void stopVideo() {
		playTag.setVisibility(View.INVISIBLE);
		videoView.start();
	}

	public void showVideo(String path) {
		// Shows the current page's texture view and gives it a new path; the play tag is left as
		// it is.
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(path);
	}

	public void showCover() {
		playTag.setVisibility(View.VISIBLE);
		// Hides the video and shows the play tag; the cover image's visibility is not changed.
		videoView.setVisibility(View.GONE);
	}

	public void pauseVideo() {
		// Does nothing if the video is not playing, leaving the play tag as it was.
		if (videoView.isPlaying()) {
			videoView.pause();
			playTag.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Both callbacks receive the tapped view, the page's video path and its pager position.
	 */
	public interface OnVideoClickListener {
		void onPlayTagClick(View v, String path, int position);

		void onVideoClick(View v, String path, int position);
	}
}
