/*
 * Subclass of Glide's RequestOptions whose option methods all return GlideRequestOptions, so calls
 * chain without losing the type. Each public override of a Glide option forwards to a differently
 * named set*, apply* or copyOptions method, and that method calls the matching super
 * implementation and casts the result. Six static presets are built on first use, marked
 * auto-clone and cached in static fields. The of* factories build a fresh instance on each call,
 * and clone is routed through copyOptions so copies are typed as this class.
 */
package com.talnoza.comm.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 返回自身类型、支持链式调用的请求选项
 */
public final class GlideRequestOptions extends RequestOptions {
    /**
     * Cached preset instances, each built on first request by its factory below and returned on
     * every later call; auto-clone means a change made through a preset yields a modified copy
     * while the cached object keeps its settings.
     */
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions circleCropOptions;
    private static GlideRequestOptions noAnimationOptions;
    private static GlideRequestOptions noTransitionOptions;
    private static GlideRequestOptions noMemoryCacheOptions;

    /**
     * Returns the same cached instance on every call after the first; callers share it, so
     * chaining on it relies on auto-clone to leave the preset unaltered.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions centerCropPreset() {
        if (centerCropOptions == null) {
            // Every preset ends with applyAutoClone(), so all six share that step after their own option.
            centerCropOptions = new GlideRequestOptions()
                    .applyCenterCrop()
                    .applyAutoClone();
        }
        return centerCropOptions;
    }

    /**
     * Built with circleCrop, then auto-clone, with the same lazy caching as the other five
     * presets.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions circleCropPreset() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions()
                    .applyCircleCrop()
                    .applyAutoClone();
        }
        return circleCropOptions;
    }

    /**
     * Same lazy pattern: the first call builds and stores the instance, so two calls return the
     * same object and an == comparison between them holds.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions fitCenterPreset() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions()
                    .applyFitCenter()
                    .applyAutoClone();
        }
        return fitCenterOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideRequestOptions()
                    .applyDontAnimate()
                    .applyAutoClone();
        }
        return noAnimationOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions noTransition() {
        // Cached options built with dontTransform, which clears transformations, then marked
        // auto-clone.
        if (noTransitionOptions == null) {
            noTransitionOptions = new GlideRequestOptions()
                    .applyDontTransform()
                    .applyAutoClone();
        }
        return noTransitionOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions noMemoryCache() {
        if (noMemoryCacheOptions == null) {
            // Uses setSkipMemoryCache(true) rather than an apply* method; the result is auto-clone
            // like the other presets.
            noMemoryCacheOptions = new GlideRequestOptions()
                    .setSkipMemoryCache(true)
                    .applyAutoClone();
        }
        return noMemoryCacheOptions;
    }

    /**
     * The of* factories each build a new, unlocked instance per call and apply one option; none is
     * cached, so changing the result affects only that object.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSizeMultiplier(float multiplier) {
        return new GlideRequestOptions().setSizeMultiplier(multiplier);
    }

    /**
     * Disk cache strategy, such as DiskCacheStrategy.NONE or ALL, set on a fresh instance.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofStrategy(DiskCacheStrategy strategy) {
        return new GlideRequestOptions().setStrategy(strategy);
    }

    /**
     * Sets the load Priority on a fresh instance; Glide uses it to order pending loads.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofPriority(Priority priority) {
        return new GlideRequestOptions().setPriority(priority);
    }

    /**
     * Drawable and resource id forms of placeholder; the id form calls the int overload of
     * super.placeholder.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofPlaceholder(Drawable drawable) {
        return new GlideRequestOptions().setPlaceholder(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofPlaceholderResource(int resourceId) {
        return new GlideRequestOptions().setPlaceholderResource(resourceId);
    }

    /**
     * The error image forms mirror the placeholder pair: the Drawable form goes to setError and
     * the id form to setErrorResource.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofError(Drawable drawable) {
        return new GlideRequestOptions().setError(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofErrorResource(int resourceId) {
        return new GlideRequestOptions().setErrorResource(resourceId);
    }

    /**
     * ofSkipMemoryCache(true) gives the same setting as noMemoryCache, but as a new instance
     * without auto-clone.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSkipMemoryCache(boolean value) {
        return new GlideRequestOptions().setSkipMemoryCache(value);
    }

    /**
     * For example, ofSize(100, 200) runs setSize(100, 200), which calls super.override(100, 200).
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSize(int width, int height) {
        return new GlideRequestOptions().setSize(width, height);
    }

    /**
     * One value for both width and height, through super.override(size).
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSize(int size) {
        return new GlideRequestOptions().setSize(size);
    }

    /**
     * Signature key set on a fresh instance; Glide mixes it into its cache keys.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSignature(Key signature) {
        return new GlideRequestOptions().setSignature(signature);
    }

    /**
     * Generic in T, so the value's type must match the Option's type at compile time.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static <T> GlideRequestOptions ofOptionValue(Option<T> option, T value) {
        return new GlideRequestOptions().setOptionValue(option, value);
    }

    /**
     * Sets the class Glide decodes to, through setResourceClass and super.decode.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceClass(Class<?> clz) {
        return new GlideRequestOptions().setResourceClass(clz);
    }

    /**
     * Non-optional Bitmap transformation, through setTransformation and super.transform.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofTransformation(Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().setTransformation(transformation);
    }

    /**
     * DecodeFormat, such as PREFER_RGB_565, passed through setDecodeFormat to super.format.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofDecodeFormat(DecodeFormat format) {
        return new GlideRequestOptions().setDecodeFormat(format);
    }

    /**
     * frameTimeMicros is passed unchanged to Glide's frame option, in microseconds.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofFrame(long frameTimeMicros) {
        return new GlideRequestOptions().setFrame(frameTimeMicros);
    }

    /**
     * DownsampleStrategy passed through setDownsample to super.downsample.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofDownsample(DownsampleStrategy strategy) {
        return new GlideRequestOptions().setDownsample(strategy);
    }

    /**
     * timeoutMs goes straight to Glide's timeout option, in milliseconds.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofTimeout(int timeoutMs) {
        return new GlideRequestOptions().setTimeout(timeoutMs);
    }

    /**
     * Bitmap.CompressFormat passed through setCompressFormat to super.encodeFormat.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofCompressFormat(Bitmap.CompressFormat format) {
        return new GlideRequestOptions().setCompressFormat(format);
    }

    /**
     * The overrides below give each Glide option method this class as its return type, then
     * forward to a method with a different name; that difference in name lets the forwarders call
     * super without recursing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions theme(Resources.Theme theme) {
        return applyTheme(theme);
    }

    /**
     * Merges the given options into this one through applyOptions; the argument may be any
     * BaseRequestOptions.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return applyOptions(options);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        // optionalTransform(Class, ..) goes to setOptionalTypedTransformation, transform(Class, ..) to
        // setTypedTransformation.
        return setOptionalTypedTransformation(resourceClass, transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions override(int width, int height) {
        return setSize(width, height);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions frame(long frameTimeMicros) {
        return setFrame(frameTimeMicros);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return setCompressFormat(format);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions format(DecodeFormat format) {
        return setDecodeFormat(format);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions signature(Key signature) {
        return setSignature(signature);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return setOptionValue(option, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return setStrategy(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // The raw transformation reaches a parameter typed Transformation<Bitmap> by unchecked conversion; the
        // type argument is not checked at runtime.
        return setTransformation(transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return setDownsample(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return setTypedTransformation(resourceClass, transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return setUseUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions placeholder(Drawable drawable) {
        return setPlaceholder(drawable);
    }

    /**
     * optionalTransform for Bitmap goes to setOptionalTransformation, the Bitmap counterpart of
     * the typed optional method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return setOptionalTransformation(transformation);
    }

    /**
     * onlyRetrieveFromCache forwards to setOnlyRetrieveFromCache; with true, Glide loads only from
     * its caches.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return setOnlyRetrieveFromCache(flag);
    }

    @Override
    public GlideRequestOptions clone() {
        // Ends in super.clone(), typed as this class.
        return copyOptions();
    }

    /**
     * The fallback image is the one Glide shows for a null model; the Drawable form goes to
     * setFallback.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions fallback(Drawable drawable) {
        return setFallback(drawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return setSkipMemoryCache(skip);
    }

    /**
     * The int overloads of placeholder, error and fallback forward to the *Resource setters, and
     * the Drawable overloads to the plain setters.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions placeholder(int resourceId) {
        return setPlaceholderResource(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions error(Drawable drawable) {
        return setError(drawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions fallback(int resourceId) {
        return setFallbackResource(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions error(int resourceId) {
        return setErrorResource(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions override(int size) {
        return setSize(size);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions timeout(int timeoutMs) {
        return setTimeout(timeoutMs);
    }

    /**
     * From here to autoClone, each no-argument override forwards to the apply* method with the
     * same option name.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalCenterCrop() {
        return applyOptionalCenterCrop();
    }

    /**
     * centerCrop goes to applyCenterCrop and then super.centerCrop, the same step the centerCrop
     * preset uses when it is built.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions centerCrop() {
        return applyCenterCrop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalFitCenter() {
        return applyOptionalFitCenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalCenterInside() {
        return applyOptionalCenterInside();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalCircleCrop() {
        return applyOptionalCircleCrop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions circleCrop() {
        return applyCircleCrop();
    }

    /**
     * dontTransform goes to applyDontTransform, the step the noTransition preset is built from.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions dontTransform() {
        return applyDontTransform();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions dontAnimate() {
        return applyDontAnimate();
    }

    /**
     * Locking makes later changes to this instance fail; the presets use autoClone instead, which
     * returns copies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions lock() {
        return applyLock();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions autoClone() {
        return applyAutoClone();
    }

    /**
     * Each set* and apply* method calls super by name, not the override of the same name; for
     * example, calling sizeMultiplier here would reach the override above, which calls back here
     * until the stack overflows.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSizeMultiplier(float multiplier) {
        // The cast holds because super returns this or, on an auto-clone instance, a copy whose
        // runtime class is still GlideRequestOptions.
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setPlaceholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * Takes a resource id and calls the int overload of super.placeholder, unlike setPlaceholder's
     * Drawable overload.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setPlaceholderResource(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setFallback(Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setFallbackResource(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setError(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setErrorResource(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    /**
     * applyTheme sets the Resources.Theme that Glide uses when loading resources, through
     * super.theme.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyTheme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setOnlyRetrieveFromCache(boolean value) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSkipMemoryCache(boolean value) {
        return (GlideRequestOptions) super.skipMemoryCache(value);
    }

    /**
     * Width and height in pixels as Glide's override takes them; for example, setSize(100, 200)
     * asks Glide for a 100 x 200 target size.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    /**
     * One size for both dimensions; for example, setSize(64) gives 64 x 64.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSize(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSignature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * Public name for cloning; the clone override delegates here, and the cast relies on
     * super.clone keeping this object's runtime class.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setOptionValue(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * Sets the resource class Glide decodes to, through super.decode.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceClass(Class<?> clz) {
        return (GlideRequestOptions) super.decode(clz);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        // Same argument type as setOptionalTransformation, but this one calls transform instead of
        // optionalTransform.
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Calls super.optionalTransform, the Bitmap counterpart of setOptionalTypedTransformation.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setOptionalTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setOptionalTypedTransformation(Class<T> clz, Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(clz, transformation);
    }

    /**
     * Typed counterpart of setTransformation, for a transformation over resource class T.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setTypedTransformation(Class<T> clz, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(clz, transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDecodeFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setFrame(long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDownsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setTimeout(int timeoutMs) {
        return (GlideRequestOptions) super.timeout(timeoutMs);
    }

    /**
     * Passes the flag straight to Glide's useUnlimitedSourceGeneratorsPool.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setUseUnlimitedSourceGeneratorsPool(boolean value) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    /**
     * Sets the encode format through super.encodeFormat, with Bitmap.CompressFormat values such as
     * PNG or JPEG.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setCompressFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    /**
     * applyOptionalCenterCrop through applyAutoClone call the no-argument options in the order Glide declares
     * them.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    /**
     * Used by the centerCrop preset and by the centerCrop override.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    /**
     * Used by the circleCrop preset and by the circleCrop override.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyDontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    /**
     * Used by the noAnimation preset and by the dontAnimate override.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Used by lock; after this, the instance can no longer be changed in place.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyLock() {
        return (GlideRequestOptions) super.lock();
    }

    /**
     * Presets call this after their one option; any change made afterwards produces a copy instead
     * of altering the cached instance.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyAutoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // apply forwards here, so this must keep calling super.apply; a plain apply(options) would loop.
        return (GlideRequestOptions) super.apply(options);
    }
}
