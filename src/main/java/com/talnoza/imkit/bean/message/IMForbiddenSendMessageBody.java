/*
 * A message body holding one long, forbiddenTime. type routes to this class's factory overload,
 * and the parcel methods carry forbiddenTime and the inherited isSend after the parent's data.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 禁言消息体
 */
public class IMForbiddenSendMessageBody extends IMMessageBody {

    //禁言时间
    private long forbiddenTime;

    /**
     * Returns 0 for a body built with the no-argument constructor whose time was never set. This
     * class attaches no unit to the value.
     */
    public long getForbiddenTime() {
        return forbiddenTime;
    }

    public void setForbiddenTime(long forbiddenTime) {
        this.forbiddenTime = forbiddenTime;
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
        // Written with writeLong and read with readLong, before the isSend byte. Using an int on
        // either side would shift the isSend read.
        dest.writeLong(this.forbiddenTime);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMForbiddenSendMessageBody() {
    }

    protected IMForbiddenSendMessageBody(Parcel in) {
        super(in);
        this.forbiddenTime = in.readLong();
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMForbiddenSendMessageBody> CREATOR = new Parcelable.Creator<IMForbiddenSendMessageBody>() {
        @Override
        public IMForbiddenSendMessageBody createFromParcel(Parcel source) {
            return new IMForbiddenSendMessageBody(source);
        }

        @Override
        public IMForbiddenSendMessageBody[] newArray(int size) {
            return new IMForbiddenSendMessageBody[size];
        }
    };
}
