/*
 * Base implementation of IShareParams that returns empty defaults: null for objects, zero for ints
 * and zero-length arrays for the two byte getters. It neither writes nor reads any Parcel data.
 * Subclasses override only the getters they need and can call the super Parcel methods without
 * shifting their own field layout.
 */
package com.talnoza.share;

import android.graphics.Bitmap;
import android.os.Parcel;

import java.util.List;

public class ShareParamsAdapter implements IShareParams{
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public int getTargetType() {
        return 0;
    }

    @Override
    public int getShareMode() {
        return 0;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }
    /**
     * Unlike the other getters, these return a new empty array on each call instead of null.
     */
    @Override
    public byte[] getThumbData() {
        return new byte[0];
    }

    @Override
    public byte[] getImageData() {
        return new byte[0];
    }

    @Override
    public List<String> getImageList() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ShareParamsAdapter() {
    }

    protected ShareParamsAdapter(Parcel in) {
    }


}
