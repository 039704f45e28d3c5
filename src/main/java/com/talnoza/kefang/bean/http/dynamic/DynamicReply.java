/*
 * Holds one reply on a dynamic for Parcel transport and sorting: ids of the dynamic, the reply and
 * its author, the author's name and photo, an optional @-target id and name, the text, a time
 * string and a stranger flag. Identity rests on the reply id alone. equals, hashCode and compareTo
 * all use dynamicReplyId, so sets, maps and sorted lists treat two replies with the same id as
 * one, whatever their other fields. writeToParcel and the Parcel constructor move ten values in
 * matching order, and CREATOR lets Android rebuild replies from a Parcel.
 */
package com.talnoza.kefang.bean.http.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class DynamicReply implements Parcelable,Comparable<DynamicReply>{
    private int dynamicId;//动态的id
    private int dynamicReplyId;//回复的id
    private int replyUserId;//回复用户的id
    private String replyUserName;//回复用户的名称
    private String replyPhoto;//回复用户的头像名称
    private String replyAtUserId;//回复@回复的people id
    private String replyAtUserName;
    private String replyContent;//回复内容
    private String replyTime;//回复时间
    //判断是否为陌生人 true:为陌生人 false：不是陌生人
    private boolean isStranger;

    public String getReplyAtUserName() {
        return replyAtUserName;
    }

    public void setReplyAtUserName(String replyAtUserName) {
        this.replyAtUserName = replyAtUserName;
    }

    /**
     * True for any DynamicReply with the same reply id, so two objects with id 7 but different
     * text are equal. Null or another type fails instanceof and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DynamicReply){
            return this.dynamicReplyId == ((DynamicReply) obj).getDynamicReplyId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal ids always give equal hashes, as equals requires.
        return dynamicReplyId;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getDynamicReplyId() {
        return dynamicReplyId;
    }

    public void setDynamicReplyId(int dynamicReplyId) {
        this.dynamicReplyId = dynamicReplyId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        // Turns a null or empty name into an empty string so callers can show it without a null
        // check. The field itself still holds null, and toString and writeToParcel use the field.
        return TextUtils.isEmpty(replyUserName) ? "" : replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyPhoto() {
        return replyPhoto;
    }

    public void setReplyPhoto(String replyPhoto) {
        this.replyPhoto = replyPhoto;
    }

    public String getReplyAtUserId() {
        return replyAtUserId;
    }

    public void setReplyAtUserId(String replyAtUserId) {
        this.replyAtUserId = replyAtUserId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public boolean isStranger() {
        return isStranger;
    }

    public void setStranger(boolean stranger) {
        isStranger = stranger;
    }

    /**
     * Leaves out dynamicReplyId, replyAtUserName and isStranger.
     */
    @Override
    public String toString() {
        return "DynamicReply{" +
                "dynamicId=" + dynamicId +
                ", replyUserId=" + replyUserId +
                ", replyUserName='" + replyUserName + '\'' +
                ", replyPhoto='" + replyPhoto + '\'' +
                ", replyAtUserId=" + replyAtUserId +
                ", replyContent='" + replyContent + '\'' +
                ", replyTime='" + replyTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten fields in a fixed order. The Parcel constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dynamicId);
        dest.writeInt(this.dynamicReplyId);
        dest.writeInt(this.replyUserId);
        dest.writeString(this.replyUserName);
        dest.writeString(this.replyPhoto);
        dest.writeString(this.replyAtUserId);
        dest.writeString(this.replyAtUserName);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyTime);
        // Stores the flag as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isStranger ? (byte) 1 : (byte) 0);
    }

    public DynamicReply() {
    }

    /**
     * Reads the ten values in writeToParcel order. A mismatch would shift every later field.
     */
    protected DynamicReply(Parcel in) {
        this.dynamicId = in.readInt();
        this.dynamicReplyId = in.readInt();
        this.replyUserId = in.readInt();
        this.replyUserName = in.readString();
        this.replyPhoto = in.readString();
        this.replyAtUserId = in.readString();
        this.replyAtUserName = in.readString();
        this.replyContent = in.readString();
        this.replyTime = in.readString();
        this.isStranger = in.readByte() != 0;
    }

    /**
     * Sorts by ascending reply id. Integer.compare avoids the overflow that subtracting ids could
     * hit, such as Integer.MIN_VALUE minus 1. It agrees with equals because both use only the id.
     */
    @Override
    public int compareTo(@NonNull DynamicReply dynamicReply) {
        return Integer.compare(dynamicReplyId, dynamicReply.dynamicReplyId);
    }

    /**
     * Must stay public and static and keep the name CREATOR so that Parcel reads of this type can
     * find it.
     */
    public static final Parcelable.Creator<DynamicReply> CREATOR = new Parcelable.Creator<DynamicReply>() {
        @Override
        public DynamicReply createFromParcel(Parcel source) {
            return new DynamicReply(source);
        }

        @Override
        public DynamicReply[] newArray(int size) {
            return new DynamicReply[size];
        }
    };
}
