/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, from bytes or from a
 * drawable resource, with an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final Context context;
    final byte[] data;
    final int resId;
    UMImage thumb;

    public UMImage(Context context, byte[] data) {
        this.context = context;
        this.data = data;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.data = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public byte[] getData() {
        return data;
    }
}
