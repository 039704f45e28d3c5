/*
 * Holds one user's profile as a greenDAO entity: plain fields filled by the all-arguments
 * constructor or by setters, plus a lazily loaded list of ImFriendsTable rows linked by userId.
 * The entity stays detached until __setDaoSession receives a non-null DaoSession. That call stores
 * both the session and this type's own DAO. Until then, delete, refresh, update and a first
 * getFriends call all throw DaoException. clone gives a shallow copy through SuperTable, so a copy
 * shares the session, the DAO and any loaded friends list with its source.
 */
package com.talnoza.imkit.db.bean;

import com.talnoza.im.dao.DaoSession;
import com.talnoza.im.dao.ImFriendsTableDao;
import com.talnoza.im.dao.ImUserInfoTableDao;
import com.talnoza.imkit.constants.ContactFlags;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Implements SuperTable with its own type, so clone returns ImUserInfoTable without a cast at call
 * sites. SuperTable extends Cloneable, which is what lets super.clone succeed here.
 */
public class ImUserInfoTable implements SuperTable<ImUserInfoTable>{

    @Override
    public ImUserInfoTable clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one, so the friends list, daoSession and myDao end up
        // shared between the copy and the source. A list loaded before cloning is the same object
        // in both. resetFriends on one copy clears only that copy's field.
        return (ImUserInfoTable) super.clone();
    }

    @Override
    public String toString() {
        // Reads the friends field directly rather than calling getFriends, so logging never
        // triggers a query and prints null until the relation has been loaded. expand1 and expand2
        // are not included.
        return "ImUserInfoTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", mjdUserId='" + mjdUserId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", userName='" + userName + '\'' +
                ", photoStyle='" + photoStyle + '\'' +
                ", label='" + label + '\'' +
                ", photo='" + photo + '\'' +
                ", prePhoto='" + prePhoto + '\'' +
                ", trade='" + trade + '\'' +
                ", locationAreaId='" + locationAreaId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", zodiac='" + zodiac + '\'' +
                ", constellation='" + constellation + '\'' +
                ", userGrade='" + userGrade + '\'' +
                ", gagGlag='" + gagGlag + '\'' +
                ", removeGagTime=" + removeGagTime +
                ", registSource='" + registSource + '\'' +
                ", userComeFrom='" + userComeFrom + '\'' +
                ", createTime=" + createTime +
                ", qrCode='" + qrCode + '\'' +
                ", areaAID='" + areaAID + '\'' +
                ", areaBID='" + areaBID + '\'' +
                ", areaAName='" + areaAName + '\'' +
                ", areaBName='" + areaBName + '\'' +
                ", skipStrangerMsg=" + skipStrangerMsg +
                ", myDao=" + myDao +
                ", friends=" + friends +
                ", daoSession=" + daoSession +
                '}';
    }

    /**
     * Boxed so it can be null on an entity that has not been given a key; the no-argument
     * constructor leaves it null.
     */
    private Long id;
    /** 用户id */
    private String userId;
    /** 平台用户id */
    private String mjdUserId;
    /** 用户手机号码 */
    private String mobile;
    /** 性别 */
    private @ContactFlags.SexMarker int sex;
    /** 用户名字 */
    private String userName;
    /** 头像类型 */
    private String photoStyle;
    /** 用户头像标签 */
    private String label;
    /** 用户头像 */
    private String photo;
    /** 前缀 */
    private String prePhoto;
    /** 行业 */
    private String trade;
    /** 所在区域 */
    private String locationAreaId;
    /** 生日 */
    private String birthday;
    /** 十二生肖 */
    private String zodiac;
    /** 星座 */
    private String constellation;
    /** 个人成长级别 */
    private String userGrade;
    /** 禁言标志 */
    private String gagGlag;
    /** 禁言解除时间 */
    private long removeGagTime;
    /** 用户注册来源 */
    private String registSource;
    /** 用户来源 */
    private String userComeFrom;
    /** 信息从什么时候取得  */
    private long createTime;
    /** 平台账号 */
    private String qrCode;
    /**
     * 用户地址A区，存id
     */
    private String areaAID;
    /**
     * 用户地址B区，存id
     */
    private String areaBID;
    /**
     * 用户地址A区，存name
     */
    private String areaAName;
    /**
     * 用户地址B区，存name
     */
    private String areaBName;

    /**
     * Primitive, so a default-constructed entity starts with false. Its getter is
     * getSkipStrangerMsg rather than an is-prefixed name.
     */
    private boolean skipStrangerMsg;

    /** used to resolve relations */
    private transient DaoSession daoSession;

    /** used for active entity operations */
    private transient ImUserInfoTableDao myDao;

    /**
     * Cache for getFriends: null means not loaded yet, and resetFriends puts it back to null to
     * force a fresh query.
     */
    private List<ImFriendsTable> friends;

    /**
     * expand1 and expand2 carry no rule in this class; only the constructor and their own getters
     * and setters touch them.
     */
    private String expand1;

    private String expand2;
    /**
     * Assigns every data field in parameter order but leaves friends, daoSession and myDao unset,
     * so an entity built here is detached until __setDaoSession runs. sex arrives as a plain int
     * without the SexMarker annotation that the setter carries, so no annotation check applies on
     * this path.
     */
    public ImUserInfoTable(Long id, String userId, String mjdUserId, String mobile, int sex, String userName, String photoStyle, String label
                           , String photo, String prePhoto, String trade, String locationAreaId, String birthday, String zodiac
                           , String constellation, String userGrade, String gagGlag, long removeGagTime, String registSource
                           , String userComeFrom, long createTime, String qrCode, String areaAID, String areaBID, String areaAName, String areaBName
                            , boolean skipStrangerMsg, String expand1, String expand2) {
        this.id = id;
        this.userId = userId;
        this.mjdUserId = mjdUserId;
        this.mobile = mobile;
        this.sex = sex;
        this.userName = userName;
        this.photoStyle = photoStyle;
        this.label = label;
        this.photo = photo;
        this.prePhoto = prePhoto;
        this.trade = trade;
        this.locationAreaId = locationAreaId;
        this.birthday = birthday;
        this.zodiac = zodiac;
        this.constellation = constellation;
        this.userGrade = userGrade;
        this.gagGlag = gagGlag;
        this.removeGagTime = removeGagTime;
        this.registSource = registSource;
        this.userComeFrom = userComeFrom;
        this.createTime = createTime;
        this.qrCode = qrCode;
        this.areaAID = areaAID;
        this.areaBID = areaBID;
        this.areaAName = areaAName;
        this.areaBName = areaBName;
        this.skipStrangerMsg = skipStrangerMsg;
        this.expand1 = expand1;
        this.expand2 = expand2;
    }

    /**
     * Leaves every field at its Java default: null references, 0 for sex, removeGagTime and
     * createTime, and false for skipStrangerMsg.
     */
    public ImUserInfoTable() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMjdUserId() {
        return mjdUserId;
    }

    public void setMjdUserId(String mjdUserId) {
        this.mjdUserId = mjdUserId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The annotation marks sex as limited to what ContactFlags.SexMarker allows; the field itself
     * accepts any int.
     */
    public @ContactFlags.SexMarker int getSex() {
        return sex;
    }

    public void setSex(@ContactFlags.SexMarker int sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoStyle() {
        return photoStyle;
    }

    public void setPhotoStyle(String photoStyle) {
        this.photoStyle = photoStyle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getLocationAreaId() {
        return locationAreaId;
    }

    public void setLocationAreaId(String locationAreaId) {
        this.locationAreaId = locationAreaId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(String userGrade) {
        this.userGrade = userGrade;
    }

    public String getGagGlag() {
        return gagGlag;
    }

    public void setGagGlag(String gagGlag) {
        this.gagGlag = gagGlag;
    }

    public long getRemoveGagTime() {
        return removeGagTime;
    }

    public void setRemoveGagTime(long removeGagTime) {
        this.removeGagTime = removeGagTime;
    }

    public String getRegistSource() {
        return registSource;
    }

    public void setRegistSource(String registSource) {
        this.registSource = registSource;
    }

    public String getUserComeFrom() {
        return userComeFrom;
    }

    public void setUserComeFrom(String userComeFrom) {
        this.userComeFrom = userComeFrom;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getAreaAID() {
        return areaAID;
    }

    public void setAreaAID(String areaAID) {
        this.areaAID = areaAID;
    }

    public String getAreaBID() {
        return areaBID;
    }

    public void setAreaBID(String areaBID) {
        this.areaBID = areaBID;
    }

    public String getAreaAName() {
        return areaAName;
    }

    public void setAreaAName(String areaAName) {
        this.areaAName = areaAName;
    }

    public String getAreaBName() {
        return areaBName;
    }

    public void setAreaBName(String areaBName) {
        this.areaBName = areaBName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ImFriendsTable> getFriends() {
        // Only the first call, or the first after resetFriends, runs a query. Once the field is
        // set the session is not consulted, so a loaded list is returned even from a detached
        // entity.
        if (friends == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Friends are matched by userId, not by the numeric id, so userId must be set before
            // the first call; otherwise the query is passed null.
            ImFriendsTableDao targetDao = daoSession.getImFriendsTableDao();
            List<ImFriendsTable> friendsNew = targetDao._queryImUserInfoTable_Friends(userId);
            // The query runs outside the lock, and the lock only guards the assignment. When two
            // threads load at once, the first list stored is kept and the other result is dropped,
            // so every caller gets the stored list.
            synchronized (this) {
                if (friends == null) {
                    friends = friendsNew;
                }
            }
        }
        return friends;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFriends() {
        // Synchronized on this, the same monitor getFriends uses for its assignment, so a reset
        // cannot interleave with storing a freshly loaded list.
        friends = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a session. The same guard protects
        // refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Hands this entity to its DAO, which deletes the row matching its key.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's fields from the stored row, replacing any values set since the
        // last write.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row with this entity's key. Changes made to the
        // friends list are not part of this write.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao is cleared together with the session. Later
        // delete, refresh and update calls then throw, and a friends list that was not yet loaded
        // cannot be fetched.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getImUserInfoTableDao() : null;
    }

    public String getPrePhoto() {
        return prePhoto;
    }

    public void setPrePhoto(String prePhoto) {
        this.prePhoto = prePhoto;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getSkipStrangerMsg() {
        return skipStrangerMsg;
    }

    public void setSkipStrangerMsg(boolean skipStrangerMsg) {
        this.skipStrangerMsg = skipStrangerMsg;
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
}
