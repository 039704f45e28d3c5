/*
 * Supplies one PhotoPreview page per PhotoBean to a ViewPager, loading each image from the bean's
 * path and attaching the click and long-click listeners held at that moment. Pages are cached by
 * position while attached. They are dropped from the cache when the pager destroys them, so a page
 * that comes back into range is rebuilt and its image reloaded.
 */
package com.talnoza.photoselect.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.rennemex.PhotoBean;
import com.alnoto.photoselect.photoselector.ui.PhotoPreview;

import java.util.List;
import java.util.Map;

public class PreviewPhotoAdapter extends PagerAdapter{
	private List<PhotoBean> photos;
	private Context context;
	/**
	 * Holds only pages that are currently instantiated, keyed by pager position.
	 */
	private Map<Integer, View> viewCache = new ArrayMap<>();
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;

	public PreviewPhotoAdapter(Context context, List<PhotoBean> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of an exception.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, as returned by instantiateItem.
		return view == object;
	}

	public View createPhotoView(ViewGroup container, int position) {
		View photoView;
		if (viewCache.get(position) == null) {
			photoView = new PhotoPreview(context);
			((PhotoPreview)photoView).loadImage(photos.get(position).getPath());
			// Listeners are captured when the page is built, so they must be set before the
			// adapter is attached; later setter calls do not reach existing pages.
			photoView.setOnClickListener(clickListener);
			photoView.setOnLongClickListener(longClickListener);
			viewCache.put(position, photoView);
		} else {
			photoView = viewCache.get(position);
		}
		container.addView(photoView);
		return photoView;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing from the cache here is what forces a fresh PhotoPreview the next time this
		// position is instantiated.
		View photoView = viewCache.remove(position);
		if (photoView != null) {
			container.removeView(photoView);
		}
	}

}
