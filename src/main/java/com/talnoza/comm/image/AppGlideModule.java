/*
 * Glide app module whose applyOptions makes ViewTarget store its request under the
 * R.id.glide_tag_default view tag id; registerComponents adds no components.
 */
package com.talnoza.comm.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.request.target.ViewTarget;

import com.talnoza.comm.R;

public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置默认的 tag id
        ViewTarget.setTagId(R.id.glide_tag_default);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
