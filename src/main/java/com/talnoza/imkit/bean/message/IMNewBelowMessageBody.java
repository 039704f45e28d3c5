/*
 * A body with no data besides the isSend flag. Its parcel form is that single byte, and it asks
 * the type factory for its own row type.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class IMNewBelowMessageBody extends IMMessageBody {

    public static final Parcelable.Creator<IMNewBelowMessageBody> CREATOR = new Parcelable.Creator<IMNewBelowMessageBody>() {
        @Override
        public IMNewBelowMessageBody createFromParcel(Parcel source) {
            return new IMNewBelowMessageBody(source);
        }

        @Override
        public IMNewBelowMessageBody[] newArray(int size) {
            return new IMNewBelowMessageBody[size];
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
        // Writes only the isSend byte and does not call the parent's writeToParcel. The Parcel
        // constructor therefore reads just this one byte and likewise skips the parent's reader,
        // so the two must change together.
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMNewBelowMessageBody() {
    }

    protected IMNewBelowMessageBody(Parcel in) {
        this.isSend = in.readByte() != 0;
    }


}
