/*
 * Loads images into ImageViews and Bitmaps through one shared object, usually by picking a preset
 * ImageOptions and handing it to the GlideImageLoader made in the private constructor, and in some
 * methods by building Glide requests directly through GlideHelper. Most presets stay null until
 * the first display call that needs them, when an ensure method builds them and, in several cases,
 * attaches the shared header map current at that moment. That map comes from setHeaders or
 * setDefaultOptions, so those calls should come before the first loads if requests must carry
 * headers. Direct Glide requests read the map again on each call through buildGlideUrl, while
 * presets keep the map they captured.
 */
package com.talnoza.comm.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.talnoza.comm.R;
import com.talnoza.comm.util.DensityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reached only through getInstance, so its instance fields such as accountOptions are as
 * process-wide as the static ones.
 */
public class ImageLoader2 {
    private static final String TAG = "ImageManager";
    /**
     * Set once in the constructor; the loadUrlInto, loadResourceInto and loadBitmap calls below
     * all go through it.
     */
    private ImageLoader loader;

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created lazily and once, without explicit locking.
     */
    private static class InstanceHolder {
        private static final ImageLoader2 INSTANCE = new ImageLoader2();
    }

    private ImageLoader2() {
        loader = new GlideImageLoader();
    }

    public static ImageLoader2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stores an empty ImageOptions as the default, which also replaces the shared header map with
     * that object's unset map.
     */
    public static void initDefaults() {
        setDefaultOptions(new ImageOptions());
    }

    /**
     * Copies the options' header map into the shared field even when it is null, so a call here
     * drops a map set earlier by setHeaders; presets built before keep the map they already hold.
     */
    public static void setDefaultOptions(ImageOptions imageOptions) {
        headers = imageOptions.getHeaders();
        defaultOptions = imageOptions;
    }

    /**
     * Changes the corner radius on the single shared placeHolderOption, so the value stays for the
     * next caller until displayRounded sets it back to 4 dp; roundValue is given in dp and
     * converted to pixels first.
     */
    public void displayWithSize(Context context, String url, ImageView imageView, int roundValue) {
        if (placeHolderOption == null) {
            setDefaultOptions();
        }

        placeHolderOption.setCornerRadius(DensityUtil.dpToPx(context, roundValue));
        loader.loadUrlInto(context, imageView, url, placeHolderOption);
    }

    public void displayRounded(Context context, String url, ImageView imageView) {
        if (placeHolderOption == null) {
            setDefaultOptions();
        }

        int desiredRadius = DensityUtil.dpToPx(context, 4.0F);
        if (placeHolderOption.getCornerRadius() != desiredRadius) {
            placeHolderOption.setCornerRadius(desiredRadius);
        }

        loader.loadUrlInto(context, imageView, url, placeHolderOption);
    }

    /**
     * Builds the preset for displayWithSize and displayRounded on the first of those calls, taking
     * the shared header map as it is at that moment.
     */
    private void setDefaultOptions() {
        placeHolderOption = new ImageOptions()
            .setCrossFade(true)
            .setCacheOnDisk(true)
            .setCenterCrop(true)
            .setAspectRatio(0.5f)
            .setHeaders(headers)
            .setPlaceholderResId(R.mipmap.ic_image_placeholder);
    }

    /**
     * Passes whatever setDefaultOptions stored last; before any setDefaultOptions or initDefaults
     * call that value is null.
     */
    public void displayDefault(Context context, String url, ImageView imageView) {
        loader.loadUrlInto(context, imageView, url, defaultOptions);
    }

    public void displayFragment(Fragment fragment, String url, ImageView imageView) {
        loader.loadUrlInto(fragment, imageView, url, defaultOptions);
    }

    public void displayActivity(Activity activity, String url, ImageView imageView) {
        loader.loadUrlInto(activity, imageView, url, defaultOptions);
    }

    public Bitmap loadBitmapResource(Context context, int resourceId) {
        return loadBitmapSized(context, resourceId, 0, 0);
    }

    public Bitmap loadBitmapSized(Context context, int resourceId, int width, int height) {
        return loader.loadBitmap(context, resourceId, width, height);
    }

