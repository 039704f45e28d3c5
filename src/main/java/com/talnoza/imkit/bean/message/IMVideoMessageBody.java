/*
 * Holds a video message body: on top of the inherited media fields it keeps a flag for whether its
 * playing animation is running and a preview image string. It moves between Android components as
 * a Parcelable. writeToParcel writes the parent's data first, then its own two fields, then the
 * inherited media fields. The Parcel constructor reads them back in exactly that order, and
 * CREATOR is the static entry point Android uses to rebuild instances.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频
 */
public class IMVideoMessageBody extends IMMediaMessageBody {

    /**
     * 是否处于播放动画中，默认false
     */
    private boolean isPlaying;
    /**
     * 视频预览图
     */
    private String previewImage;

    public boolean isPlaying() { return isPlaying; }
    public void setPlaying(boolean playing) { isPlaying = playing; }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public IMVideoMessageBody() {
    }

    @Override
    public String toString() {
        return "IMVideoMessageBody{" +
                "isPlaying=" + isPlaying +
                ", previewImage='" + previewImage + '\'' +
                "} " + super.toString();
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Passes itself with its own static type, so Java picks the factory's type overload for
        // video bodies; the numeric code comes from the factory, not from this class.
        return typeFactory.type(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first because the Parcel constructor calls super(in) before anything
        // else, which keeps both sides aligned.
        super.writeToParcel(dest, flags);
        // The boolean travels as one byte, 1 or 0, and is read back as "non-zero means true".
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeString(this.previewImage);
        // Inherited media fields follow in a fixed order: localMediaPath, mediaPath, mediaSize as
        // long, mediaTime and process as int, then the compress and send flags as bytes. Any
        // reordering, addition or removal here must be mirrored in the constructor below, or every
        // later read lands on the wrong value.
        dest.writeString(this.localMediaPath);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeByte( (byte) (isSend ? 1 : 0));
    }

    /**
     * Rebuilds a body by reading values in the same order and with the same types that
     * writeToParcel wrote them.
     */
    protected IMVideoMessageBody(Parcel in) {
        super(in);
        this.isPlaying = in.readByte() != 0;
        this.previewImage = in.readString();
        this.localMediaPath = in.readString();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.isSend = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<IMVideoMessageBody> CREATOR = new Parcelable.Creator<IMVideoMessageBody>() {
        @Override
        public IMVideoMessageBody createFromParcel(Parcel source) {
            return new IMVideoMessageBody(source);
        }

        @Override
        public IMVideoMessageBody[] newArray(int size) {
            return new IMVideoMessageBody[size];
        }
    };
}
