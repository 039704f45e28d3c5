/*
 * Represents one item in the hot dynamic feed as a BaseDynamic that can be parceled and sorted.
 * Values arrive through setters or through parseUserDynamic, which copies a UserDynamic into a new
 * instance; BaseDynamic callers then read and adjust them through the overridden accessors and
 * counter methods. Identity rests on dynamicId alone: equals, hashCode and compareTo all use it,
 * so two instances with the same id count as one in sets. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR rebuilds instances from a Parcel.
 */
package com.talnoza.kefang.bean.http.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;

import java.util.ArrayList;

public class HotDynamic extends BaseDynamic implements Parcelable, Comparable<HotDynamic> {
    private int dynamicId;
    private int userId;
    private String userName;
    /**
     * Follow state. isAttention treats it as followed only when it equals 1, and getFriendType
     * returns the same value.
     */
    private int followType;
    private int dynamicType;
    private String content;
    private int praiseNum;
    private int replyNum;
    private String createTime;
    /**
     * Kept as a boolean but exposed through getPraised and setPraised as the int 1 or 0.
     */
    private boolean praised;
    /**
     * Backs both getDynamicReply/setDynamicReply and getDynamicReplies/setDynamicReplies, so
     * either pair reads and writes the same list.
     */
    private ArrayList<DynamicReply> dynamicReply;
    private boolean shared;
    private boolean moreDynamicReply;
    private String photo;
    private boolean top;

    private int areaId;
    private String areaAddress;
    private String lastUpdateTime;
    private DynamicContent dynamicContent;
    private boolean isContentExtra;

    /**
     * Paging key; getLoadMoreDynamicId returns it as a decimal string.
     */
    private long historyId;

    public long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    @Override
    public boolean isShared() {
        return shared;
    }

    @Override
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    @Override
    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int getFollowType() {
        return followType;
    }

    @Override
    public void setFollowType(int followType) {
        this.followType = followType;
    }

    @Override
    public int getDynamicType() {
        return dynamicType;
    }

