/*
 * Extends PhotoView with image loading through ImageLoader, click delivery through PhotoView's tap
 * callback, and a fling callback. A private GestureDetector sees every touch in dispatchTouchEvent
 * before PhotoView handles it. It reports flings to the listener only while the scale is at its
 * minimum, so flings on a zoomed-in photo are not reported.
 */
package com.alnoto.photoselect.photoselector.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable photo page (PhotoView). A tap anywhere on it is its click; a fling while the photo
 * is not zoomed in goes to the OnSingleFlingListener.
 */
public class PhotoPreview extends PhotoView {
    private OnSingleFlingListener flingListener;
    private final GestureDetector flingDetector;

    public PhotoPreview(Context context) {
        super(context);
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The listener's answer is used only when a listener is set and the photo is not
                // zoomed in; otherwise this returns false. dispatchTouchEvent ignores the result
                // either way.
                return flingListener != null && getScale() <= getMinimumScale()
                        && flingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void loadImage(String path) {
        ImageLoader.load(getContext(), path, this);
    }

    public void loadImageWithThumbnail(String path, String thumbnail, int width, int height) {
        ImageLoader.loadWithThumbnail(getContext(), path, thumbnail, this);
    }

    public android.graphics.drawable.Drawable getImageDrawable() {
        return getDrawable();
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // PhotoView takes the touches itself, so its taps are the clicks
        setOnViewTapListener(listener == null ? null : new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onClick(PhotoPreview.this);
            }
        });
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        this.flingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeding the detector first and discarding its result lets it see the whole gesture,
        // while PhotoView still receives every event unchanged.
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
}
