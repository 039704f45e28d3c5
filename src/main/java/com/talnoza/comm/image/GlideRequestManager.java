package com.talnoza.comm.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ad;

import com.bumptech.glide.e_2;
import com.bumptech.glide.j;
import com.bumptech.glide.manager.l;

import java.io.File;

/**
 * Request manager that builds GlideRequestBuilder instances and keeps its stored request options
 * as GlideRequestOptions.
 */
public class GlideRequestManager extends j {
    public GlideRequestManager(e_2 glide, com.bumptech.glide.manager.h treeNode,
            l requestTracker) {
        super(glide, treeNode, requestTracker);
    }

    // Plain request options are wrapped so the stored options are always GlideRequestOptions
    @Override
    protected void a(@ad com.bumptech.glide.request.f requestOptions) {
        // Options that are already GlideRequestOptions are passed straight on. Any other type is
        // applied onto a new GlideRequestOptions, so the caller's object is not the one handed to
        // super.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a((GlideRequestOptions)requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }

    // Overrides of the base manager that hand back GlideRequestBuilder
    @Override
    public com.bumptech.glide.i a(Class resourceClass) {
        return asResource(resourceClass);
    }

    @Override
    public com.bumptech.glide.i a(Object model) {
        return loadDrawable(model);
    }

    @Override
    public com.bumptech.glide.i b(Object model) {
        return downloadOnly(model);
    }

    @Override
    public com.bumptech.glide.i j() {
        return asBitmapRequest();
    }

    @Override
    public com.bumptech.glide.i k() {
        return asGifRequest();
    }

    @Override
    public com.bumptech.glide.i l() {
        return asDrawableRequest();
    }

    @Override
    public com.bumptech.glide.i m() {
        return asFileRequest();
    }

    @Override
    public com.bumptech.glide.i n() {
        return downloadOnlyRequest();
    }

    /**
     * Built directly from a and this manager rather than through super, so any resource class gets
     * a GlideRequestBuilder.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asResource(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass);
    }

    /**
     * Each cast below holds only while the super call returns a GlideRequestBuilder.
     */
    public GlideRequestBuilder<com.bumptech.glide.load.resource.d.c_2> asGifRequest() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.d.c_2>)super.k();
    }

    public GlideRequestBuilder<Drawable> asDrawableRequest() {
        return (GlideRequestBuilder<Drawable>)super.l();
    }

    public GlideRequestBuilder<Drawable> loadDrawable(Object model) {
        return (GlideRequestBuilder<Drawable>)super.a(model);
    }

    public GlideRequestBuilder<Bitmap> asBitmapRequest() {
        return (GlideRequestBuilder<Bitmap>)super.j();
    }

    public GlideRequestBuilder<File> asFileRequest() {
        return (GlideRequestBuilder<File>)super.m();
    }

    public GlideRequestBuilder<File> downloadOnlyRequest() {
        return (GlideRequestBuilder<File>)super.n();
    }

    /**
     * Returns a File builder for model, built by super.b(model).
     */
    public GlideRequestBuilder<File> downloadOnly(Object model) {
        return (GlideRequestBuilder<File>)super.b(model);
    }
}