    /**
     * The null here is the per-call header map, separate from the shared headers field, so no
     * headers are sent by this path.
     */
    public Bitmap loadBitmapFromUrl(Context context, String url) {
        return loadBitmapWithHeaders(context, url, 0, 0, null);
    }

    /**
     * Builds a one-entry map keyed "host" for this call only; the shared header map is not merged
     * in.
     */
    public Bitmap loadBitmapWithHost(Context context, String url, String host) {
        Map<String, String> singleHeader = new HashMap<>();
        singleHeader.put("host", host);
        return loadBitmapWithHeaders(context, url, 0, 0, singleHeader);
    }

    public Bitmap loadBitmapDimensions(Context context, String url, int width, int height) {
        return loadBitmapWithHeaders(context, url, width, height, null);
    }

    public Bitmap loadBitmapWithHeaders(Context context, String url, int width, int height, Map<String, String> headerMap) {
        return loader.loadBitmapFromUrl(context, url, width, height, headerMap);
    }

    public Bitmap loadBitmapRounded(Context context, String url, int width, int height, int cornerRadius) {
        return loadBitmapFull(context, url, width, height, cornerRadius, null);
    }

    public Bitmap loadBitmapFull(Context context, String url, int width, int height, int cornerRadius, Map<String, String> extraHeaders) {
        return loader.loadBitmapWithTransform(context, url, width, height, cornerRadius, extraHeaders);
    }

    /**
     * Resource loads pass null options instead of a preset.
     */
    public void displayResource(Activity activity, int resourceId, ImageView imageView) {
        loader.loadResourceInto(activity, imageView, resourceId, null);
    }

    public void displayResourceFragment(Fragment fragment, int resourceId, ImageView imageView) {
        loader.loadResourceInto(fragment, imageView, resourceId, null);
    }

    public void displayResourceContext(Context context, int resourceId, ImageView imageView) {
        loader.loadResourceInto(context, imageView, resourceId, null);
    }

    /**
     * All three account methods share defaultAccountOptions, a circle-cropped preset created on
     * first use.
     */
    public void displayAccount(Activity activity, String url, ImageView imageView) {
        ensureDefaultAccount();
        loader.loadUrlInto(activity, imageView, url, defaultAccountOptions);
    }

    public void displayAccountFragment(Fragment fragment, String url, ImageView imageView) {
        ensureDefaultAccount();
        loader.loadUrlInto(fragment, imageView, url, defaultAccountOptions);
    }

    public void displayAccountContext(Context context, String url, ImageView imageView) {
        ensureDefaultAccount();
        loader.loadUrlInto(context, imageView, url, defaultAccountOptions);
    }

    /**
     * Uses accountOptions, which unlike defaultAccountOptions has no circle crop.
     */
    public void displayAccountDefault(Context context, String url, ImageView imageView) {
        ensureAccountOptions();
        loader.loadUrlInto(context, imageView, url, accountOptions);
    }

    /**
     * Headers are attached apart from creation, so a preset first built while the shared map was
     * null picks a map up on a later call; once a map is attached it is not replaced here.
     */
    private void ensureAccountOptions() {
        if (accountOptions == null) {
            accountOptions = new ImageOptions()
                .setAnimate(false)
                .setCacheOnDisk(true)
                .setCrossFade(true)
                .setPlaceholderResId(R.mipmap.ic_default_account)
                .setCenterCrop(true)
                .setAspectRatio(0.3f);
        }

        if (accountOptions.getHeaders() == null) {
            accountOptions.setHeaders(headers);
        }
    }

    /**
     * Both no-fade variants share noFadeAccountOptions, which turns off cross-fade, circle crop
     * and center crop.
     */
    public void displayNoFadeAccount(Activity activity, String url, ImageView imageView) {
        ensureNoFadeAccount();
        loader.loadUrlInto(activity, imageView, url, noFadeAccountOptions);
    }

    public void displayNoFadeAccountFragment(Fragment fragment, String url, ImageView imageView) {
        ensureNoFadeAccount();
        loader.loadUrlInto(fragment, imageView, url, noFadeAccountOptions);
    }

