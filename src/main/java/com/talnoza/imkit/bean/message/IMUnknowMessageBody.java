/*
 * Stands for a message whose kind is not recognised. It carries no content, only the parent's
 * fields and isSend in the parcel, and it asks the type factory for the row type assigned to it.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 未知类型
 */
public class IMUnknowMessageBody extends IMMessageBody {


    public static final Parcelable.Creator<IMUnknowMessageBody> CREATOR = new Parcelable.Creator<IMUnknowMessageBody>() {
        @Override
        public IMUnknowMessageBody createFromParcel(Parcel source) {
            return new IMUnknowMessageBody(source);
        }

        @Override
        public IMUnknowMessageBody[] newArray(int size) {
            return new IMUnknowMessageBody[size];
        }
    };

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, then isSend. The constructor reads in the same order, so
        // anything inserted between them must be added on both sides.
        super.writeToParcel(dest,flags);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMUnknowMessageBody() {
    }

    protected IMUnknowMessageBody(Parcel in) {
        super(in);
        this.isSend = in.readByte() != 0;
    }
}
