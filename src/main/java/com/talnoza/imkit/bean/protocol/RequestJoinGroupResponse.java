/*
 * Join-group reply envelope that can be carried in an Android Parcel. Both the envelope and its
 * Request payload implement Parcelable. writeToParcel writes the inherited protocol fields and
 * then the payload through writeParcelable. The protected Parcel constructors, reached through
 * each CREATOR, read the values back in the same order.
 */
package com.talnoza.imkit.bean.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestJoinGroupResponse extends IMBaseProtocol<RequestJoinGroupResponse.Request> implements Parcelable {

    public RequestJoinGroupResponse() {
    }

    public static class Request implements Parcelable {
        //是否同意加群申请
        public boolean isAccepted;

        public String groupId;
        public String userId;
        public String remark;
        public String userName;
        public String photo;
        public String inviteUserId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel values are positional, so this write order must match the Request(Parcel)
            // constructor field by field; a new field goes in the same place in both.
            dest.writeString(this.userId);
            dest.writeString(this.groupId);
            dest.writeString(this.remark);
            dest.writeString(this.userName);
            dest.writeString(this.photo);
            dest.writeString(this.inviteUserId);
            // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.isAccepted ? (byte) 1 : (byte) 0);
        }

        public Request() {
        }

        protected Request(Parcel in) {
            this.userId = in.readString();
            this.groupId = in.readString();
            this.remark = in.readString();
            this.userName = in.readString();
            this.photo = in.readString();
            this.inviteUserId = in.readString();
            this.isAccepted = in.readByte() != 0;
        }

        /**
         * CREATOR is the static field Android looks up to rebuild a Request from a parcel.
         */
        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel source) {
                return new Request(source);
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same positional rule: each write here pairs with the read at the same position in
        // RequestJoinGroupResponse(Parcel), with the payload last.
        dest.writeString(this.id);
        dest.writeInt(this.code);
        dest.writeString(this.error);
        dest.writeString(this.api);
        dest.writeInt(this.apiId);
        dest.writeString(this.appName);
        dest.writeString(this.time);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeParcelable(this.data, flags);
    }

    protected RequestJoinGroupResponse(Parcel in) {
        this.id = in.readString();
        this.code = in.readInt();
        this.error = in.readString();
        this.api = in.readString();
        this.apiId = in.readInt();
        this.appName = in.readString();
        this.time = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        // Passing the payload's class loader lets readParcelable resolve the nested Request class.
        this.data = in.readParcelable(Request.class.getClassLoader());
    }

    public static final Creator<RequestJoinGroupResponse> CREATOR = new Creator<RequestJoinGroupResponse>() {
        @Override
        public RequestJoinGroupResponse createFromParcel(Parcel source) {
            return new RequestJoinGroupResponse(source);
        }

        @Override
        public RequestJoinGroupResponse[] newArray(int size) {
            return new RequestJoinGroupResponse[size];
        }
    };
}