    /**
     * Builds the Glide options shared by displayRequestOptions and displayFragmentRounded: cache
     * everything on disk and show the placeholder mipmap.
     */
    private void ensureRequestOptions() {
        if (requestOptions == null) {
            requestOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_image_placeholder);
        }
    }

    /**
     * Same settings as accountOptions except for the generic image placeholder.
     */
    public void displayDefaultPlaceholder(Context context, String url, ImageView imageView) {
        ensureAccountPlaceholder();
        loader.loadUrlInto(context, imageView, url, defaultPlaceholderOptions);
    }

    /**
     * Circle-cropped like the account preset, with the group drawable as placeholder.
     */
    public void displayGroup(Activity activity, String url, ImageView imageView) {
        ensureGroupOptions();
        loader.loadUrlInto(activity, imageView, url, groupOptions);
    }

    public void displayGroupFragment(Fragment fragment, String url, ImageView imageView) {
        ensureGroupOptions();
        loader.loadUrlInto(fragment, imageView, url, groupOptions);
    }

    public void displayGroupContext(Context context, String url, ImageView imageView) {
        ensureGroupOptions();
        loader.loadUrlInto(context, imageView, url, groupOptions);
    }

    /**
     * The Context comes from the view itself; errorOptions adds an error drawable on top of the
     * placeholder.
     */
    public void displayError(String url, ImageView imageView) {
        ensureErrorOptions();
        loader.loadUrlInto(imageView.getContext(), imageView, url, errorOptions);
    }

    /**
     * Skips the loader and the header map; the request manager is taken from the view.
     */
    public void displayDrawable(ImageView imageView, @DrawableRes int drawableRes) {
        GlideHelper.getRequestManager(imageView)
            .asDrawableRequest()
            .load(Integer.valueOf(drawableRes))
            .into(imageView);
    }

    public void displayNoFadeAccountContext(Context context, String url, ImageView imageView) {
        ensureNoFadeAccount();
        loader.loadUrlInto(context, imageView, url, noFadeAccountOptions);
    }

    /**
     * The ensure method stores scaleRule on a shared preset, so the preset holds the rule of the
     * latest call; displayCircle and displayCropped work the same way with their own presets.
     */
    public void displayTransformed(Context context, String url, ImageView imageView, ImageOptions.ScaleRule scaleRule) {
        ensureTransformOptions(scaleRule);
        loader.loadUrlInto(context, imageView, url, transformOptions);
    }

    public void displayCircle(Context context, String url, ImageView imageView, ImageOptions.ScaleRule scaleRule) {
        ensureCircleOptions(scaleRule);
        loader.loadUrlInto(context, imageView, url, circleOptions);
    }

    public void displayCropped(Context context, String url, ImageView imageView, ImageOptions.ScaleRule scaleRule) {
        ensureCropOptions(scaleRule);
        loader.loadUrlInto(context, imageView, url, centerCropOptions);
    }

    /**
     * Builds fresh options on every call with disk caching off, so nothing is shared with other
     * presets; the URL still carries the shared headers through buildGlideUrl.
     */
    public void displayFitCenter(Context context, String url, ImageView loadTarget) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.ic_image_placeholder)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

        GlideHelper.getRequestManager(context)
            .asBitmapRequest()
            .load(buildGlideUrl(url))
            .apply(options)
            .into(loadTarget);
    }

    private static ImageOptions defaultOptions;

    /**
     * Goes through buildGlideUrl, so the shared headers set at this moment are sent. The request is
     * submitted without any view target.
     */
    public com.bumptech.glide.request.FutureTarget<File> downloadFile(Context context, String url) {
        return GlideHelper.getRequestManager(context)
                .downloadOnly(buildGlideUrl(url))
                .submit();
    }

    /**
     * MultiTransformation runs CenterCrop before RoundedCorners, so corners are cut from the
     * cropped bitmap; cornerRadius reaches Glide in pixels, and Glide's RoundedCorners rejects
     * values below 1.
     */
    public void displayRequestOptions(Context ctx, String urlStr, ImageView imgView, int cornerRadius) {
        ensureRequestOptions();
        GlideHelper.getRequestManager(ctx)
            .asBitmapRequest()
            .load(buildGlideUrl(urlStr))
            .apply(requestOptions)
            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)))
            .into(imgView);
    }

    /**
     * Same request as displayRequestOptions, but tied to the fragment so Glide follows its
     * lifecycle.
     */
    public void displayFragmentRounded(Fragment fragment, String url, ImageView imgView, int cornerRadius) {
        ensureRequestOptions();
        GlideHelper.getRequestManager(fragment)
            .asBitmapRequest()
            .load(buildGlideUrl(url))
            .apply(requestOptions)
            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)))
            .into(imgView);
    }

    /**
     * Same settings as requestOptions but held apart; only displayWithTransformation uses it.
     */
    private static com.bumptech.glide.request.RequestOptions diskRequestOptions;

    private void ensureDiskRequestOptions() {
        if (diskRequestOptions == null) {
            diskRequestOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_image_placeholder);
        }
    }

    /**
     * frameOf takes the frame time in microseconds; the raw string is loaded without
     * buildGlideUrl, so shared headers are not sent.
     */
    public void displayVideoFrame(Context ctx, String imgUrl, ImageView target, long frameTimeMicros) {
        com.bumptech.glide.request.RequestOptions opts = com.bumptech.glide.request.RequestOptions.frameOf(frameTimeMicros);
        GlideHelper.getRequestManager(ctx)
            .loadDrawable(imgUrl)
            .apply(opts)
            .into(target);
    }

    /**
     * The caller's transformation runs first and RoundedCorners second, as in
     * displayRequestOptions.
     */
    public void displayWithTransformation(Context ctx, String url, ImageView view, com.bumptech.glide.load.Transformation transform, int cornerRadius) {
        ensureDiskRequestOptions();
        GlideHelper.getRequestManager(ctx)
            .asBitmapRequest()
            .load(buildGlideUrl(url))
            .apply(diskRequestOptions)
            .transform(new com.bumptech.glide.load.MultiTransformation(transform, new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)))
            .into(view);
    }

    private static ImageOptions defaultAccountOptions;
    private static ImageOptions groupOptions;
    private static ImageOptions noFadeAccountOptions;
    private static ImageOptions circleOptions;
    private static ImageOptions centerCropOptions;

    /**
     * Shared by displayWithSize and displayRounded, which both change its corner radius.
     */
    private static ImageOptions placeHolderOption;
    private ImageOptions accountOptions;
    private ImageOptions errorOptions;
    private ImageOptions defaultPlaceholderOptions;
    private static ImageOptions transformOptions;
    private static ImageOptions thumbOptions;

    /**
     * Builds its preset inline and never attaches the shared header map to it.
     */
    public void displayThumbnail(Context context, String url, ImageView target) {
        if (thumbOptions == null) {
            thumbOptions = new ImageOptions()
                .setPlaceholderResId(R.mipmap.ic_image_placeholder)
                .setCacheOnDisk(true)
                .setCrossFade(true)
                .setCenterCrop(true)
                .setAspectRatio(0.3f);
        }
        loader.loadUrlInto(context, target, url, thumbOptions);
    }

    /**
     * Copies the shared map into LazyHeaders on every call, so each request carries the headers
     * current when it is built, not when a preset was created.
     */
    private com.bumptech.glide.load.model.GlideUrl buildGlideUrl(String raw) {
        com.bumptech.glide.load.model.LazyHeaders.Builder builder = new com.bumptech.glide.load.model.LazyHeaders.Builder();

        // initDefaults alone leaves the shared header map null; then no headers are added.
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        return new com.bumptech.glide.load.model.GlideUrl(raw, builder.build());
    }

    private static com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * Presets are filled only while their headers are null, so this overwrites the two account
     * presets directly, building them first if needed; others keep what they had, e.g. after
     * setHeaders(A) and displayGroup, groupOptions holds A, and a later setHeaders(B) leaves it at
     * A while both account presets switch to B.
     */
    public static void setHeaders(Map<String, String> headers) {
        ImageLoader2.headers = headers;

        ensureNoFadeAccount();
        ensureDefaultAccount();
        noFadeAccountOptions.setHeaders(headers);
        defaultAccountOptions.setHeaders(headers);
    }

    private void ensureAccountPlaceholder() {
        if (defaultPlaceholderOptions == null) {
            defaultPlaceholderOptions = new ImageOptions()
                .setAnimate(false)
                .setCacheOnDisk(true)
                .setCrossFade(true)
                .setPlaceholderResId(R.mipmap.ic_image_placeholder)
                .setCenterCrop(true)
                .setAspectRatio(0.3f);
        }

        if (defaultPlaceholderOptions.getHeaders() == null) {
            defaultPlaceholderOptions.setHeaders(headers);
        }
    }

    /**
     * Static because the static setHeaders calls it.
     */
    private static void ensureDefaultAccount() {
        if (defaultAccountOptions == null) {
            defaultAccountOptions = new ImageOptions()
                .setCircleCrop(true)
                .setAnimate(false)
                .setCacheOnDisk(true)
                .setCrossFade(true)
                .setPlaceholderResId(R.mipmap.ic_default_account)
                .setCenterCrop(true)
                .setAspectRatio(0.3f);
        }

        if (defaultAccountOptions.getHeaders() == null) {
            defaultAccountOptions.setHeaders(headers);
        }
    }

    private static void ensureGroupOptions() {
        if (groupOptions == null) {
            groupOptions = new ImageOptions()
                .setCircleCrop(true)
                .setAnimate(false)
                .setCacheOnDisk(true)
                .setCrossFade(true)
                .setPlaceholderResId(R.drawable.im_default_group)
                .setCenterCrop(true)
                .setAspectRatio(0.3f);
        }

        if (groupOptions.getHeaders() == null) {
            groupOptions.setHeaders(headers);
        }
    }

    private void ensureErrorOptions() {
        if (errorOptions == null) {
            errorOptions = new ImageOptions();
            errorOptions
                .setAnimate(true)
                .setCacheOnDisk(true)
                .setCrossFade(true)
                .setPlaceholderResId(R.mipmap.ic_image_placeholder)
                .setErrorResId(R.mipmap.ic_image_error);
        }

        if (errorOptions.getHeaders() == null) {
            errorOptions.setHeaders(headers);
        }
    }

    /**
     * Null until setHeaders or setDefaultOptions supplies a map; presets receive this same map
     * reference, not a copy.
     */
    private static Map<String, String> headers = null;

    private static void ensureNoFadeAccount() {
        if (noFadeAccountOptions == null) {
            noFadeAccountOptions = new ImageOptions()
                    .setCircleCrop(false)
                    .setCacheOnDisk(true)
                    .setCrossFade(false)
                    .setPlaceholderResId(R.mipmap.ic_default_account)
                    .setCenterCrop(false);
        }
        if (noFadeAccountOptions.getHeaders() == null) {
            noFadeAccountOptions.setHeaders(headers);
        }
    }

    /**
     * After the first call only the scale rule changes; every other setting is fixed at creation.
     */
    private void ensureTransformOptions(ImageOptions.ScaleRule scaleRule) {
        if (transformOptions == null) {
            transformOptions = new ImageOptions()
                    .setCacheOnDisk(true)
                    .setErrorResId(R.mipmap.ic_image_placeholder)
                    .setCrossFade(true)
                    .setAnimate(false)
                    .setScaleRule(scaleRule)
                    .setCenterCrop(false);
        } else {
            transformOptions.setScaleRule(scaleRule);
        }
    }

    private void ensureCircleOptions(ImageOptions.ScaleRule scaleRule) {
        if (circleOptions == null) {
            circleOptions = new ImageOptions()
                    .setCacheOnDisk(true)
                    .setPlaceholderResId(R.mipmap.ic_image_placeholder)
                    .setCrossFade(true)
                    .setAnimate(false)
                    .setScaleRule(scaleRule)
                    .setCenterCrop(false);
        } else {
            circleOptions.setScaleRule(scaleRule);
        }
    }

    private void ensureCropOptions(ImageOptions.ScaleRule scaleRule) {
        if (centerCropOptions == null) {
            centerCropOptions = new ImageOptions()
                    .setCacheOnDisk(true)
                    .setPlaceholderResId(R.mipmap.ic_image_placeholder)
                    .setCrossFade(true)
                    .setAnimate(true)
                    .setScaleRule(scaleRule)
                    .setCenterCrop(false);
        } else {
            centerCropOptions.setScaleRule(scaleRule);
        }
    }
}
