/*
 * Message body for a shared dynamic: id, text, image, media type and sender flag. CREATOR rebuilds
 * an instance from a Parcel through the protected constructor, which must read the values in
 * exactly the order writeToParcel wrote them. type hands this object to the factory's overload for
 * this class to pick the list item type.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享动态消息体
 */
public class IMShareDynamicBody extends IMMessageBody {

    /**
     * Android uses this to turn a Parcel back into an object.
     */
    public static final Parcelable.Creator<IMShareDynamicBody> CREATOR = new Parcelable.Creator<IMShareDynamicBody>() {
        @Override
        public IMShareDynamicBody createFromParcel(Parcel source) {
            return new IMShareDynamicBody(source);
        }

        @Override
        public IMShareDynamicBody[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new IMShareDynamicBody[size];
        }
    };

    private String id;
    private String text;
    private String img;

    //媒体类型, 1为视频
    private int mediaType;

    public IMShareDynamicBody() {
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

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Calls the factory overload that matches this class, so the item type comes from the
        // factory and is not stored on the body.
        return typeFactory.type(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing, but the call keeps the base class in the write path.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.img);
        dest.writeInt(this.mediaType);
        // Sent as one byte, 1 or 0, after the other fields. The constructor reads it last and
        // treats any non-zero byte as true.
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMShareDynamicBody(Parcel in) {
        super(in);
        // Reads in the order the fields were written: id, text, img, mediaType, then isSend.
        // Moving any read or write without moving its partner shifts every later field.
        this.id = in.readString();
        this.text = in.readString();
        this.img = in.readString();
        this.mediaType = in.readInt();
        this.isSend = in.readByte() != 0;
    }
}
