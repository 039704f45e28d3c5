/*
 * A message body that adds no fields of its own. type routes to the factory overload for this
 * class, and the Parcel code appends the inherited isSend flag after the parent's data. The
 * protected constructor that CREATOR calls reads that flag back.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class IMAddGroupNoticeBody extends IMMessageBody {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as a single byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    @Override
    public int type(IChatMessageTypeFactory factory) {
        return factory.type(this);
    }

    public IMAddGroupNoticeBody() {
    }

    protected IMAddGroupNoticeBody(Parcel in) {
        super(in);
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMAddGroupNoticeBody> CREATOR = new Parcelable.Creator<IMAddGroupNoticeBody>() {
        @Override
        public IMAddGroupNoticeBody createFromParcel(Parcel source) {
            return new IMAddGroupNoticeBody(source);
        }

        @Override
        public IMAddGroupNoticeBody[] newArray(int size) {
            return new IMAddGroupNoticeBody[size];
        }
    };
}
