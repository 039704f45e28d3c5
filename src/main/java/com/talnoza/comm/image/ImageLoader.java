package com.talnoza.comm.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.util.Map;

/**
 * Loads images into views or returns bitmaps. The loadUrlInto and loadResourceInto overloads
 * differ only in what the request is bound to: a Context, an Activity or a Fragment. The three
 * Bitmap methods return null on failure instead of throwing. A width or height of zero means no
 * explicit target size. The optional headers map is sent with the url request.
 */
public interface ImageLoader {

    /**
     * Load and display an image from the given url.
     *
     * @param context
     *            The context the request is bound to
     * @param view
     *            The destination {@code ImageView}
     * @param url
     *            The image url
     * @param options
     *            The load options
     */
    void loadUrlInto(Context context, ImageView view, String url, ImageOptions options);

    /**
     * ditto, bound to an activity
     */
    void loadUrlInto(Activity activity, ImageView view, String url, ImageOptions options);

    /**
     * ditto, bound to a fragment
     */
    void loadUrlInto(Fragment fragment, ImageView view, String url, ImageOptions options);

    /**
     * Load and display an image from resource.<br />
     *
     * @param context
     *            The context the request is bound to
     * @param view
     *            The destination {@code ImageView}
     * @param resource
     *            The resource drawable id
     * @param options
     *            The load options
     */
    void loadResourceInto(Context context, ImageView view, int resource, ImageOptions options);

    /**
     * ditto, bound to an activity
     */
    void loadResourceInto(Activity activity, ImageView view, int resource, ImageOptions options);

    /**
     * ditto, bound to a fragment
     */
    void loadResourceInto(Fragment fragment, ImageView view, int resource, ImageOptions options);

    /**
     * load bitmap from resource id
     *
     * @param maxWidth
     *            bitmap maxWidth
     * @param maxHeight
     *            bitmap maxHeight
     * @return the bitmap, or null on failure
     */
    Bitmap loadBitmap(Context context, int resId, int maxWidth, int maxHeight);

    /**
     * load bitmap from url
     *
     * @return the bitmap, or null on failure
     */
    Bitmap loadBitmapFromUrl(Context context, String url, int maxWidth, int maxHeight, Map<String, String> headers);

    /**
     * load bitmap from url with rounded corners
     *
     * @param targetWidth
     *            bitmap maxWidth
     * @param targetHeight
     *            bitmap maxHeight
     * @return the bitmap, or null on failure
     */
    Bitmap loadBitmapWithTransform(Context context, String url, int targetWidth, int targetHeight, int cornerRadius,
            Map<String, String> headers);

}
