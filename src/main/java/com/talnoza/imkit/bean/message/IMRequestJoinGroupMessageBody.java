/*
 * Wraps a request-to-join-group response as a message body. In the parcel it sits after the
 * parent's fields and before the isSend byte, and the type factory maps it to its own row type.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;

/**
 * 请求加入群的通知
 */
public class IMRequestJoinGroupMessageBody extends IMMessageBody {

    public static final Parcelable.Creator<IMRequestJoinGroupMessageBody> CREATOR = new Parcelable.Creator<IMRequestJoinGroupMessageBody>() {
        @Override
        public IMRequestJoinGroupMessageBody createFromParcel(Parcel source) {
            return new IMRequestJoinGroupMessageBody(source);
        }

        @Override
        public IMRequestJoinGroupMessageBody[] newArray(int size) {
            return new IMRequestJoinGroupMessageBody[size];
        }
    };
    /**
     * Nullable, and readParcelable returns null when null was written.
     */
    private RequestJoinGroupResponse mRequestJoinGroupResponse;


    public RequestJoinGroupResponse getRequestJoinGroupResponse() {
        return mRequestJoinGroupResponse;
    }

    public void setRequestJoinGroupResponse(RequestJoinGroupResponse requestJoinGroupResponse) {
        mRequestJoinGroupResponse = requestJoinGroupResponse;
    }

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
        // The order of parent fields, response and isSend must match the Parcel constructor step
        // for step.
        super.writeToParcel(dest,flags);
        dest.writeParcelable(this.mRequestJoinGroupResponse, flags);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMRequestJoinGroupMessageBody() {
    }

    protected IMRequestJoinGroupMessageBody(Parcel in) {
        super(in);
        // The response class's loader is passed so the framework can instantiate the class named
        // in the parcel. isSend is read last, as it was written.
        this.mRequestJoinGroupResponse = in.readParcelable(RequestJoinGroupResponse.class.getClassLoader());
        this.isSend = in.readByte() != 0;
    }

}
