/*
 * Carries a short video message: a remote and a local preview image, width and height, and an
 * is-playing flag on top of the shared media fields. It crosses component boundaries as a
 * Parcelable whose write and read methods must list values in one identical order. It selects its
 * chat row type by passing itself to the type factory.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class IMSmallVideoMessageBody extends IMMediaMessageBody {


    public static final Parcelable.Creator<IMSmallVideoMessageBody> CREATOR = new Parcelable.Creator<IMSmallVideoMessageBody>() {
        @Override
        public IMSmallVideoMessageBody createFromParcel(Parcel source) {
            return new IMSmallVideoMessageBody(source);
        }

        @Override
        public IMSmallVideoMessageBody[] newArray(int size) {
            return new IMSmallVideoMessageBody[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Declared privately in this class and 0 until set.
     */
    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int height;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Included in the parcel, so a body rebuilt from a Parcel keeps the playing state it had when
     * written.
     */
    private boolean isPlaying;                      //是否在播放中

    private String previewImage;                     //网络上的缩略图

    public String getLocalPreviewImage() {
        return localPreviewImage;
    }

    public void setLocalPreviewImage(String localPreviewImage) {
        this.localPreviewImage = localPreviewImage;
    }

    private String localPreviewImage;    //本地图片

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }



    public IMSmallVideoMessageBody() {
    }

    @Override
    public String toString() {
        // Prints only this class's fields, not the parent's media fields.
        return "IMSmallVideoMessageBody{" +
                "isPlaying=" + isPlaying +
                ", previewImage='" + previewImage + '\'' +
                ", localPreviewImage='" + localPreviewImage + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Passing this, statically typed as IMSmallVideoMessageBody, selects the factory's video
        // overload at compile time.
        return typeFactory.type(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the parent's fields come isPlaying, the preview and path strings, width and
        // height, the remaining media fields, and finally isSend. The Parcel constructor mirrors
        // this list step by step. Swapping width and height here but not there would silently swap
        // the values, since both are ints and no error is raised.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeString(this.previewImage);
        dest.writeString(this.localMediaPath);
        dest.writeString(this.localPreviewImage);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMSmallVideoMessageBody(Parcel in) {
        // Nonzero bytes decode as true for isPlaying, isCompress and isSend.
        super(in);
        this.isPlaying = in.readByte() != 0;
        this.previewImage = in.readString();
        this.localMediaPath = in.readString();
        this.localPreviewImage = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.isSend = in.readByte() != 0;
    }
}
