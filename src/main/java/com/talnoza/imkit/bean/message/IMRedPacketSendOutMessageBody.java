/*
 * Carries the payload for a red packet being sent out as a chat message body. The nested
 * MessageRequest Parcelable sits between the parent's fields and the trailing isSend byte in the
 * parcel, and the row type comes from the type factory.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.bean.protocol.MessageRequest;

/**
 * 红包发送体
 */
public class IMRedPacketSendOutMessageBody extends IMMessageBody {

    public static final Parcelable.Creator<IMRedPacketSendOutMessageBody> CREATOR = new Parcelable.Creator<IMRedPacketSendOutMessageBody>() {
        @Override
        public IMRedPacketSendOutMessageBody createFromParcel(Parcel source) {
            return new IMRedPacketSendOutMessageBody(source);
        }

        @Override
        public IMRedPacketSendOutMessageBody[] newArray(int size) {
            return new IMRedPacketSendOutMessageBody[size];
        }
    };

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        return typeFactory.type(this);
    }


    public MessageRequest.RedEnvelopesSendOutBody getRedEnvelopesSendOutBody() {
        return mRedEnvelopesSendOutBody;
    }

    public void setRedEnvelopesSendOutBody(MessageRequest.RedEnvelopesSendOutBody redEnvelopesSendOutBody) {
        mRedEnvelopesSendOutBody = redEnvelopesSendOutBody;
    }

    /**
     * Package-private and nullable. A null value survives a parcel round trip as null.
     */
    MessageRequest.RedEnvelopesSendOutBody mRedEnvelopesSendOutBody;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields, then the payload, then isSend. The Parcel constructor reads them in this
        // exact order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mRedEnvelopesSendOutBody, flags);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMRedPacketSendOutMessageBody() {
    }

    protected IMRedPacketSendOutMessageBody(Parcel in) {
        super(in);
        // Resolving the nested payload class needs its own class loader. Reading isSend before
        // this line would consume the payload's bytes instead.
        this.mRedEnvelopesSendOutBody = in.readParcelable(MessageRequest.RedEnvelopesSendOutBody.class.getClassLoader());
        this.isSend = in.readByte() != 0;
    }


}
