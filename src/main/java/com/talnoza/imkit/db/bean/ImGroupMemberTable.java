/*
 * Holds one member of one group as stored for the owner id belongId: the member's id, name, photo
 * and group, the auditor and inviter, a group memo, the power level, a mute flag, sort letters and
 * spare fields. Identity is the triple belongId, userId and groupId in equals and hashCode.
 * compareTo sorts by power, highest first, then by the first-letter string, while NameComparator
 * sorts by letters alone. getUsefulMemberName builds the display name by looking up the friend
 * record once and caching its remark, and Search matches text against that name. Instances travel
 * as a Parcel that carries the core fields but not the cache or the spare fields.
 */
package com.talnoza.imkit.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnoza.comm.util.ListFilter;
import com.talnoza.imkit.constants.ContactFlags;
import com.talnoza.imkit.constants.LoadFlags;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;

import java.util.Comparator;

public class ImGroupMemberTable implements Parcelable, ListFilter.Searchable, Comparable<ImGroupMemberTable>  {

    /**
     * Boxed so that null survives the parcel round trip through writeValue and readValue.
     */
    private Long id;


    private String belongId;  //登陆用户id;

    private String userId;      //群成员id
    private String userName;    //群成员用户名
    private String photo;       //群成员头像
    private String groupId;        //群id
    private String auditUserId;    //审核信息 id（谁审核的）
    private String recommendByUser;    //谁邀请的
    private String memoInGroup;    //群备注


    /**
     * Primary sort key in compareTo: a larger value sorts earlier.
     */
    @LoadFlags.UserPowerMarker
    private int userPower;        //成员权限
    private String groupTopTime;   //群置顶时间
    @ContactFlags.DoNotDisturbMarker
    private int doNotDisturb;
    private String createTime;
    private int photoStyle;


    private int sex;//  朋友 性别

    /**
     * Sort key for compareTo and NameComparator, compared character by character without regard to
     * case, with '#' sorting after every letter. It must be non-null on both sides of either
     * comparison, since length() is called on it.
     */
    private String fristLetters;   //  首字符
    private String fullLetters;    //  全拼

    /**
     * Set on the first call to getUsefulMemberName so that the friend lookup runs at most once per
     * instance. It is not parcelled, so a copy rebuilt from a Parcel starts at false and looks up
     * again.
     */
    private boolean isQueryFirend;//是否查询过朋友了


    private String expand1;//备用字段1
    private String expand2;//备用字段2
    private int expand3;//备用字段3

    /**
     * Sets neither isQueryFirend nor friendRemark, so the first getUsefulMemberName call on the
     * new object still performs the friend lookup.
     */
    public ImGroupMemberTable(Long id, String belongId, String userId, String userName, String photo, String groupId, String auditUserId, String recommendByUser, String memoInGroup, int userPower, String groupTopTime, int doNotDisturb, String createTime, int photoStyle, int sex, String fristLetters, String fullLetters, String expand1, String expand2, int expand3) {
        this.id = id;
        this.belongId = belongId;
        this.userId = userId;
        this.userName = userName;
        this.photo = photo;
        this.groupId = groupId;
        this.auditUserId = auditUserId;
        this.recommendByUser = recommendByUser;
        this.memoInGroup = memoInGroup;
        this.userPower = userPower;
        this.groupTopTime = groupTopTime;
        this.doNotDisturb = doNotDisturb;
        this.createTime = createTime;
        this.photoStyle = photoStyle;
        this.sex = sex;
        this.fristLetters = fristLetters;
        this.fullLetters = fullLetters;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
    }

