package com.talnoza.comm.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.f;

/**
 * 返回自身类型、支持链式调用的请求选项
 */
public final class GlideRequestOptions extends f {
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
    public static GlideRequestOptions centerCrop() {
        if (centerCropOptions == null) {
            // Every preset ends with optionL(), so all six share that step after their own option.
            centerCropOptions = new GlideRequestOptions()
                    .optionB()
                    .optionL();
        }
        return centerCropOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions circleCrop() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions()
                    .optionI()
                    .optionL();
        }
        return circleCropOptions;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static GlideRequestOptions fitCenter() {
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
    public static GlideRequestOptions ofStrategy(com.bumptech.glide.load.engine.g strategy) {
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
    public static GlideRequestOptions ofOption(c_2 option) {
        return new GlideRequestOptions().setOption(option);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static <T> GlideRequestOptions ofOptionValue(com.bumptech.glide.load.e<T> option, T value) {
        return new GlideRequestOptions().setOptionValue(option, value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofResourceClass(Class<?> clz) {
        return new GlideRequestOptions().setResourceClass(clz);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused", "UnusedReturnValue"})
    public static GlideRequestOptions ofTransformation(i<Bitmap> transformation) {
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
    public f a(Resources.Theme arg0) {
        return applyTheme(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f a(f arg0) {
        return applyOptions(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f a(Class arg0, com.bumptech.glide.load.i arg1) {
        // a(Class, i) goes to setTypedTransform, while b(Class, i) goes to setTypedTransformB.
        return setTypedTransform(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(float arg0) {
        // A call like b(5) with an int resolves to b(long) and setLong, since long is more
        // specific than float. Only b(5f) or a float variable reaches this method.
        return setSizeMultiplier(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(int arg0, int arg1) {
        return setSize(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(long arg0) {
        return setLong(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(Bitmap.CompressFormat arg0) {
        return setCompressFormat(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(Priority arg0) {
        return setPriority(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(DecodeFormat arg0) {
        return setDecodeFormat(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(c_2 arg0) {
        return setOption(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(com.bumptech.glide.load.e arg0, Object arg1) {
        // Raw parameters, so the value's type is not checked against the option at compile time.
        return setOptionValue(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(com.bumptech.glide.load.engine.g arg0) {
        return setStrategy(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(com.bumptech.glide.load.i arg0) {
        // The raw transformation reaches a parameter typed i<Bitmap> by unchecked conversion; the
        // type argument is not checked at runtime.
        return setTransformation(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(DownsampleStrategy arg0) {
        return setDownsample(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(Class arg0) {
        return setResourceClass(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(Class arg0, com.bumptech.glide.load.i arg1) {
        return setTypedTransformB(arg0, arg1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f b(boolean arg0) {
        // Booleans map b to setBooleanA, c to setBooleanB and d to setBooleanC, so suffix letters
        // do not match the super method letters.
        return setBooleanA(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f c(Drawable arg0) {
        return setPlaceholder(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f c(com.bumptech.glide.load.i arg0) {
        return setTransformationB(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f c(boolean arg0) {
        return setBooleanB(arg0);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone() and g() both end in super.g(); nothing in this class throws
        // CloneNotSupportedException.
        return copyOptions();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f d(Drawable arg0) {
        return setDrawableA(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f d(boolean arg0) {
        return setBooleanC(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f e(int arg0) {
        // The single-int overrides map e, f, g, h, i in order to setResourceA through
        // setResourceE.
        return setResourceA(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f e(Drawable arg0) {
        // Drawables map c to setPlaceholder, d to setDrawableA and e to setDrawableB.
        return setDrawableB(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f f(int arg0) {
        return setResourceB(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f g() {
        return copyOptions();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f g(int arg0) {
        return setResourceC(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f h(int arg0) {
        return setResourceD(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f i(int arg0) {
        return setResourceE(arg0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public f k() {
        // The no-argument overrides k through v map in order to optionA through optionL.
        return optionA();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f l() {
        return optionB();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f m() {
        return optionC();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f n() {
        return optionD();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f o() {
        return optionE();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f p() {
        return optionF();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f q() {
        return optionG();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f r() {
        return optionH();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f s() {
        return optionI();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f t() {
        return optionJ();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f u() {
        return optionK();
    }

    @Override
    @SuppressWarnings("unchecked")
    public f v() {
        return optionL();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSizeMultiplier(float multiplier) {
        // Each setter casts what super returns, so a different returned type causes
        // ClassCastException.
        return (GlideRequestOptions) super.b(multiplier);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setStrategy(com.bumptech.glide.load.engine.g strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setPriority(Priority priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setPlaceholder(Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceA(int resourceId) {
        return (GlideRequestOptions) super.e(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDrawableA(Drawable drawable) {
        return (GlideRequestOptions) super.d(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceB(int resourceId) {
        return (GlideRequestOptions) super.f(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDrawableB(Drawable drawable) {
        return (GlideRequestOptions) super.e(drawable);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceC(int resourceId) {
        return (GlideRequestOptions) super.g(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyTheme(Resources.Theme theme) {
        return (GlideRequestOptions) super.a(theme);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setBooleanB(boolean value) {
        return (GlideRequestOptions) super.c(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setBooleanC(boolean value) {
        return (GlideRequestOptions) super.d(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setSize(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceD(int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setOption(c_2 option) {
        return (GlideRequestOptions) super.b(option);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.g();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setOptionValue(com.bumptech.glide.load.e<T> option, T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceClass(Class<?> clz) {
        return (GlideRequestOptions) super.b(clz);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setTransformation(i<Bitmap> transformation) {
        // Same argument type as setTransformation, but this one calls super.c instead of super.b.
        return (GlideRequestOptions) super.b(transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setTransformationB(i<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setTypedTransform(Class<T> clz, i<T> transformation) {
        return (GlideRequestOptions) super.a(clz, transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public <T> GlideRequestOptions setTypedTransformB(Class<T> clz, i<T> transformation) {
        return (GlideRequestOptions) super.b(clz, transformation);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDecodeFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.b(format);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setLong(long value) {
        return (GlideRequestOptions) super.b(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setDownsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setResourceE(int resourceId) {
        return (GlideRequestOptions) super.i(resourceId);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setBooleanA(boolean value) {
        return (GlideRequestOptions) super.b(value);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions setCompressFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.b(format);
    }

    /**
     * optionA through optionL call super.k through super.v in order.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionA() {
        return (GlideRequestOptions) super.k();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionB() {
        return (GlideRequestOptions) super.l();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionC() {
        return (GlideRequestOptions) super.m();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionD() {
        return (GlideRequestOptions) super.n();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionE() {
        return (GlideRequestOptions) super.o();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionF() {
        return (GlideRequestOptions) super.p();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionG() {
        return (GlideRequestOptions) super.q();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionH() {
        return (GlideRequestOptions) super.r();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionI() {
        return (GlideRequestOptions) super.s();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionJ() {
        return (GlideRequestOptions) super.t();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionK() {
        return (GlideRequestOptions) super.u();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions optionL() {
        return (GlideRequestOptions) super.v();
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
    public GlideRequestOptions applyOptions(f options) {
        // a(f) forwards here, so this must keep calling super.a; a plain a(options) would loop.
        return (GlideRequestOptions) super.a(options);
    }
}
