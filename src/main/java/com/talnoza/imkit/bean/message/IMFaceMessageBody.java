/*
 * A message body that adds a tag, a name and an int icon to the media fields it inherits. type
 * routes to this class's factory overload, and all of these fields move through a Parcel.
 * writeToParcel and the protected Parcel constructor, which CREATOR calls, must keep the same
 * field order, because strings, ints, a long and bytes are read back by position.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表情
 */
public class IMFaceMessageBody extends IMMediaMessageBody {

    private String tag;
    //表情名字
    private String name;
    //表情资源
    private int icon;


    /**
     * Sets only name and icon; tag stays null until setTag is called.
     */
    public IMFaceMessageBody(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IMFaceMessageBody() {
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Prints only tag and name before the parent's text; icon is left out.
        return "IMFaceMessageBody{" +
                "tag='" + tag + '\'' +
                ", name='" + name + '\'' +
                "} " + super.toString();
    }

    @Override
    public int type(IChatMessageTypeFactory factory) {
        return factory.type(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tag);
        dest.writeString(this.name);
        dest.writeInt(this.icon);
        // The inherited media fields follow the three own fields. mediaSize is written as a long,
        // and isCompress and isSend as single bytes, 1 for true.
        dest.writeString(this.localMediaPath);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMFaceMessageBody(Parcel in) {
        super(in);
        this.tag = in.readString();
        this.name = in.readString();
        // Reads the same sequence back. The icon int sits between two strings, so changing the
        // write order would shift every later read.
        this.icon = in.readInt();
        this.localMediaPath = in.readString();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMFaceMessageBody> CREATOR = new Parcelable.Creator<IMFaceMessageBody>() {
        @Override
        public IMFaceMessageBody createFromParcel(Parcel source) {
            return new IMFaceMessageBody(source);
        }

        @Override
        public IMFaceMessageBody[] newArray(int size) {
            return new IMFaceMessageBody[size];
        }
    };
}
