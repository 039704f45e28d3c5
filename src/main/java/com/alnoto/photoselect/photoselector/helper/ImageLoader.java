/*
 * Loads images into ImageViews with Glide, using two lazily built, locked RequestOptions that show
 * the same loading placeholder. Every load method except loadWithOptions first calls initOptions,
 * which creates the shared options on first use. Each then chains load, options, an optional
 * thumbnail and into. Locked options cannot be changed, so the rounded variant works on a clone.
 * The create methods build fresh locked options for callers to hand to loadWithOptions.
 */
package com.alnoto.photoselect.photoselector.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talnoza.comm.util.DensityUtil;
import com.alnoto.photoselect.R;

public class ImageLoader {
    private static RequestOptions defaultOptions;
    private static RequestOptions roundedOptions;

    public static void load(Context context, String url, ImageView imageView){
        initOptions();
        // thumbnail(0.2f) first shows a copy at one fifth of the target size while the full image
        // loads.
        Glide.with(context).load(url).apply(defaultOptions).thumbnail(0.2f).into(imageView);
    }

    public static void loadWithThumbnail(Context context, String url, String thumbnail, ImageView imageView){
        initOptions();
        Glide.with(context)
                .load(url)
                .apply(defaultOptions)
                .thumbnail(Glide.with(context).load(thumbnail))
                .into(imageView);
    }

    /**
     * A scale of zero or below falls back to the same 0.2 thumbnail multiplier used by load.
     */
    public static void loadWithScale(Context context, String url, ImageView imageView, float scale){
        initOptions();
        Glide.with(context).load(url).apply(defaultOptions).thumbnail(scale <=0 ? 0.2f : scale).into(imageView);
    }

    /**
     * round is converted with DensityUtil.dp2px before reaching RoundedCorners, and CenterCrop
     * runs first, so the corners are cut from the cropped image.
     */
    public static void loadRounded(Context context, String url, ImageView imageView, float scale, float round){
        initOptions();
        // the shared options are locked: round a copy
        RequestOptions options = roundedOptions.clone().transform( new MultiTransformation( new CenterCrop(),  new RoundedCorners(DensityUtil.dp2px(context,round)) ) );
        Glide.with(context).load(url).apply(options).thumbnail(scale <=0 ? 0.2f : scale).into(imageView);
    }

    public static void loadAsBitmap(Context context, String url, ImageView imageView){
        initOptions();
        Glide.with(context).asBitmap().load(url).apply(defaultOptions).into(imageView);
    }

    public static void loadThumbnailFirst(Context context, String url, ImageView imageView){
        initOptions();
        Glide.with(context).load(url).thumbnail(0.2f).apply(defaultOptions).into(imageView);
    }

    public static void loadAsGif(Context context, String url, ImageView imageView){
        initOptions();
        Glide.with(context).asGif().load(url).apply(defaultOptions).into(imageView);
    }

    /**
     * Each option is built only while its field is null and is locked at once, so later calls
     * reuse the same instance.
     */
    private static void initOptions(){
        if(defaultOptions == null){
            defaultOptions = new RequestOptions();
            defaultOptions.placeholder(R.drawable.ic_picture_loading).lock();
        }
        if(roundedOptions == null){
            roundedOptions = new RequestOptions();
            roundedOptions.placeholder(R.drawable.ic_picture_loading).lock();
        }

    }

    /**
     * Skips initOptions and applies the caller's options unchanged.
     */
    public static void loadWithOptions(Context context, String url, ImageView imageView, float scale, RequestOptions options){
        Glide.with(context).load(url).apply(options).thumbnail(scale <=0 ? 0.2f : scale).into(imageView);
    }

    public static RequestOptions createOptions(int placeholder){
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder).lock();
        return options;
    }

    /**
     * rounded goes to RoundedCorners as given, in pixels, whereas loadRounded first passes its
     * radius through DensityUtil.dp2px.
     */
    public static RequestOptions createRoundedOptions(int placeholder, int rounded){
        RequestOptions options = new RequestOptions();
        options.transform( new MultiTransformation( new CenterCrop(),  new RoundedCorners(rounded) ) ).placeholder(placeholder).lock();
        return options;
    }
}
