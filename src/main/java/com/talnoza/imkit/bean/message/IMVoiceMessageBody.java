/*
 * Holds a voice message body that adds only a playing flag to the inherited media fields. Like the
 * video body it is Parcelable. writeToParcel writes the parent's data, then the flag, then the
 * inherited media fields, and the Parcel constructor reads them back in that same order. CREATOR
 * is what Android uses to rebuild instances.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音
 */
public class IMVoiceMessageBody extends IMMediaMessageBody {

    /**
     * 是否正在播放
     */
    private boolean isPlaying;

    public boolean isPlaying() { return isPlaying; }

    public void setPlaying(boolean playing) { isPlaying = playing; }


    public IMVoiceMessageBody() {
    }

    @Override
    public String toString() {
        return "IMVoiceMessageBody{" +
                "isPlaying=" + isPlaying +
                "} " + super.toString();
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Passing this with its own static type makes Java choose the factory overload for voice
        // bodies, which supplies the type code.
        return typeFactory.type(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        // Same order as the video body minus the preview image; the constructor below must read
        // exactly these types in this order.
        dest.writeString(this.localMediaPath);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeByte( (byte) (isSend ? 1 : 0));
    }

    /**
     * Reads the parent first through super(in), then the flag and media fields; any mismatch with
     * writeToParcel shifts every later read.
     */
    protected IMVoiceMessageBody(Parcel in) {
        super(in);
        this.isPlaying = in.readByte() != 0;
        this.localMediaPath = in.readString();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMVoiceMessageBody> CREATOR = new Parcelable.Creator<IMVoiceMessageBody>() {
        @Override
        public IMVoiceMessageBody createFromParcel(Parcel source) {
            return new IMVoiceMessageBody(source);
        }

        @Override
        public IMVoiceMessageBody[] newArray(int size) {
            return new IMVoiceMessageBody[size];
        }
    };
}
