/*
 * Describes a retraction: the id of the retracted message and an int retract type. Both are
 * parcelled after the parent's fields, with isSend last.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 撤回消息体
 */
public class IMRetractMessageBody extends IMMessageBody {


    public static final Parcelable.Creator<IMRetractMessageBody> CREATOR = new Parcelable.Creator<IMRetractMessageBody>() {
        @Override
        public IMRetractMessageBody createFromParcel(Parcel source) {
            return new IMRetractMessageBody(source);
        }

        @Override
        public IMRetractMessageBody[] newArray(int size) {
            return new IMRetractMessageBody[size];
        }
    };

    private String retractId;

    public int getRetarctType() {
        return retarctType;
    }

    public void setRetarctType(int retarctType) {
        this.retarctType = retarctType;
    }

    /**
     * Not checked here; any int is stored and parcelled as is.
     */
    private int retarctType;

    public String getRetractId() {
        return retractId;
    }

    public void setRetractId(String retractId) {
        this.retractId = retractId;
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Returns 0 directly instead of asking the factory for a type.
        return 0;
    }

    public IMRetractMessageBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is parent fields, retractId, retarctType, then isSend, and the Parcel
        // constructor reads them back in that order.
        super.writeToParcel(dest,flags);
        dest.writeString(this.retractId);
        dest.writeInt(this.retarctType);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMRetractMessageBody(Parcel in) {
        super(in);
        this.retractId = in.readString();
        this.retarctType = in.readInt();
        this.isSend = in.readByte() != 0;
    }


}
