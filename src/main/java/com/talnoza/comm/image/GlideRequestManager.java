/*
 * Makes Glide's request manager hand out GlideRequestBuilder instead of the base builder type.
 * Each base method, such as as, load, download and the asX methods, is overridden to forward to a
 * named method. asResource constructs GlideRequestBuilder directly, and the other named methods
 * call super and cast. Request options stored on the manager are kept as GlideRequestOptions.
 */
package com.talnoza.comm.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Plain request options are wrapped so the stored options are always GlideRequestOptions
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            // An options object that is already a GlideRequestOptions is passed on as it is.
            super.setRequestOptions((GlideRequestOptions)requestOptions);
        } else {
            // A plain RequestOptions is merged into a new GlideRequestOptions through apply.
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }

    // Overrides of the base manager that hand back GlideRequestBuilder
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // The as(Class) override is the single point where builders are created, and asResource
        // constructs them with this manager and its context.
        return asResource(resourceClass);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        return loadDrawable(model);
    }

    @Override
    public GlideRequestBuilder<File> download(Object model) {
        return downloadOnly(model);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return asGifRequest();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return asDrawableRequest();
    }

    @Override
    public GlideRequestBuilder<File> asFile() {
        return asFileRequest();
    }

    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return downloadOnlyRequest();
    }

    /**
     * Built directly from glide and this manager rather than through super, so any resource class gets
     * a GlideRequestBuilder.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asResource(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    public GlideRequestBuilder<GifDrawable> asGifRequest() {
        // These casts rely on the base asGif, asDrawable, load, asBitmap, asFile, downloadOnly and
        // download creating their builders through the overridden as(Class), which returns
        // GlideRequestBuilder.
        return (GlideRequestBuilder<GifDrawable>)super.asGif();
    }

    public GlideRequestBuilder<Drawable> asDrawableRequest() {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> loadDrawable(Object model) {
        return (GlideRequestBuilder<Drawable>)super.load(model);
    }

    public GlideRequestBuilder<Bitmap> asBitmapRequest() {
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    public GlideRequestBuilder<File> asFileRequest() {
        return (GlideRequestBuilder<File>)super.asFile();
    }

    public GlideRequestBuilder<File> downloadOnlyRequest() {
        return (GlideRequestBuilder<File>)super.downloadOnly();
    }

    /**
     * Returns a File builder for model, built by super.download(model).
     */
    public GlideRequestBuilder<File> downloadOnly(Object model) {
        return (GlideRequestBuilder<File>)super.download(model);
    }
}
