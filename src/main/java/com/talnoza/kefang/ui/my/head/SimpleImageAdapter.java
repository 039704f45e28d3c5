/*
 * Holds a full-size image code and a thumbnail code as a Parcelable UploadTarget, so that an
 * uploaded head can travel in Intent extras, such as the "data" result read and the "userHead"
 * extra set by UpdateHeadActivity.
 */
package com.talnoza.kefang.ui.my.head;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleImageAdapter implements Parcelable, UploadTarget {
    private String image;
    private String smallImage;

    public SimpleImageAdapter(UploadTarget target) {
        // A null target leaves both codes null.
        if(target!=null) {
            this.smallImage = target.getThumbCode();
            this.image = target.getFullCode();
        }
    }

    @Override
    public void setThumbCode(String code) {
        smallImage = code;
    }

    @Override
    public void setFullCode(String code) {
        image = code;
    }

    @Override
    public String getThumbCode() {
        return smallImage;
    }

    @Override
    public String getFullCode() {
        return image;
    }

    @Override
    public String toString() {
        return "SimpleImageAdapter{" +
                "image='" + image + '\'' +
                ", smallImage='" + smallImage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, full code then thumbnail, must match the read order in the Parcel
        // constructor, or the two codes swap.
        dest.writeString(this.image);
        dest.writeString(this.smallImage);
    }

    public SimpleImageAdapter() {
    }

    protected SimpleImageAdapter(Parcel in) {
        this.image = in.readString();
        this.smallImage = in.readString();
    }

    /**
     * Android looks up this static field to recreate instances from a Parcel, for example in
     * getParcelableExtra.
     */
    public static final Creator<SimpleImageAdapter> CREATOR = new Creator<SimpleImageAdapter>() {
        @Override
        public SimpleImageAdapter createFromParcel(Parcel source) {
            return new SimpleImageAdapter(source);
        }

        @Override
        public SimpleImageAdapter[] newArray(int size) {
            return new SimpleImageAdapter[size];
        }
    };
}
