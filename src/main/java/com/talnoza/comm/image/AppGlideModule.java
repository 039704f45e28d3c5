package com.talnoza.comm.image;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.request.a.p;

import com.talnoza.comm.R;

public final class AppGlideModule extends com.bumptech.glide.d.a_2 {
    /**
     * Only the static id call runs; the builder is not touched.
     */
    @Override
    public void a(Context context, f_2 builder) {
        //设置默认的 tag id
        p.a(R.id.glide_tag_default);
    }

    /**
     * Registers nothing; the registry is left as passed in.
     */
    @Override
    public void a(Context context, e_2 glide, Registry registry) {
    }
}
