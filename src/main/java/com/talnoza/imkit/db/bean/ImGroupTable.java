/*
 * Holds one chat group record as seen by one user, together with its member list, and moves it two
 * ways. Across Android Parcels it goes through writeToParcel and the CREATOR-driven constructor.
 * Through a greenDAO session it goes once __setDaoSession attaches one. After attaching,
 * getGroupMembers queries members by the (userId, groupId) pair and caches the list until
 * resetGroupMembers clears it, and delete, refresh and update forward to the entity's own DAO.
 * Equality and hashing use the same (userId, groupId) pair, so records for one group under
 * different users stay distinct.
 */
package com.talnoza.imkit.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.im.dao.DaoSession;
import com.talnoza.im.dao.ImGroupMemberTableDao;
import com.talnoza.im.dao.ImGroupTableDao;
import com.talnoza.imkit.constants.ContactFlags;
import com.talnoza.imkit.constants.OrderFlags;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ImGroupTable implements Parcelable,SuperTable<ImGroupTable>{

    /**
     * Lets Android rebuild a group from a Parcel; both methods only forward to the Parcel
     * constructor or allocate.
     */
    public static final Creator<ImGroupTable> CREATOR = new Creator<ImGroupTable>() {
        @Override
        public ImGroupTable createFromParcel(Parcel in)
        {
            // Delegates to the protected constructor, which must read values in exactly the order
            // writeToParcel wrote them.
            return new ImGroupTable(in);
        }

        @Override
        public ImGroupTable[] newArray(int size) {
            // Only allocates; every slot starts null.
            return new ImGroupTable[size];
        }
    };



    @Override
    public String toString() {
        // Reads the groupMembers field directly rather than through getGroupMembers, so printing
        // never triggers a database query. A cached list prints through each member's own
        // toString.
        return "ImGroupTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupOwnerId='" + groupOwnerId + '\'' +
                ", groupCreator='" + groupCreator + '\'' +
                ", groupType='" + groupType + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupPhoto='" + groupPhoto + '\'' +
                ", groupIntroduction='" + groupIntroduction + '\'' +
                ", groupLabel='" + groupLabel + '\'' +
                ", getGroupNumMember=" + groupNumMember +
                ", groupFrozenStatus='" + groupFrozenStatus + '\'' +
                ", groupUnfrozenTime=" + groupUnfrozenTime +
                ", groupSecurityKey='" + groupSecurityKey + '\'' +
                ", createTime=" + groupCreateTime +
                ", selfRole=" + selfRole +
                ", groupTopTime=" + groupTopTime +
                ", groupDoNotDisturb=" + groupDoNotDisturb +
                ", groupCode=" + groupCode +
                ", joinAuthType=" + joinAuthType +
                ", groupMembers=" + groupMembers +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /**
     * A Parcel has no field names, so reads must keep the same order and types as the writes; one
     * shifted read would misalign every later value. id, expand1 to expand3 and the DAO session
     * are not carried, so an unparcelled group has a null id and stays detached until
     * __setDaoSession is called.
     */
    protected ImGroupTable(Parcel source) {
        this.userId=source.readString();
        this.groupId=source.readString();
        this.groupOwnerId=source.readString();
        this.groupCreator=source.readString();
        this.groupType=source.readString();
        this.groupName=source.readString();
        this.groupPhoto=source.readString();
        this.groupIntroduction=source.readString();
        this.groupLabel=source.readString();
        this.groupNumMember=source.readInt();
        this.groupFrozenStatus=source.readString();
        this.groupUnfrozenTime=source.readLong();
        this.groupSecurityKey=source.readString();
        this.groupCreateTime=source.readLong();
        this.selfRole=source.readInt();
        this.groupTopTime=source.readLong();
        this.groupDoNotDisturb=source.readInt();
        this.groupCode = source.readInt();
        this.joinAuthType = source.readInt();
        // createTypedArrayList gives null when null was written, so the list stays unloaded in
        // that case. Otherwise the unparcelled list is returned by getGroupMembers without needing
        // a session.
        this.groupMembers=source.createTypedArrayList(ImGroupMemberTable.CREATOR);
    }

    /**
     * Writes the values in the order the Parcel constructor reads them; a new field must go at the
     * same position in both places.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.userId);
        dest.writeString(this.groupId);
        dest.writeString(this.groupOwnerId);
        dest.writeString(this.groupCreator);
        dest.writeString(this.groupType);
        dest.writeString(this.groupName);
        dest.writeString(this.groupPhoto);
        dest.writeString(this.groupIntroduction);
        dest.writeString(this.groupLabel);
        dest.writeInt(this.groupNumMember);
        dest.writeString(this.groupFrozenStatus);
        dest.writeLong(this.groupUnfrozenTime);
        dest.writeString(this.groupSecurityKey);
        dest.writeLong(this.groupCreateTime);
        dest.writeInt(this.selfRole);
        dest.writeLong(this.groupTopTime);
        dest.writeInt(this.groupDoNotDisturb);
        dest.writeInt(this.groupCode);
        dest.writeInt(this.joinAuthType);
        // Writes the cached field, not getGroupMembers, so parcelling never hits the database and
        // an unloaded list travels as null.
        dest.writeTypedList(groupMembers);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImGroupTable clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the clone shares the same groupMembers list and
        // DAO session references; sorting or editing the list through one instance shows in the
        // other.
        return (ImGroupTable)super.clone();
    }

    /**
     * Stays null until assigned, and is not parcelled.
     */
    private Long id;
    private String userId;//用户ID
    private String groupId;//群ID
    private String groupOwnerId;//群主ID
    private String groupCreator;//群创建者ID
    private String groupType;//群类型
    private String groupName;//群名
    private String groupPhoto;//群照片
    private String groupIntroduction;//群介绍
    private String groupLabel;//群标签
    private int groupNumMember;//群人数
    private String groupFrozenStatus;//群冻结状态
    private long groupUnfrozenTime;//群解冻时间
    private String groupSecurityKey;//群安全密钥
    private long groupCreateTime;//创建时间
    @OrderFlags.SelfRoleMarker
    private int selfRole;// 自己的身份


    private long groupTopTime;//群置顶时间
    @ContactFlags.DoNotDisturbMarker
    private int groupDoNotDisturb;//群免打扰
    private int groupCode;//群的编号
    @OrderFlags.OrderMarker
    private int joinAuthType;//加群验证方式

    /**
     * Cached member list, where null means not loaded yet. It is package-private, so code in this
     * package can read or set it without the lazy load.
     */
    List<ImGroupMemberTable> groupMembers;

    //拓展字段
    private String expand1;
    /**
     * Like expand1 and expand3, this is set only by the full constructor and its setter, and is
     * left out of both the Parcel and toString.
     */
    private String expand2;
    private int expand3;

    public long getGroupUnfrozenTime() {
        return groupUnfrozenTime;
    }

    public void setGroupUnfrozenTime(long groupUnfrozenTime) {
        this.groupUnfrozenTime = groupUnfrozenTime;
    }

    public long getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(long groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

/** Used to resolve relations */
    private transient DaoSession daoSession;

/** Used for active entity operations. */
    private transient ImGroupTableDao myDao;

/**
 * Sets every field except groupMembers and the session references; the member list comes later
 * from getGroupMembers once a session is attached.
 */
public ImGroupTable(Long id, String userId,
        String groupId, String groupOwnerId,
        String groupCreator, String groupType,
        String groupName, String groupPhoto,
        String groupIntroduction, String groupLabel,
        int groupNumMember, String groupFrozenStatus,
        long groupUnfrozenTime, String groupSecurityKey,
        long groupCreateTime, int selfRole, long groupTopTime,
        int groupDoNotDisturb, int groupCode,
        int joinAuthType, String expand1, String expand2,
        int expand3) {
    this.id = id;
    this.userId = userId;
    this.groupId = groupId;
    this.groupOwnerId = groupOwnerId;
    this.groupCreator = groupCreator;
    this.groupType = groupType;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.groupIntroduction = groupIntroduction;
    this.groupLabel = groupLabel;
    this.groupNumMember = groupNumMember;
    this.groupFrozenStatus = groupFrozenStatus;
    this.groupUnfrozenTime = groupUnfrozenTime;
    this.groupSecurityKey = groupSecurityKey;
    this.groupCreateTime = groupCreateTime;
    this.selfRole = selfRole;
    this.groupTopTime = groupTopTime;
    this.groupDoNotDisturb = groupDoNotDisturb;
    this.groupCode = groupCode;
    this.joinAuthType = joinAuthType;
    this.expand1 = expand1;
    this.expand2 = expand2;
    this.expand3 = expand3;
}

/**
 * Leaves the id and strings null, numbers zero, no members and no session.
 */
public ImGroupTable() {
}

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public String getGroupCreator() {
        return groupCreator;
    }

    public void setGroupCreator(String groupCreator) {
        this.groupCreator = groupCreator;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public void setGroupIntroduction(String groupIntroduction) {
        this.groupIntroduction = groupIntroduction;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public int getGroupNumMember() {
        return  groupNumMember;
    }

    public void setGroupNumMember(int groupNumMember) {
        this.groupNumMember = groupNumMember;
    }

    public String getGroupFrozenStatus() {
        return groupFrozenStatus;
    }

    public void setGroupFrozenStatus(String groupFrozenStatus) {
        this.groupFrozenStatus = groupFrozenStatus;
    }

    public String getGroupSecurityKey() {
        return groupSecurityKey;
    }

    public void setGroupSecurityKey(String groupSecurityKey) {
        this.groupSecurityKey = groupSecurityKey;
    }

    public @OrderFlags.SelfRoleMarker
    int getSelfRole() {
        return selfRole;
    }

    public void setSelfRole(@OrderFlags.SelfRoleMarker int selfRole) {
        this.selfRole = selfRole;
    }

    public long getGroupTopTime() {
        return groupTopTime;
    }

    public void setGroupTopTime(long groupTopTime) {
        this.groupTopTime = groupTopTime;
    }

    public @ContactFlags.DoNotDisturbMarker
    int getGroupDoNotDisturb() {
        return groupDoNotDisturb;
    }

    public void setGroupDoNotDisturb(@ContactFlags.DoNotDisturbMarker int groupDoNotDisturb) {
        this.groupDoNotDisturb = groupDoNotDisturb;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ImGroupMemberTable> getGroupMembers() {
        // Only the first call after construction or resetGroupMembers queries; a list set by the
        // Parcel constructor or an earlier load is returned as is, even with no session.
        if (groupMembers == null) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity with no cached list cannot load members, so this throws
            // DaoException instead of returning null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImGroupMemberTableDao targetDao = daoSession.getImGroupMemberTableDao();
            // The query runs outside the lock, so two threads may both query. The re-check inside
            // the lock keeps whichever result is stored first and drops the other, so every caller
            // ends up with one list.
            List<ImGroupMemberTable> groupMembersNew = targetDao
                    ._queryImGroupTable_GroupMembers(userId, groupId);
            synchronized (this) {
                if (groupMembers == null) {
                    groupMembers = groupMembersNew;
                }
            }
        }
        // Callers get the same list object until a reset, so changes made to it are shared but not
        // written to the database.
        return groupMembers;
    }

    /**
     * Returns the cached list without querying or checking the session, so it never throws but
     * gives null when nothing is loaded.
     */
    public List<ImGroupMemberTable> getGroupMembersSafe() {
        return groupMembers;
    }

    public List<ImGroupMemberTable> getGroupMembersSort() {
        // Sorts the cached list in place by ImGroupMemberTable's natural order, so later
        // getGroupMembers and getGroupMembersSafe calls also see it sorted. It throws DaoException
        // under the same conditions as getGroupMembers.
        List<ImGroupMemberTable> tmpGroupMembers = getGroupMembers();
        if (tmpGroupMembers != null) {
            Collections.sort(tmpGroupMembers);
        }
        return tmpGroupMembers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetGroupMembers() {
        // The next getGroupMembers call queries again; getGroupMembersSafe returns null until
        // then.
        groupMembers = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new or from a Parcel must
        // be attached before delete, refresh or update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the stored row, discarding unsaved changes.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both references. After that, delete, refresh, update and
        // getGroupMembers on an unloaded list all throw DaoException.
        myDao = daoSession != null ? daoSession.getImGroupTableDao() : null;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public @OrderFlags.OrderMarker
    int getJoinAuthType() {
        return joinAuthType;
    }

    public void setJoinAuthType(@OrderFlags.OrderMarker int joinAuthType) {
        this.joinAuthType = joinAuthType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof is false for null as well, so the null test only short-circuits.
        if (o == null || !(o instanceof ImGroupTable)){
            return false;
        }
        ImGroupTable groupTable=(ImGroupTable) o;
        // Compares only userId and groupId, ignoring id and every other field, to agree with
        // hashCode; this.userId and this.groupId must be non-null here.
        return this.userId.equals(groupTable.getUserId()) && this.groupId.equals(groupTable.getGroupId());
    }

    @Override
    public int hashCode()
    {
        int result = userId != null ? userId.hashCode() : 0;
        // A null id hashes as 0. For example, a userId hashing to 2 and a groupId hashing to 5
        // give 31 * 2 + 5 = 67.
        return 31 * result + (groupId != null ? groupId.hashCode() : 0);
    }

    public String getExpand1() {
        return this.expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return this.expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public int getExpand3() {
        return this.expand3;
    }

    public void setExpand3(int expand3) {
        this.expand3 = expand3;
    }
}
