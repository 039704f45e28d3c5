/*
 * Holds a plain text chat message and moves it between components as a Parcelable. Its row type
 * comes from the type factory.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本消息对象
 */
public class IMTxtMessageBody extends IMMessageBody {

    public static final Parcelable.Creator<IMTxtMessageBody> CREATOR = new Parcelable.Creator<IMTxtMessageBody>() {
        @Override
        public IMTxtMessageBody createFromParcel(Parcel source) {
            return new IMTxtMessageBody(source);
        }

        @Override
        public IMTxtMessageBody[] newArray(int size) {
            return new IMTxtMessageBody[size];
        }
    };


    /**
     * May be null, and writeString and readString carry null through unchanged.
     */
    private String text;

    public IMTxtMessageBody() {
    }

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
        // The parent's fields, the text, then the isSend byte. The Parcel constructor reads them
        // back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMTxtMessageBody(Parcel in) {
        super(in);
        // A nonzero isSend byte decodes as true.
        this.text = in.readString();
        this.isSend = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // For example, text "hi" gives IMTxtMessageBody{text='hi'}, then a space, then the
        // parent's toString.
        return "IMTxtMessageBody{" +
                "text='" + text + '\'' +
                '}' + " " + super.toString();
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // this has the static type IMTxtMessageBody here, so the factory's text overload is chosen
        // at compile time.
        return typeFactory.type(this);
    }
}
