/*
 * Wraps an invite-to-join-group response so it can travel as a chat message body. It is flattened
 * into a Parcel after the parent's fields, with the isSend flag last, and it is routed to its view
 * type through the type factory.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;

/**
 * 入群邀请
 */
public class IMInviteJoinGroupMessageBody extends IMMessageBody {

    /**
     * Required by Android's Parcelable contract, and rebuilding goes through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<IMInviteJoinGroupMessageBody> CREATOR = new Parcelable.Creator<IMInviteJoinGroupMessageBody>() {
        @Override
        public IMInviteJoinGroupMessageBody createFromParcel(Parcel source) {
            return new IMInviteJoinGroupMessageBody(source);
        }

        @Override
        public IMInviteJoinGroupMessageBody[] newArray(int size) {
            return new IMInviteJoinGroupMessageBody[size];
        }
    };

    private InviteJoinGroupResponse mInviteJoinGroupResponse;

    public InviteJoinGroupResponse getInviteJoinGroupResponse() {
        return mInviteJoinGroupResponse;
    }

    public void setInviteJoinGroupResponse(InviteJoinGroupResponse inviteJoinGroupResponse) {
        mInviteJoinGroupResponse = inviteJoinGroupResponse;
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
        super.writeToParcel(dest,flags);
        // writeParcelable records the object's class name before its data and also accepts null,
        // in which case readParcelable returns null.
        dest.writeParcelable(this.mInviteJoinGroupResponse, flags);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMInviteJoinGroupMessageBody() {
    }

    protected IMInviteJoinGroupMessageBody(Parcel in) {
        super(in);
        // The response class's loader lets the framework resolve the class named in the parcel.
        // The isSend byte follows, matching the write order.
        this.mInviteJoinGroupResponse = in.readParcelable(InviteJoinGroupResponse.class.getClassLoader());
        this.isSend = in.readByte() != 0;
    }


    @Override
    public String toString() {
        // Shows only the wrapped response, not the parent's fields or isSend.
        return "IMInviteJoinGroupMessageBody{" +
                "mInviteJoinGroupResponse=" + mInviteJoinGroupResponse +
                '}';
    }
}
