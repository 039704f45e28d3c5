/*
 * Loads images through Glide into ImageViews or into Bitmaps. A url load gets its request manager
 * from GlideHelper, turns the url and optional headers into a model with appendParams, and hands
 * the builder to loadInto. loadInto applies the ImageOptions and attaches a target that tags the
 * view with the url, so drawables for any other url are dropped. Resource loads go straight to a
 * Bitmap request on the view. The three loadBitmap methods block until Glide finishes and return
 * the Bitmap, or null when the input is rejected or the load throws.
 */
package com.talnoza.comm.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements ImageLoader {

    public static final String TAG = GlideImageLoader.class.getSimpleName();

    public GlideImageLoader() {
    }

    // #load image from network
    @Override
    public void loadUrlInto(Context context, ImageView view, String url,
            ImageOptions options) {
        // isInvalidRequest is true when the context, view or options is null or the url is null or
        // empty; the call then returns with nothing loaded and no placeholder set.
        if (isInvalidRequest(context, view, url, options)) {
            return;
        }

        GlideRequestManager requestManager = GlideHelper.getRequestManager(context);
        // getAnimate() true builds a GifDrawable request, otherwise a Drawable request. Both
        // results are Drawables, which is the type the target in loadInto casts them to. Headers
        // travel with the request because the model is the GlideUrl that appendParams builds.
        GlideRequestBuilder builder = (options.getAnimate()
                ? requestManager.asGifRequest().load(appendParams(url, options.getHeaders()))
                : requestManager.asDrawableRequest().load(appendParams(url, options.getHeaders())));

        loadInto(view, options, builder, url, context);
    }

    @Override
    public void loadUrlInto(Activity activity, ImageView view, String url,
            ImageOptions options) {
        if (isInvalidRequest(activity, view, url, options)) {
            return;
        }
        GlideRequestManager requestManager = GlideHelper.getRequestManager(activity);

        // The activity form always builds a Drawable request through loadDrawable, whatever
        // getAnimate() returns, so the Glide request follows the activity's lifecycle.
        GlideRequestBuilder builder = requestManager.loadDrawable(appendParams(url, options.getHeaders()));

        loadInto(view, options, builder, url, activity);
    }

    @Override
    public void loadUrlInto(Fragment fragment, ImageView view, String url,
            ImageOptions options) {
        if (isInvalidRequest(fragment, view, url, options)) {
            return;
        }
        GlideRequestManager requestManager = GlideHelper.getRequestManager(fragment);
        // The request manager is bound to the fragment itself; fragment.getContext() only fills
        // loadInto's context argument.
        GlideRequestBuilder builder = requestManager.loadDrawable(appendParams(url, options.getHeaders()));
        loadInto(view, options, builder, url, fragment.getContext());
    }

    // #load image from resources
    @Override
    public void loadResourceInto(Context context, ImageView view, int resourceId,
            ImageOptions options) {
        // Negative ids are skipped, while an id of 0 still reaches Glide.
        if (context != null && resourceId >= 0) {
            try {
                // The resource is decoded as a Bitmap and shown in the view. Any exception while
                // building or starting the request is printed, and the view is left as it was.
                GlideHelper.getRequestManager(context).asBitmapRequest().loadResourceIdBase(resourceId).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadResourceInto(Activity activity, ImageView view, int resourceId,
            ImageOptions options) {
        if (activity != null && resourceId >= 0) {
            try {
                GlideHelper.getRequestManager(activity).asBitmapRequest().loadResourceIdBase(resourceId).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadResourceInto(Fragment fragment, ImageView view, int resourceId,
            ImageOptions options) {
        if (fragment != null && resourceId >= 0) {
            try {
                GlideHelper.getRequestManager(fragment).asBitmapRequest().loadResourceIdBase(resourceId).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Bitmap loadBitmap(Context context, int resourceId, int maxWidth, int maxHeight) {
        // Stays null when building the request or waiting on it throws, so callers get null rather
        // than an exception.
        Bitmap bitmap = null;
        try {
            GlideRequestBuilder<Bitmap> bitmapGlideRequestBuilder = GlideHelper.getRequestManager(context).asBitmapRequest()
                    .loadResourceIdBase(resourceId);

            // Both sizes must be non-zero to use submit(maxWidth, maxHeight). A zero in either one
            // takes the submit() path. Negative sizes are not filtered out.
            if (maxWidth != 0 && maxHeight != 0) {
                // get() blocks the calling thread until the load ends, and a failed load arrives
                // as an exception. For example, loadBitmap(ctx, id, 300, 200) waits for a bitmap
                // fitted to 300x200, while 300 with 0 falls through to submit() at the original
                // size.
                bitmap = bitmapGlideRequestBuilder.submit(maxWidth, maxHeight).get();
            } else {
                bitmap = bitmapGlideRequestBuilder.submit().get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public Bitmap loadBitmapFromUrl(Context context, String url, int maxWidth, int maxHeight,
            Map<String, String> headers) {
        Bitmap bitmap = null;
        // A null context or a null or empty url returns null without touching Glide.
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                GlideRequestBuilder<Bitmap> bitmapGlideRequestBuilder = GlideHelper.getRequestManager(context)
                        .asBitmapRequest().load(appendParams(url, headers));

                if (maxWidth != 0 && maxHeight != 0) {
                    // The url is wrapped by appendParams first, so the headers are sent on this
                    // blocking load too. The same size rule applies: both sizes must be non-zero
                    // to use submit(maxWidth, maxHeight).
                    bitmap = bitmapGlideRequestBuilder.submit(maxWidth, maxHeight).get();
                } else {
                    bitmap = bitmapGlideRequestBuilder.submit().get();
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    public Bitmap loadBitmapWithTransform(Context context, String url, int maxWidth, int maxHeight, int cornerRadius,
            Map<String, String> headers) {
        Bitmap bitmap = null;
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                // The RoundedCorners transformation is set before the model, so it applies to the
                // decoded bitmap. For example, cornerRadius 16 with 400x400 gives a bitmap fitted
                // to 400x400 with 16-pixel rounded corners.
                GlideRequestBuilder<Bitmap> bitmapGlideRequestBuilder = GlideHelper.getRequestManager(context)
                        .asBitmapRequest().bitmapTransform(new RoundedCorners(cornerRadius))
                        .load(appendParams(url, headers));

                if (maxWidth != 0 && maxHeight != 0) {
                    bitmap = bitmapGlideRequestBuilder.submit(maxWidth, maxHeight).get();
                } else {
                    bitmap = bitmapGlideRequestBuilder.submit().get();
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    private boolean isInvalidRequest(Object object, ImageView imageView, String url, ImageOptions options) {
        // A single check shared by the three loadUrlInto forms; the object is the context,
        // activity or fragment the request is bound to.
        if (object == null || imageView == null || options == null || TextUtils.isEmpty(url)) {
            return true;
        }
        return false;
    }

    // Turns the headers into a Glide url so they are sent with the request
    private Object appendParams(String url, Map<String, String> headers) {
        // A null map returns the url unchanged.
        if (headers != null) {
            // Each map entry becomes one header. An empty map still returns a GlideUrl, just with
            // no extra headers, whereas null returns the plain String.
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                builder.addHeader(key, headers.get(key));
            }
            return new GlideUrl(url, builder.build());
        }

        return url;
    }

    private void loadInto(final ImageView view, final ImageOptions options,
            GlideRequestBuilder builder, final String url, Context context) {

        // The circle crop wins over the corner radius: circleCrop true with radius 12 applies only
        // CircleCrop. Radius 12 without the circle applies CenterCrop and then RoundedCorners(12),
        // so the corners are cut from the already cropped bitmap.
        if (options.getCircleCrop()) {
            builder.bitmapTransform(new CircleCrop());
        } else if (options.getCornerRadius() > 0) {
            // 圆角
            int cornerRadius = options.getCornerRadius();
            builder.bitmapTransform(new MultiTransformation<>(
                    new CenterCrop(), new RoundedCorners(cornerRadius)));
        }

        // An id of 0 or below means no placeholder is set.
        if (options.getPlaceholderResId() > 0) {
            builder.placeholderResId(options.getPlaceholderResId());
        }

        if (options.getErrorResId() > 0) {
            builder.fallbackResId(options.getErrorResId());
        }

        // getCacheOnDisk chooses between NONE and ALL.
        if (!options.getCacheOnDisk()) {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        } else {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }

        if (!options.getCrossFade()) {
            // Only disabling happens here; getCrossFade() true leaves the builder's transition as
            // it was.
            builder.transitionDisabled(true);
        }

        // Both sizes must be positive; a width of 200 with a height of 0 sets no override.
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            builder.overrideSize(options.getWidth(), options.getHeight());
        }

        if (options.getCenterCrop()) {
            // The circle crop and the rounded corners above crop to the centre already; centerCrop()
            // would replace them. getAspectRatio is the thumbnail's scale.
            if (!builder.isTransformationSet()) {
                builder.centerCrop();
            }
            // The thumbnail is requested only inside the centerCrop branch. For example, an aspect
            // ratio of 0.25 asks Glide for a quarter-size thumbnail of the same model while the
            // full image loads.
            builder.thumbnailScale(options.getAspectRatio());
        }

        options.getScaleRule();

        // The view is tagged with its url so a late result for an older url is not shown
        builder.into(new ImageViewTarget<Object>(view) {
            // The raw Object type lets one target serve both the GifDrawable and the Drawable
            // builders.
            @Override
            protected void setResource(@Nullable Object resource) {
                // The loaded resource goes through setDrawable(), so it is subject to the same url
                // check as placeholders.
                setDrawable((Drawable)resource);
            }

            @Override
            public void setRequest(@Nullable Request request) {
                // The tag is set after super.setRequest has stored the request on the view.
                super.setRequest(request);
                // Each loadInto call on the same view overwrites this tag, so only the url of the
                // latest call passes the check in setDrawable.
                this.view.setTag(com.talnoza.comm.R.id.glide_tag_imageloader, url);
            }

            @Override
            public void setDrawable(@Nullable Drawable placeholder) {
                // url is never null here because isInvalidRequest already rejected null urls. A
                // target whose url no longer matches the view's tag shows neither its placeholders
                // nor its result.
                if (url.equals(this.view.getTag(com.talnoza.comm.R.id.glide_tag_imageloader))) {
                    super.setDrawable(placeholder);
                }
            }
        });
    }
}
