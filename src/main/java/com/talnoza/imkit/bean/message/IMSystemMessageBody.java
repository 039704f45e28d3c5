/*
 * Holds the text of a system notice as a message body. Its parcel form is just the text followed
 * by the isSend byte, and its row type comes from the type factory.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统消息消息体
 */
public class IMSystemMessageBody extends IMMessageBody {


    public static final Parcelable.Creator<IMSystemMessageBody> CREATOR = new Parcelable.Creator<IMSystemMessageBody>() {
        @Override
        public IMSystemMessageBody createFromParcel(Parcel source) {
            return new IMSystemMessageBody(source);
        }

        @Override
        public IMSystemMessageBody[] newArray(int size) {
            return new IMSystemMessageBody[size];
        }
    };

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Neither this method nor the Parcel constructor goes through the parent, so the two must
        // stay matched: a string, then one byte. A null text is written and read back as null.
        dest.writeString(this.text);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMSystemMessageBody() {
    }

    protected IMSystemMessageBody(Parcel in) {
        this.text = in.readString();
        this.isSend = in.readByte() != 0;
    }


}
