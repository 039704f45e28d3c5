/*
 * Wraps Glide's RequestBuilder so that every option, load, transition, listener and copy call
 * returns GlideRequestBuilder. The named methods, such as loadPath, applyBaseOptions and
 * overrideSize, call the base method through super and cast the result back. The overrides of base
 * methods, such as load, apply, thumbnail and clone, forward to those named methods, so code that
 * only knows the base signatures still gets this type. GlideRequestManager creates these builders
 * and GlideImageLoader chains them, and the casts hold only while the base methods hand back a
 * builder of this runtime class.
 */
package com.talnoza.comm.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Typed request builder. Every option setter and every load or copy method returns
 * GlideRequestBuilder rather than the base type, so a chain like
 * loadPath(...).placeholderResId(...) keeps the typed methods available after each call.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Copies another builder's state under a new transcode class; fileBuilder uses it to turn this
     * builder into one that produces a File.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a fresh builder bound to a Glide instance, a request manager and a context;
     * GlideRequestManager.asResource creates its builders through this constructor.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a File builder that shares this builder's state, then reapplies DOWNLOAD_ONLY_OPTIONS through
     * applyBaseOptions. Going through applyBaseOptions keeps the result typed as
     * GlideRequestBuilder<File>.
     */
    protected GlideRequestBuilder<File> fileBuilder() {
        return new GlideRequestBuilder<>(File.class, this).applyBaseOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * All option setters below follow the same pattern and return this, so calls can be chained:
     * the option is set on this builder by the base class and the result is cast back.
     */
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // sizeMultiplier scales this request's own target size; thumbnailScale is the method that
        // adds a separate, scaled thumbnail request.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    public GlideRequestBuilder<TranscodeType> placeholderResId(int placeholderId) {
        // The ResId setters call the base overloads that take a resource id rather than a
        // Drawable; loadInto only calls them with ids above 0.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    public GlideRequestBuilder<TranscodeType> errorResId(int errorResId) {
        // errorResId maps to super.error(int) and fallbackResId maps to super.fallback(int); the
        // two name different base options.
        return (GlideRequestBuilder<TranscodeType>) super.error(errorResId);
    }

    public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    public GlideRequestBuilder<TranscodeType> fallbackResId(int fallbackResId) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(fallbackResId);
    }
    
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    public GlideRequestBuilder<TranscodeType> transitionDisabled(boolean disabled) {
        // transitionDisabled(true) maps to dontAnimate(), and false returns this unchanged, so
        // false cannot undo an earlier true.
        return disabled ? (GlideRequestBuilder<TranscodeType>) super.dontAnimate() : this;
    }

    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // Maps to the base override(width, height); loadInto calls it only when both sizes are
        // positive.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    public GlideRequestBuilder<TranscodeType> timeoutMillis(int timeoutMs) {
        return (GlideRequestBuilder<TranscodeType>) super.timeout(timeoutMs);
    }

    public GlideRequestBuilder<TranscodeType> signature(Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    public <T> GlideRequestBuilder<TranscodeType> setOption(Option<T> option,
            T value) {
        // A renamed base set(option, value); the shared type parameter T makes the value match the
        // option's type at compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> clazz) {
        // Maps to decode(clazz), which sets the class the resource is decoded into before any
        // transcoding.
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    public GlideRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    public GlideRequestBuilder<TranscodeType> encodeQuality(int quality) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    public GlideRequestBuilder<TranscodeType> decodeFormat(DecodeFormat decodeFormat) {
        // decodeFormat maps to the base format, and timeFrame below maps to the base frame, taking
        // its time in microseconds.
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    public GlideRequestBuilder<TranscodeType> timeFrame(long frameTimeMicros) {
        return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // loadInto calls centerCrop only when no other transformation has been set, so a circle or
        // rounded transform set earlier is kept.
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    public GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional forms apply their transform only where it fits the resource type, rather
        // than failing for types it cannot handle.
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    public GlideRequestBuilder<TranscodeType> bitmapTransform(Transformation<Bitmap> transformation) {
        // Maps to the base transform(Transformation<Bitmap>); to combine several transforms,
        // loadInto passes one MultiTransformation holding CenterCrop and RoundedCorners.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    public GlideRequestBuilder<TranscodeType> optionalBitmapTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    public <T> GlideRequestBuilder<TranscodeType> setTransform(Class<T> resourceClass,
            Transformation<T> transformation) {
        // Binds the transformation to one resource class only, for example
        // setTransform(Bitmap.class, new CircleCrop()).
        return (GlideRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    public <T> GlideRequestBuilder<TranscodeType> setOptionalTransform(Class<T> resourceClass,
            Transformation<T> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    // Overrides of the base builder that hand back this builder type
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // The helper it forwards to has to call super.thumbnail(float); calling thumbnail(float)
        // on this would come back here and recurse without end. The same holds for every override
        // below and its helper.
        return thumbnailScale(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return loadUriBase(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailBuilder) {
        return thumbnailBase(thumbnailBuilder);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return transitionWith(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return addListener(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
        return applyBaseOptions(other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return loadFileBase(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return loadResourceIdBase(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // GlideImageLoader's url loads reach this override with the String or GlideUrl that
        // appendParams returns.
        return loadModel(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String path) {
        // load(String) becomes loadPath, which calls the base load(String).
        return loadPath(path);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(URL url) {
        return loadUrlBase(url);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(byte[] model) {
        return loadBytesBase(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Overrides the base clone with a covariant return, so a copied builder keeps the typed
        // setters.
        return copyBuilder();
    }

    /**
     * The base hook getDownloadOnlyRequest() is answered with fileBuilder(), so the builder it hands
     * out is typed GlideRequestBuilder<File>.
     */
    @Override
    protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
        return fileBuilder();
    }

    public GlideRequestBuilder<TranscodeType> applyBaseOptions(BaseRequestOptions<?> other) {
        // Both apply(other) and fileBuilder end here, and the base apply merges the given options
        // into this builder.
        return (GlideRequestBuilder<TranscodeType>) super.apply(other);
    }

    public GlideRequestBuilder<TranscodeType> transitionWith(TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(options);
    }

    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // addListener is the named form behind the listener override and passes the listener to
        // super.listener.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> thumbnailBase(RequestBuilder<TranscodeType> thumbnailBuilder) {
        // Runs a complete second request as the thumbnail, unlike thumbnailScale, which only gives
        // a size ratio.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailBuilder);
    }

    /**
     * Passes sizeMultiplier to super.thumbnail(float). It does not change the options; the
     * sizeMultiplier setter does that.
     */
    public GlideRequestBuilder<TranscodeType> thumbnailScale(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        // Takes any model, such as the GlideUrl with headers built in GlideImageLoader; the
        // helpers below cover Uri, File, resource id, URL and byte arrays.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadPath(String path) {
        return (GlideRequestBuilder<TranscodeType>) super.load(path);
    }

    public GlideRequestBuilder<TranscodeType> loadUriBase(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    public GlideRequestBuilder<TranscodeType> loadFileBase(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    public GlideRequestBuilder<TranscodeType> loadResourceIdBase(Integer resourceId) {
        // loadResourceInto and loadBitmap reach the base load(Integer) through this helper.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> loadUrlBase(URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    public GlideRequestBuilder<TranscodeType> loadBytesBase(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Returns a copy from super.clone(), cast back to this type.
     */
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