    public ImGroupMemberTable() {
    }


    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAuditUserId() {
        return auditUserId;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    public String getRecommendByUser() {
        return this.recommendByUser;
    }

    public void setRecommendByUser(String recommendByUser) {
        this.recommendByUser = recommendByUser;
    }

    public String getMemoInGroup() {
        return this.memoInGroup;
    }

    public void setMemoInGroup(String memoInGroup) {
        this.memoInGroup = memoInGroup;
    }

    @LoadFlags.UserPowerMarker
    public int getUserPower() {
        return userPower;
    }

    public void setUserPower(@LoadFlags.UserPowerMarker int userPower) {
        this.userPower = userPower;
    }

    public String getGroupTopTime() {
        return this.groupTopTime;
    }

    public void setGroupTopTime(String groupTopTime) {
        this.groupTopTime = groupTopTime;
    }
    @ContactFlags.DoNotDisturbMarker
    public int getDoNotDisturb() {
        return this.doNotDisturb;
    }

    public void setDoNotDisturb(@ContactFlags.DoNotDisturbMarker  int doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPhotoStyle() {
        return this.photoStyle;
    }

    public void setPhotoStyle(int photoStyle) {
        this.photoStyle = photoStyle;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }


    public String getFristLetters() {
        return fristLetters;
    }

    public void setFristLetters(String fristLetters) {
        this.fristLetters = fristLetters;
    }

    public String getFullLetters() {
        return fullLetters;
    }

    public void setFullLetters(String fullLetters) {
        this.fullLetters = fullLetters;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning none of the parcelled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field, so a new field goes at the same position in both. expand1 to expand3 are not
        // written and come back as null, null and 0.
        dest.writeValue(this.id);
        dest.writeString(this.belongId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.photo);
        dest.writeString(this.groupId);
        dest.writeString(this.auditUserId);
        dest.writeString(this.recommendByUser);
        dest.writeString(this.memoInGroup);
        dest.writeInt(this.userPower);
        dest.writeString(this.groupTopTime);
        dest.writeInt(this.doNotDisturb);
        dest.writeString(this.createTime);
        dest.writeInt(this.photoStyle);
        dest.writeInt(this.sex);
        dest.writeString(this.fristLetters);
        dest.writeString(this.fullLetters);
    }

    protected ImGroupMemberTable(Parcel in) {
        // readValue with the Long class loader restores either a Long or null, matching writeValue
        // on the write side.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.belongId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.photo = in.readString();
        this.groupId = in.readString();
        this.auditUserId = in.readString();
        this.recommendByUser = in.readString();
        this.memoInGroup = in.readString();

        this.userPower = in.readInt();

        this.groupTopTime = in.readString();
        this.doNotDisturb = in.readInt();
        this.createTime = in.readString();
        this.photoStyle = in.readInt();
        this.sex = in.readInt();
        this.fristLetters = in.readString();
        this.fullLetters = in.readString();
    }

    /**
     * The Parcelable mechanism finds this static field by name to rebuild single instances and
     * arrays.
     */
    public static final Parcelable.Creator<ImGroupMemberTable> CREATOR = new Parcelable.Creator<ImGroupMemberTable>() {
        @Override
        public ImGroupMemberTable createFromParcel(Parcel source) {
            return new ImGroupMemberTable(source);
        }

        @Override
        public ImGroupMemberTable[] newArray(int size) {
            return new ImGroupMemberTable[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Equal when the owner, member and group ids all match. This object's three fields must be
        // non-null, since equals is called on them.
        if(o == null||(!(o instanceof ImGroupMemberTable))){

            return false;
        }
        ImGroupMemberTable table = (ImGroupMemberTable) o;
        if(this.belongId.equals(table.getBelongId())&&this.userId.equals(table.getUserId())&&this.groupId.equals(table.getGroupId())){

            return  true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the 31 multiplier, a null field counting
        // as 0, so equal members hash alike.
        int result = belongId != null ? belongId.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(@NonNull ImGroupMemberTable another) {
        // A null other sorts this object after it by returning 1.
        if (another == null) {
            return 1;
        } else {
            //分组比较
            int groupResult = another.getUserPower() - this.getUserPower();
            // groupResult is the other member's power minus this one's, so higher power on this
            // object gives a negative result and puts it first. Example: this power 2 against
            // other power 1 gives 1 - 2 = -1.
            if (groupResult == 0) {
                //拼音比较
                String firstString = this.getFristLetters();
                String secondString = another.getFristLetters();
                //判断那个字符串的比较短
                String compareString = firstString.length() < secondString.length() ? firstString : secondString;
                // The loop runs over the shorter string's length. Each '#' becomes '{' (code 123),
                // which stays above every upper-case letter (65 to 90) after toUpperCase, so '#'
                // entries sort after letters. The first differing character decides. Example: "AB"
                // against "#A" gives 65 - 123 = -58, so "AB" comes first.
                for (int i = 0; i < compareString.length(); i++) {
                    char firstCh = firstString.charAt(i) == '#' ? '{' : firstString.charAt(i);
                    char secondCh = secondString.charAt(i) == '#' ? '{' : secondString.charAt(i);
                    if (Character.toUpperCase(firstCh) - Character.toUpperCase(secondCh) != 0) {
                        return Character.toUpperCase(firstCh) - Character.toUpperCase(secondCh);
                    }
                }
                //如果比较短的字符串都伟一，比较字符串长度
                return firstString.length() - secondString.length();
            } else {
                return groupResult;
            }
        }

    }

    /**
     * 用于排序的比较器
     */
    public static class NameComparator implements Comparator<ImGroupMemberTable> {

        /**
         * Same letter ordering as compareTo but without the userPower step. A null rhs returns 1,
         * while lhs must be non-null. Example: "ab" against "ABC" match on the first two
         * characters after upper-casing, then 2 - 3 = -1 puts "ab" first.
         */
        @Override
        public int compare(ImGroupMemberTable lhs, ImGroupMemberTable rhs) {
            if (rhs != null) {
                String firstString = lhs.getFristLetters();
                String secondString = rhs.getFristLetters();
                //判断那个字符串的比较短
                String compareString = firstString.length() < secondString.length() ? firstString : secondString;
                for (int i = 0; i < compareString.length(); i++) {
                    char firstCh = firstString.charAt(i) == '#' ? '{' : firstString.charAt(i);
                    char secondCh = secondString.charAt(i) == '#' ? '{' : secondString.charAt(i);
                    if (Character.toUpperCase(firstCh) - Character.toUpperCase(secondCh) != 0) {
                        return Character.toUpperCase(firstCh) - Character.toUpperCase(secondCh);
                    }
                }
                //如果比较短的字符串都伟一，比较字符串长度
                return firstString.length() - secondString.length();
            } else {
                return 1;
            }

        }

    }

    /**
     * 获取朋友的  群备注   不为空 展示备注  或者群名
     */
    public String getUsefulMemberName() {

        // Fast path for later calls: a non-empty remark cached by an earlier lookup is returned
        // without querying again.
        if(isQueryFirend&&!TextUtils.isEmpty(friendRemark)){
            return friendRemark;
        }
        if (!isQueryFirend) {
            // The flag is set before FriendHelper.getFriend runs, so a lookup that finds no friend
            // or an empty remark is not retried. Later calls go straight to the group memo or the
            // user name.
            isQueryFirend = true;
            // Looks up this member's friend record under the owner id belongId; null means no
            // friend row was found.
            ImFriendsTable imFriendsTable = FriendHelper.getFriend(belongId, userId);
            if (imFriendsTable != null ) {
                this.friendRemark=imFriendsTable.getPartnerRemark();
                if(!TextUtils.isEmpty(this.friendRemark)) {
                    return this.friendRemark;
                }
            }
        }


        // Fallback when no friend remark is available: the group memo if it is non-empty,
        // otherwise userName. Example: memo null with userName "abc" returns "abc".
        return TextUtils.isEmpty(memoInGroup) ? userName : memoInGroup;
    }

    /**
     * Remark cached from the friend lookup. Constructors do not set it and it is not parcelled.
     */
    private String friendRemark;

    /**
     * Case-sensitive substring test against getUsefulMemberName, so the first search on an
     * instance can trigger the one-time friend lookup. The resulting name must be non-null for
     * contains to run.
     */
    @Override
    public boolean Search(CharSequence text) {                   //默认是朋友显示朋友的备注，没有备注显示朋友名称 ，不是朋友显示群的昵称


        return getUsefulMemberName().contains(text);
    }


    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public int getExpand3() {
        return expand3;
    }

    public void setExpand3(int expand3) {
        this.expand3 = expand3;
    }
}