    @Override
    public void setDynamicReplies(ArrayList<DynamicReply> dynamicReply) {
        this.dynamicReply = dynamicReply;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    @Override
    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    @Override
    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public boolean isAttention() {
        // Only 1 means followed; 0, 2 or any other value gives false.
        return followType == 1;
    }

    @Override
    public int getFriendType() {
        return followType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getPraised() {
        return praised ? 1 : 0;
    }

    @Override
    public void setPraised(int isPraised) {
        // Maps 1 to true and any other value to false, so setPraised(2) followed by getPraised()
        // returns 0.
        this.praised = isPraised == 1;
    }

    @Override
    public int addPraise() {
        // Pre-increment returns the new count: 7 becomes 8 and 8 comes back.
        return ++praiseNum;
    }

    public ArrayList<DynamicReply> getDynamicReply() {
        return dynamicReply;
    }

    public void setDynamicReply(ArrayList<DynamicReply> dynamicReply) {
        this.dynamicReply = dynamicReply;
    }

    @Override
    public boolean isMoreDynamicReply() {
        return moreDynamicReply;
    }

    @Override
    public String getLoadMoreDynamicId() {
        // Concatenating an empty string gives the decimal text of historyId, e.g. 0 gives "0" and
        // 123 gives "123".
        return historyId + "";
    }

    public void setMoreDynamicReply(boolean moreDynamicReply) {
        this.moreDynamicReply = moreDynamicReply;
    }

    @Override
    public DynamicContent getDynamicContent() {
        return dynamicContent;
    }

    @Override
    public int deletePraise() {
        // Pre-decrement returns the new count with no lower bound, so at 0 it stores and returns
        // -1.
        return --praiseNum;
    }

    @Override
    public int deleteReply() {
        // deleteReply and addReply work like the praise counters and return the updated replyNum.
        return --replyNum;
    }

    @Override
    public int addReply() {
        return ++replyNum;
    }

    @Override
    public ArrayList<DynamicReply> getDynamicReplies() {
        return dynamicReply;
    }

    @Override
    public void setDynamicContent(DynamicContent dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public boolean isContentExtra() {
        return isContentExtra;
    }

    public void setContentExtra(boolean contentExtra) {
        isContentExtra = contentExtra;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Builds a HotDynamic from a UserDynamic field by field. A null argument yields a fresh
     * instance with default values (ids 0, strings null, flags false) rather than null.
     * dynamicType is forced to 0 whatever the source holds, and the source's friendType becomes
     * followType. historyId, top and moreDynamicReply are not copied, so they stay 0 or false. The
     * reply list and DynamicContent are handed over by reference, not copied.
     */
    public static HotDynamic parseUserDynamic(UserDynamic userDynamic) {
        HotDynamic hotDynamic = new HotDynamic();
        if (userDynamic != null) {
            hotDynamic.setDynamicId(userDynamic.getDynamicId());
            hotDynamic.setDynamicType(0);
            hotDynamic.setDynamicContent(userDynamic.getDynamicContent());
            hotDynamic.setDynamicReplies(userDynamic.getDynamicReplies());
            hotDynamic.setFollowType(userDynamic.getFriendType());
            hotDynamic.setAreaAddress(userDynamic.getAreaAddress());
            hotDynamic.setAreaId(userDynamic.getAreaId());
            hotDynamic.setContent(userDynamic.getContent());
            hotDynamic.setContentExtra(userDynamic.isContentExtra());
            hotDynamic.setCreateTime(userDynamic.getCreateTime());
            hotDynamic.setLastUpdateTime(userDynamic.getLastUpdateTime());
            hotDynamic.setUserName(userDynamic.getUserName());
            hotDynamic.setUserId(userDynamic.getUserId());
            // setShareNum and setLabNames come from BaseDynamic, which also holds those values.
            hotDynamic.setShareNum(userDynamic.getShareNum());
            hotDynamic.setPraiseNum(userDynamic.getPraiseNum());
            hotDynamic.setReplyNum(userDynamic.getReplyNum());
            // UserDynamic.getPraised returns its raw int, so only a value of 1 ends up as praised
            // here.
            hotDynamic.setPraised(userDynamic.getPraised());
            hotDynamic.setPhoto(userDynamic.getPhoto());
            hotDynamic.setShared(userDynamic.isShared());
            hotDynamic.setLabNames(userDynamic.getLabNames());
        }
        return hotDynamic;
    }


    @Override
    public String toString() {
        return "HotDynamic{" +
                "dynamicId=" + dynamicId +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", followType=" + followType +
                ", dynamicType=" + dynamicType +
                ", content='" + content + '\'' +
                ", praiseNum=" + praiseNum +
                ", replyNum=" + replyNum +
                ", createTime='" + createTime + '\'' +
                ", praised=" + praised +
                ", dynamicReply=" + dynamicReply +
                ", isMoreDynamicReply=" + moreDynamicReply +
                '}';
    }

    public HotDynamic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor: each value must be read back in
        // the same position and with a matching type, so adding or moving a field means changing
        // both places. Booleans go out as a single 1 or 0 byte, the reply list through
        // writeTypedList, and DynamicContent as a nested Parcelable.
        dest.writeInt(this.dynamicId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.photo);
        dest.writeInt(this.followType);
        dest.writeInt(this.dynamicType);
        dest.writeString(this.content);
        dest.writeInt(this.areaId);
        dest.writeString(this.areaAddress);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.replyNum);
        dest.writeInt(this.shareNum);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.createTime);
        dest.writeByte(this.praised ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.dynamicReply);
        dest.writeByte(this.moreDynamicReply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeLong(this.historyId);
        dest.writeParcelable(this.dynamicContent, flags);
        dest.writeByte(this.isContentExtra ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
    }

    protected HotDynamic(Parcel in) {
        // Reads fields back in exactly the order writeToParcel wrote them; shareNum is assigned
        // straight to the BaseDynamic field.
        this.dynamicId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.photo = in.readString();
        this.followType = in.readInt();
        this.dynamicType = in.readInt();
        this.content = in.readString();
        this.areaId = in.readInt();
        this.areaAddress = in.readString();
        this.praiseNum = in.readInt();
        this.replyNum = in.readInt();
        this.shareNum = in.readInt();
        this.lastUpdateTime = in.readString();
        this.createTime = in.readString();
        this.praised = in.readInt() != 0;
        // createTypedArrayList rebuilds each DynamicReply through its CREATOR.
        this.dynamicReply = in.createTypedArrayList(DynamicReply.CREATOR);
        this.moreDynamicReply = in.readByte() != 0;
        this.top = in.readByte() != 0;
        this.historyId = in.readLong();
        // The DynamicContent class loader lets the nested parcelable's class be found when it is
        // read back.
        this.dynamicContent = in.readParcelable(DynamicContent.class.getClassLoader());
        this.isContentExtra = in.readByte() != 0;
        this.shared = in.readByte() != 0;
    }

    public static final Creator<HotDynamic> CREATOR = new Creator<HotDynamic>() {
        @Override
        public HotDynamic createFromParcel(Parcel source) {
            return new HotDynamic(source);
        }

        @Override
        public HotDynamic[] newArray(int size) {
            return new HotDynamic[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and other BaseDynamic kinds, so a HotDynamic never equals a
        // UserDynamic with the same id.
        if (obj instanceof HotDynamic) {
            HotDynamic hotDynamic = (HotDynamic) obj;
            return this.dynamicId == hotDynamic.dynamicId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returning dynamicId keeps hashCode consistent with equals.
        return dynamicId;
    }

    @Override
    public int compareTo(@NonNull HotDynamic o) {
        // Integer.compare orders by ascending dynamicId without the overflow that subtraction
        // could cause; for example, 3 against 10 gives a negative result.
        return Integer.compare(this.dynamicId, o.dynamicId);
    }

}
