package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class IMCallMessageBody extends IMMessageBody {

    private int distPort;
    private String gatewayIp;
    private String ip;
    private String localIp;
    private int localPort;
    private int srcPort;
    private int status;
    private String time;
    private int type;
    private int mediaCallMark;

    @Override
    public int type(IChatMessageTypeFactory factory) {
        return factory.type(this);
    }

    public IMCallMessageBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields come first, then this class's own ten fields, then the isSend byte. The
        // Parcel constructor reads in the same order. Ints and strings are interleaved, so both
        // sides must keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.distPort);
        dest.writeString(this.gatewayIp);
        dest.writeString(this.ip);
        dest.writeString(this.localIp);
        dest.writeInt(this.localPort);
        dest.writeInt(this.srcPort);
        dest.writeInt(this.status);
        dest.writeString(this.time);
        dest.writeInt(this.type);
        dest.writeInt(this.mediaCallMark);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the parent's fields, the same ten values and the isSend byte in the same order as
     * writeToParcel. A mismatch would shift every later read.
     */
    protected IMCallMessageBody(Parcel in) {
        super(in);
        this.distPort = in.readInt();
        this.gatewayIp = in.readString();
        this.ip = in.readString();
        this.localIp = in.readString();
        this.localPort = in.readInt();
        this.srcPort = in.readInt();
        this.status = in.readInt();
        this.time = in.readString();
        this.type = in.readInt();
        this.mediaCallMark = in.readInt();
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMCallMessageBody> CREATOR = new Parcelable.Creator<IMCallMessageBody>() {
        @Override
        public IMCallMessageBody createFromParcel(Parcel source) {
            return new IMCallMessageBody(source);
        }

        @Override
        public IMCallMessageBody[] newArray(int size) {
            return new IMCallMessageBody[size];
        }
    };
}
