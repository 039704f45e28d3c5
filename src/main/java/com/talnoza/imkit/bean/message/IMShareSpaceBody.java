/*
 * Message body for a shared space, holding id, text, image and the sender flag. It goes through a
 * Parcel the same way as the shared-dynamic body, without the media type.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享空间消息体
 */
public class IMShareSpaceBody extends IMMessageBody {

    /**
     * Rebuilds the body through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<IMShareSpaceBody> CREATOR = new Parcelable.Creator<IMShareSpaceBody>() {
        @Override
        public IMShareSpaceBody createFromParcel(Parcel source) {
            return new IMShareSpaceBody(source);
        }

        @Override
        public IMShareSpaceBody[] newArray(int size) {
            return new IMShareSpaceBody[size];
        }
    };

    private String id;
    private String text;
    private String img;

    public IMShareSpaceBody() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.img);
        // Writes the sender flag last as a byte of 1 or 0, which the constructor reads back last.
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMShareSpaceBody(Parcel in) {
        super(in);
        // Must mirror writeToParcel: id, text, img, then the isSend byte.
        this.id = in.readString();
        this.text = in.readString();
        this.img = in.readString();
        this.isSend = in.readByte() != 0;
    }
}
