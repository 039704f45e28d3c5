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
     * Cached presets, created on first use and then shared. Every later caller gets the same
     * instance, and no synchronization guards creation.
     */
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions circleCropOptions;
    private static GlideRequestOptions noAnimationOptions;
    private static GlideRequestOptions noTransitionOptions;
    private static GlideRequestOptions noMemoryCacheOptions;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions centerCropPreset() {
        if (centerCropOptions == null) {
            // Every preset ends with optionL(), so all six share that step after their own option.
            centerCropOptions = new GlideRequestOptions()
                    .optionB()
                    .optionL();
        }
        return centerCropOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions circleCropPreset() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions()
                    .optionI()
                    .optionL();
        }
        return circleCropOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions fitCenterPreset() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions()
                    .optionJ()
                    .optionL();
        }
        return fitCenterOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideRequestOptions()
                    .optionF()
                    .optionL();
        }
        return noAnimationOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions noTransition() {
        if (noTransitionOptions == null) {
            noTransitionOptions = new GlideRequestOptions()
                    .optionH()
                    .optionL();
        }
        return noTransitionOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions noMemoryCache() {
        if (noMemoryCacheOptions == null) {
            noMemoryCacheOptions = new GlideRequestOptions()
                    .optionD()
                    .optionL();
        }
        return noMemoryCacheOptions;
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSizeMultiplier(float multiplier) {
        // Unlike the presets, each of* factory builds a new instance on every call.
        return new GlideRequestOptions().setSizeMultiplier(multiplier);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofStrategy(DiskCacheStrategy strategy) {
        return new GlideRequestOptions().setStrategy(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofPriority(Priority priority) {
        return new GlideRequestOptions().setPriority(priority);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofPlaceholder(Drawable drawable) {
        return new GlideRequestOptions().setPlaceholder(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceA(int resourceId) {
        return new GlideRequestOptions().setResourceA(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofDrawableB(Drawable drawable) {
        return new GlideRequestOptions().setDrawableB(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceC(int resourceId) {
        return new GlideRequestOptions().setResourceC(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofBooleanC(boolean value) {
        return new GlideRequestOptions().setBooleanC(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofSize(int value1, int value2) {
        return new GlideRequestOptions().setSize(value1, value2);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceD(int resourceId) {
        return new GlideRequestOptions().setResourceD(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofOption(Key option) {
        return new GlideRequestOptions().setOption(option);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static <T> GlideRequestOptions ofOptionValue(Option<T> option, T value) {
        return new GlideRequestOptions().setOptionValue(option, value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceClass(Class<?> clz) {
        return new GlideRequestOptions().setResourceClass(clz);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofTransformation(Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().setTransformation(transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofDecodeFormat(DecodeFormat format) {
        return new GlideRequestOptions().setDecodeFormat(format);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofLong(long value) {
        return new GlideRequestOptions().setLong(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofDownsample(DownsampleStrategy strategy) {
        return new GlideRequestOptions().setDownsample(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceE(int resourceId) {
        return new GlideRequestOptions().setResourceE(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofCompressFormat(Bitmap.CompressFormat format) {
        return new GlideRequestOptions().setCompressFormat(format);
    }

    /**
     * These overrides forward to the typed helpers so chained calls keep this class as the static
     * type. Each helper calls the super method explicitly; calling the unqualified name there
     * would land back in these overrides and recurse.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions theme(Resources.Theme arg0) {
        return applyTheme(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions apply(BaseRequestOptions<?> arg0) {
        return applyOptions(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions optionalTransform(Class<Y> arg0, Transformation<Y> arg1) {
        // optionalTransform(Class, ..) goes to setTypedTransform, transform(Class, ..) to setTypedTransformB.
        return setTypedTransform(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions sizeMultiplier(float arg0) {
        return setSizeMultiplier(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions override(int arg0, int arg1) {
        return setSize(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions frame(long arg0) {
        return setLong(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions encodeFormat(Bitmap.CompressFormat arg0) {
        return setCompressFormat(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions priority(Priority arg0) {
        return setPriority(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions format(DecodeFormat arg0) {
        return setDecodeFormat(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions signature(Key arg0) {
        return setOption(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions set(Option<Y> arg0, Y arg1) {
        // Raw parameters, so the value's type is not checked against the option at compile time.
        return setOptionValue(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy arg0) {
        return setStrategy(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions transform(Transformation<Bitmap> arg0) {
        // The raw transformation reaches a parameter typed Transformation<Bitmap> by unchecked conversion; the
        // type argument is not checked at runtime.
        return setTransformation(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions downsample(DownsampleStrategy arg0) {
        return setDownsample(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions decode(Class<?> arg0) {
        return setResourceClass(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions transform(Class<Y> arg0, Transformation<Y> arg1) {
        return setTypedTransformB(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean arg0) {
        return setBooleanA(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions placeholder(Drawable arg0) {
        return setPlaceholder(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> arg0) {
        return setTransformationB(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions onlyRetrieveFromCache(boolean arg0) {
        return setBooleanB(arg0);
    }

    @Override
    public GlideRequestOptions clone() {
        // Ends in super.clone(), typed as this class.
        return copyOptions();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions fallback(Drawable arg0) {
        return setDrawableA(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions skipMemoryCache(boolean arg0) {
        return setBooleanC(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions placeholder(int arg0) {
        return setResourceA(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions error(Drawable arg0) {
        return setDrawableB(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions fallback(int arg0) {
        return setResourceB(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions error(int arg0) {
        return setResourceC(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions override(int arg0) {
        return setResourceD(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions timeout(int arg0) {
        return setResourceE(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalCenterCrop() {
        return optionA();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions centerCrop() {
        return optionB();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalFitCenter() {
        return optionC();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions fitCenter() {
        return optionD();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalCenterInside() {
        return optionE();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions centerInside() {
        return optionF();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions optionalCircleCrop() {
        return optionG();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions circleCrop() {
        return optionH();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions dontTransform() {
        return optionI();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions dontAnimate() {
        return optionJ();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions lock() {
        return optionK();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestOptions autoClone() {
        return optionL();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSizeMultiplier(float multiplier) {
        // Each setter casts what super returns, so a different returned type causes
        // ClassCastException.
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

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceA(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDrawableA(Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceB(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDrawableB(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceC(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyTheme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setBooleanB(boolean value) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setBooleanC(boolean value) {
        return (GlideRequestOptions) super.skipMemoryCache(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceD(int resourceId) {
        return (GlideRequestOptions) super.override(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setOption(Key option) {
        return (GlideRequestOptions) super.signature(option);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setOptionValue(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceClass(Class<?> clz) {
        return (GlideRequestOptions) super.decode(clz);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        // Same argument type as setTransformationB, but this one calls transform instead of optionalTransform.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setTransformationB(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setTypedTransform(Class<T> clz, Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(clz, transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setTypedTransformB(Class<T> clz, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(clz, transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDecodeFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setLong(long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDownsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceE(int resourceId) {
        return (GlideRequestOptions) super.timeout(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setBooleanA(boolean value) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setCompressFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    /**
     * optionA through optionL call the no-argument options in the order Glide declares them.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionA() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionB() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionC() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionD() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionE() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionF() {
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionG() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionH() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionI() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionJ() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionK() {
        return (GlideRequestOptions) super.lock();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionL() {
        return (GlideRequestOptions) super.autoClone();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // apply forwards here, so this must keep calling super.apply; a plain apply(options) would loop.
        return (GlideRequestOptions) super.apply(options);
    }
}
