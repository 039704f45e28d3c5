/*
 * A message body carrying one isRedPacket flag. type routes to this class's factory overload, and
 * writeToParcel and the Parcel constructor pass the flag and the inherited isSend through a Parcel
 * in a fixed order.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class IMChangeToTempBody extends IMMessageBody {
    /**
     * Defaults to false for bodies made with the no-argument constructor.
     */
    private boolean isRedPacket;

    public boolean isRedPacket() {
        return isRedPacket;
    }

    public void setRedPacket(boolean redPacket) {
        isRedPacket = redPacket;
    }

    @Override
    public int type(IChatMessageTypeFactory factory) {
        return factory.type(this);
    }

    public IMChangeToTempBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Two flag bytes follow the parent's data, isRedPacket first. Both are bytes, so changing
        // the order on only one side would not fail; it would silently swap the two flags.
        dest.writeByte(this.isRedPacket ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSend ?(byte) 1 : (byte) 0);
    }

    protected IMChangeToTempBody(Parcel in) {
        super(in);
        this.isRedPacket = in.readByte() != 0;
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMChangeToTempBody> CREATOR = new Parcelable.Creator<IMChangeToTempBody>() {
        @Override
        public IMChangeToTempBody createFromParcel(Parcel source) {
            return new IMChangeToTempBody(source);
        }

        @Override
        public IMChangeToTempBody[] newArray(int size) {
            return new IMChangeToTempBody[size];
        }
    };
}
