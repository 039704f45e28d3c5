/*
 * Supplies one zoomable image page per MediaFile to the preview pager. Each page resolves relative
 * paths against the download base URL, loads the full image with an optional thumbnail, and wires
 * three gestures to listeners set by the activity: tap, long press carrying the resolved URL, and
 * vertical fling. Each page object is its own view, so instantiateItem adds it to the container
 * and destroyItem removes it. The tap listener is read when a page is built, so it must be set
 * before pages are created; the other two are read when the gesture fires.
 */
package com.talnoza.kefang.ui.find.dynamic.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.imkit.http.ApiUrls;
import com.rennemex.MediaFile;
import com.alnoto.photoselect.photoselector.ui.PhotoPreview;

import java.util.List;


public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Receives the page index and the absolute URL computed for that page, not the raw stored
     * path.
     */
    interface OnImageLongClickListener {
        void onImageLongClick(View v, int position, String imageUrl);
    }

    private Context context;
    private List<MediaFile> items;
    private View.OnClickListener imageClickListener;
    private OnImageLongClickListener longClickListener;
    private PhotoPreview.OnSingleFlingListener flingListener;

    public PreviewPagerAdapter(Context context, List<MediaFile> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return items == null ? 0 : items.size();
    }

    public View createPreview(ViewGroup container, int position) {
        PhotoPreview preview = new PhotoPreview(context);
        // The page is attached to the container here because the pager expects instantiateItem to
        // add the view it returns.
        container.addView(preview);
        MediaFile mf = items.get(position);
        String path = mf.getPath();
        final String finalPath;
        // Relative paths are resolved against the file download base URL
        if (!TextUtils.isEmpty(path) && !path.startsWith("http://")
                && !path.startsWith("https://")) {
            // For example, path "a/b.jpg" becomes the base URL followed by "a/b.jpg"; full URLs
            // and null or empty paths pass through unchanged.
            finalPath = ApiUrls.fileDownloadUrl + path;
        } else {
            finalPath = path;
        }
        // The thumbnail path is resolved the same way; when one is present, it is loaded together
        // with the media's width and height.
        String smallPath = items.get(position).getSmallPath();
        if (!TextUtils.isEmpty(smallPath)) {
            if (!smallPath.startsWith("http://") && !smallPath.startsWith("https://")) {
                smallPath = ApiUrls.fileDownloadUrl + mf.getSmallPath();
            }
            preview.loadImageWithThumbnail(finalPath, smallPath, mf.getWidth(), mf.getHeight());
        } else {
            preview.loadImage(finalPath);
        }
        preview.setOnClickListener(imageClickListener);
        preview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onImageLongClick(v, position, finalPath);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        preview.setOnSingleFlingListener(new PhotoPreview.OnSingleFlingListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Compares absolute speeds: vx 200 with vy 900 is forwarded, while vx 900 with vy
                // 200 is not.
                float absX = Math.abs(velocityX);
                float absY = Math.abs(velocityY);
                // Only vertical flings are forwarded
                if (flingListener != null && absY > absX) {
                    flingListener.onFling(e1, e2, velocityX, velocityY);
                }
                return false;
            }
        });
        return preview;
    }

    public void setImageClickListener(View.OnClickListener listener) {
        imageClickListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPreview(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object from instantiateItem is the view itself, so it can be removed directly;
        // isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setLongClickListener(OnImageLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setFlingListener(PhotoPreview.OnSingleFlingListener listener) {
        flingListener = listener;
    }
}
