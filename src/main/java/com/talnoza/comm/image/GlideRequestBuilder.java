package com.talnoza.comm.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.e_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.net.URL;

/**
 * Typed request builder. Every option setter keeps the stored options as GlideRequestOptions, and
 * every load or copy method returns GlideRequestBuilder rather than the base type, so a chain like
 * loadPath(...).placeholderResId(...) keeps the typed methods available after each call.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.i<TranscodeType> {
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, com.bumptech.glide.i<?> other) {
        super(transcodeClass, other);
    }

    GlideRequestBuilder(e_2 glide, j requestManager,
            Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Builds a File builder that shares this builder's state, then reapplies a through
     * applyBaseOptions. Going through applyBaseOptions keeps the result typed as
     * GlideRequestBuilder<File>.
     */
    protected GlideRequestBuilder<File> fileBuilder() {
        return new GlideRequestBuilder<>(File.class, this).applyBaseOptions(a);
    }

    /**
     * All option setters below follow the same pattern and return this, so calls can be chained.
     * If a() already returns GlideRequestOptions, the setter is called on it. Otherwise a new
     * GlideRequestOptions is built, b is applied onto it, and then the setter is called. In both
     * cases the result is stored back in b.
     */
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).sizeMultiplier(sizeMultiplier);
        } else {
            // After this branch, b holds a GlideRequestOptions, so the setters called after it
            // take the first branch.
            b = new GlideRequestOptions().apply(b).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useAnimation(boolean useAnimation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).useAnimation(useAnimation);
        } else {
            b = new GlideRequestOptions().apply(b).useAnimation(useAnimation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).skipMemoryCache(skipMemoryCache);
        } else {
            b = new GlideRequestOptions().apply(b).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.g diskCacheStrategy) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).diskCacheStrategy(diskCacheStrategy);
        } else {
            b = new GlideRequestOptions().apply(b).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).priority(priority);
        } else {
            b = new GlideRequestOptions().apply(b).priority(priority);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).placeholder(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).placeholder(drawable);
        }
        return this;
    }

    /**
     * Takes a resource id. placeholder(Drawable) takes a drawable; both go through the same
     * options object.
     */
    public GlideRequestBuilder<TranscodeType> placeholderResId(int placeholderId) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).placeholderResId(placeholderId);
        } else {
            b = new GlideRequestOptions().apply(b).placeholderResId(placeholderId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).error(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).error(drawable);
        }
        return this;
    }

    /**
     * Resource-id form of error(Drawable).
     */
    public GlideRequestBuilder<TranscodeType> errorResId(int errorResId) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).errorResId(errorResId);
        } else {
            b = new GlideRequestOptions().apply(b).errorResId(errorResId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).fallback(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).fallback(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallbackResId(int fallbackResId) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).fallbackResId(fallbackResId);
        } else {
            b = new GlideRequestOptions().apply(b).fallbackResId(fallbackResId);
        }
        return this;
    }
    
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).theme(theme);
        } else {
            b = new GlideRequestOptions().apply(b).theme(theme);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transitionDisabled(boolean transition) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).transitionDisabled(transition);
        } else {
            b = new GlideRequestOptions().apply(b).transitionDisabled(transition);
        }
        return this;
    }

    /**
     * Both sizes are passed on unchanged; no range check is made here.
     */
    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).overrideSize(width, height);
        } else {
            b = new GlideRequestOptions().apply(b).overrideSize(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> timeoutMillis(int timeoutMs) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).timeoutMillis(timeoutMs);
        } else {
            b = new GlideRequestOptions().apply(b).timeoutMillis(timeoutMs);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.c_2 signature) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).signature(signature);
        } else {
            b = new GlideRequestOptions().apply(b).signature(signature);
        }
        return this;
    }

    /**
     * T ties the value type to the option type, so a mismatched value fails at compile time.
     */
    public <T> GlideRequestBuilder<TranscodeType> setOption(com.bumptech.glide.load.e<T> option,
            T value) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).setOption(option, value);
        } else {
            b = new GlideRequestOptions().apply(b).setOption(option, value);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> clazz) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).resourceClass(clazz);
        } else {
            b = new GlideRequestOptions().apply(b).resourceClass(clazz);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).encodeFormat(format);
        } else {
            b = new GlideRequestOptions().apply(b).encodeFormat(format);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> frameIndex(int frameIndex) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).frameIndex(frameIndex);
        } else {
            b = new GlideRequestOptions().apply(b).frameIndex(frameIndex);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> decodeFormat(DecodeFormat decodeFormat) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).decodeFormat(decodeFormat);
        } else {
            b = new GlideRequestOptions().apply(b).decodeFormat(decodeFormat);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> timeFrame(long frameTimeMicros) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).timeFrame(frameTimeMicros);
        } else {
            b = new GlideRequestOptions().apply(b).timeFrame(frameTimeMicros);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).downsample(strategy);
        } else {
            b = new GlideRequestOptions().apply(b).downsample(strategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).centerCrop();
        } else {
            b = new GlideRequestOptions().apply(b).centerCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).fitCenter();
        } else {
            b = new GlideRequestOptions().apply(b).fitCenter();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).centerInside();
        } else {
            b = new GlideRequestOptions().apply(b).centerInside();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).circleCrop();
        } else {
            b = new GlideRequestOptions().apply(b).circleCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontTransform() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).dontTransform();
        } else {
            b = new GlideRequestOptions().apply(b).dontTransform();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).optionalCenterCrop();
        } else {
            b = new GlideRequestOptions().apply(b).optionalCenterCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).optionalFitCenter();
        } else {
            b = new GlideRequestOptions().apply(b).optionalFitCenter();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).optionalCenterInside();
        } else {
            b = new GlideRequestOptions().apply(b).optionalCenterInside();
        }
        return this;
    }

    /**
     * The transformation is stored in the options held in b, so it applies to every load started
     * from this builder afterwards.
     */
    public GlideRequestBuilder<TranscodeType> bitmapTransform(com.bumptech.glide.load.i<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).bitmapTransform(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).bitmapTransform(transformation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalBitmapTransform(com.bumptech.glide.load.i<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).optionalBitmapTransform(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).optionalBitmapTransform(transformation);
        }
        return this;
    }

    /**
     * The transformation only applies to resources of resourceClass.
     */
    public <T> GlideRequestBuilder<TranscodeType> setTransform(Class<T> resourceClass,
            com.bumptech.glide.load.i<T> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).setTransform(resourceClass, transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setTransform(resourceClass, transformation);
        }
        return this;
    }

    public <T> GlideRequestBuilder<TranscodeType> setOptionalTransform(Class<T> resourceClass,
            com.bumptech.glide.load.i<T> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).setOptionalTransform(resourceClass, transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setOptionalTransform(resourceClass, transformation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).disallowHardwareConfig();
        } else {
            b = new GlideRequestOptions().apply(b).disallowHardwareConfig();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> decodeOnlyBounds() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)a()).decodeOnlyBounds();
        } else {
            b = new GlideRequestOptions().apply(b).decodeOnlyBounds();
        }
        return this;
    }

    // Overrides of the base builder that hand back this builder type
    @Override
    public com.bumptech.glide.i a(float sizeMultiplier) {
        return thumbnailScale(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.i a(Uri uri) {
        return loadUriBase(uri);
    }

    @Override
    public com.bumptech.glide.i a(com.bumptech.glide.i thumbnailBuilder) {
        return thumbnailBase(thumbnailBuilder);
    }

    @Override
    public com.bumptech.glide.i a(k options) {
        return transitionWith(options);
    }

    @Override
    public com.bumptech.glide.i a(com.bumptech.glide.request.e requestListener) {
        return addListener(requestListener);
    }

    @Override
    public com.bumptech.glide.i a(com.bumptech.glide.request.f other) {
        return applyBaseOptions(other);
    }

    /**
     * Loading from a File goes through the base loader via loadFileBase.
     */
    @Override
    public com.bumptech.glide.i a(File file) {
        return loadFileBase(file);
    }

    @Override
    public com.bumptech.glide.i a(Integer resourceId) {
        return loadResourceIdBase(resourceId);
    }

    @Override
    public com.bumptech.glide.i a(Object model) {
        return loadModel(model);
    }

    @Override
    public com.bumptech.glide.i a(String path) {
        return loadPath(path);
    }

    @Override
    public com.bumptech.glide.i a(URL url) {
        return loadUrlBase(url);
    }

    @Override
    public com.bumptech.glide.i a(byte[] model) {
        return loadBytesBase(model);
    }

    /**
     * The base copy method is answered with copyBuilder, so copies stay GlideRequestBuilder.
     */
    @Override
    public com.bumptech.glide.i b() {
        return copyBuilder();
    }

    /**
     * clone returns the same typed copy that b() returns.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBuilder();
    }

    /**
     * The base hook e() is answered with fileBuilder(), so the builder it hands out is typed
     * GlideRequestBuilder<File>.
     */
    @Override
    protected com.bumptech.glide.i e() {
        return fileBuilder();
    }

    /**
     * Every typed method below makes an unchecked cast. The cast holds only while the super call
     * returns a GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> applyBaseOptions(com.bumptech.glide.request.f other) {
        return (GlideRequestBuilder<TranscodeType>) super.a(other);
    }

    public GlideRequestBuilder<TranscodeType> transitionWith(k<?, ? super TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.e<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> thumbnailBase(com.bumptech.glide.i<TranscodeType> thumbnailBuilder) {
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbnailBuilder);
    }

    /**
     * Passes sizeMultiplier to super.a(float). It does not change b; the sizeMultiplier setter
     * does that.
     */
    public GlideRequestBuilder<TranscodeType> thumbnailScale(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * The path is passed as given; any header handling has to happen before this call.
     */
    public GlideRequestBuilder<TranscodeType> loadPath(String path) {
        return (GlideRequestBuilder<TranscodeType>) super.a(path);
    }

    public GlideRequestBuilder<TranscodeType> loadUriBase(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.a(uri);
    }

    public GlideRequestBuilder<TranscodeType> loadFileBase(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.a(file);
    }

    public GlideRequestBuilder<TranscodeType> loadResourceIdBase(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> loadUrlBase(URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.a(url);
    }

    public GlideRequestBuilder<TranscodeType> loadBytesBase(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * Returns a copy from super.b(), cast back to this type.
     */
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
