/*
 * Models the InviteJoinGroup reply, id 1025. Its payload type, named Request, holds the same
 * invitation fields as the request payload. Request implements Parcelable, so it can be written to
 * and rebuilt from an Android Parcel field by field. The outer response also implements Parcelable
 * and has its own CREATOR.
 */
package com.talnoza.imkit.bean.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 邀请加群Response
 */
public class InviteJoinGroupResponse extends IMBaseProtocol<InviteJoinGroupResponse.Request> implements Parcelable {

    /**
    groupId: 群Id
     userIds: 被添加人Id集合
     groupPhoto: 群头像
     groupIntroduction:  群介绍
     groupName: 群名称
     InviteUserId:邀请的用户Id
     inviteUserPhoto:邀请的用户头像
     inviteUserName:邀请的用户昵称
     */

    public static class Request implements Parcelable{
        public List<String> userIds;
        public String groupId;
        public String InviteUserId;
        public String groupName;
        public String groupPhoto;
        public String groupIntroduction;
        public String inviteUserPhoto;
        public String inviteUserName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the string list first and then seven strings. The Parcel constructor must
            // read them back in exactly this order, or values land in the wrong fields.
            dest.writeStringList(this.userIds);
            dest.writeString(this.groupId);
            dest.writeString(this.InviteUserId);
            dest.writeString(this.groupName);
            dest.writeString(this.groupPhoto);
            dest.writeString(this.groupIntroduction);
            dest.writeString(this.inviteUserPhoto);
            dest.writeString(this.inviteUserName);
        }

        public Request(){}

        protected Request(Parcel in) {
            // createStringArrayList pairs with writeStringList above and returns an ArrayList.
            this.userIds = in.createStringArrayList();
            this.groupId = in.readString();
            this.InviteUserId = in.readString();
            this.groupName = in.readString();
            this.groupPhoto = in.readString();
            this.groupIntroduction = in.readString();
            this.inviteUserPhoto = in.readString();
            this.inviteUserName = in.readString();
        }

        /**
         * Android reads this static CREATOR field to rebuild Request objects from a parcel.
         */
        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel source) {
                return new Request(source);
            }

            @Override
            public Request[] newArray(int size) {
                // Only allocates the array, so every entry starts as null.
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
    }

    /**
     * Uses the same api name and id as the request, so both sides are labelled InviteJoinGroup
     * with 1024 + 1.
     */
    public InviteJoinGroupResponse() {
        super("InviteJoinGroup", 1025);
    }

    protected InviteJoinGroupResponse(Parcel in) {
    }

    /**
     * Android reads this static CREATOR field to rebuild the response from a parcel through the
     * Parcel constructor.
     */
    public static final Creator<InviteJoinGroupResponse> CREATOR = new Creator<InviteJoinGroupResponse>() {
        @Override
        public InviteJoinGroupResponse createFromParcel(Parcel source) {
            return new InviteJoinGroupResponse(source);
        }

        @Override
        public InviteJoinGroupResponse[] newArray(int size) {
            return new InviteJoinGroupResponse[size];
        }
    };

}
