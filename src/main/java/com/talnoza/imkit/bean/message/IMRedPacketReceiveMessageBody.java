/*
 * Carries the payload describing a claimed red packet as a chat message body. The payload is a
 * Parcelable nested in MessageRequest. It is written after the parent's fields and before the
 * isSend byte, and it is read back in that order.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.bean.protocol.MessageRequest;

/**
 * 红包领取体
 */
public class IMRedPacketReceiveMessageBody extends IMMessageBody {

    public static final Parcelable.Creator<IMRedPacketReceiveMessageBody> CREATOR = new Parcelable.Creator<IMRedPacketReceiveMessageBody>() {
        @Override
        public IMRedPacketReceiveMessageBody createFromParcel(Parcel source) {
            return new IMRedPacketReceiveMessageBody(source);
        }

        @Override
        public IMRedPacketReceiveMessageBody[] newArray(int size) {
            return new IMRedPacketReceiveMessageBody[size];
        }
    };

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public MessageRequest.RedEnvelopesReceiveBody getRedEnvelopesReceiveBody() {
        return mRedEnvelopesReceiveBody;
    }

    public void setRedEnvelopesReceiveBody(MessageRequest.RedEnvelopesReceiveBody redEnvelopesReceiveBody) {
        mRedEnvelopesReceiveBody = redEnvelopesReceiveBody;
    }

    /**
     * Package-private, so code in this package can set it without the setter. It may be null, and
     * writeParcelable and readParcelable carry null through unchanged.
     */
    MessageRequest.RedEnvelopesReceiveBody mRedEnvelopesReceiveBody;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mRedEnvelopesReceiveBody, flags);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMRedPacketReceiveMessageBody() {
    }

    protected IMRedPacketReceiveMessageBody(Parcel in) {
        super(in);
        // The payload class's loader lets the nested type be found during unparcelling. The isSend
        // byte must come after it, as it was written.
        mRedEnvelopesReceiveBody = in.readParcelable(MessageRequest.RedEnvelopesReceiveBody.class.getClassLoader());
        this.isSend = in.readByte() != 0;
    }
}
