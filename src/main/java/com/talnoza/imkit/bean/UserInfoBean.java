/*
 * Holds one user's profile as a mutable bean: each value sits in its own private field with a
 * plain getter and setter, and toString joins them into one line of text. Most fields are Strings
 * that stay null until set. Only sex is an int and receiveAnonymousMsg a boolean, and they start
 * at Java's defaults of 0 and false. No method parses, checks or converts anything, so dates,
 * flags and ids keep whatever text callers give them.
 */
package com.talnoza.imkit.bean;

public class UserInfoBean {

    /**
     * Nothing ties these String fields together: each setter replaces one reference on its own. A
     * half-filled bean, or one whose partner values and userId disagree, is accepted as it is.
     */
    private String partnerUserId;
    private String partnerRemark;
    private String linkType;
    private String friendTopTime;
    /**
     * Stored as a String rather than a boolean, so any on or off meaning lives in the text that
     * callers compare against; this class never reads it.
     */
    private String doNotDisturb;
    private String userId;
    private String mjdUserId;
    private String mobile;
    /**
     * A primitive int, so a bean whose sex was never set reports 0, and callers cannot tell 0 from
     * unset.
     */
    private int sex;
    private String userName;
    private String prePhoto;
    private String photoStyle;
    private String photo;
    private String favorite;
    private String userSign;
    private String trade;
    private String locationAreaId;
    /**
     * Birthday, zodiac and constellation are stored side by side; none is computed from another
     * here, so they can disagree if set separately.
     */
    private String birthday;
    private String zodiac;
    private String constellation;
    private String userGrade;
    private String gagGlag;
    private String removeGagTime;
    private String registSource;
    private String userComeFrom;
    /**
     * Kept as text with no parsing, so ordering or comparing these times is left to callers. A
     * plain String comparison sorts them correctly only if they all share one fixed-width format.
     */
    private String createTime;
    private String token;
    private String qrCode;
    /**
     * Each area id and its name have separate setters, so keeping areaAName matched to areaAID,
     * and areaBName to areaBID, is up to the caller.
     */
    private String areaAID;
    private String areaBID;
    private String areaAName;
    private String areaBName;
    private String largePhoto;
    /**
     * A primitive boolean, false until set. Its getter uses the is prefix that JavaBean tools
     * expect for booleans; every other getter here uses get.
     */
    private boolean receiveAnonymousMsg;

    public boolean isReceiveAnonymousMsg() {
        return receiveAnonymousMsg;
    }

    public void setReceiveAnonymousMsg(boolean receiveAnonymousMsg) {
        this.receiveAnonymousMsg = receiveAnonymousMsg;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    /**
     * Setters store the given reference as it is, null included, with no trimming or validation;
     * the same holds for every setter below.
     */
    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getPartnerRemark() {
        return partnerRemark;
    }

    public void setPartnerRemark(String partnerRemark) {
        this.partnerRemark = partnerRemark;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getFriendTopTime() {
        return friendTopTime;
    }

    public void setFriendTopTime(String friendTopTime) {
        this.friendTopTime = friendTopTime;
    }

    public String getDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(String doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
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

    public int getSex() {
        return sex;
    }

    /**
     * Any int is stored; no range of allowed values is enforced here.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPrePhoto() {
        return prePhoto;
    }

    public void setPrePhoto(String prePhoto) {
        this.prePhoto = prePhoto;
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

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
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

    public String getRemoveGagTime() {
        return removeGagTime;
    }

    public void setRemoveGagTime(String removeGagTime) {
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token is kept in a plain field and is also written out by toString, so the string form
     * of this bean contains it.
     */
    public void setToken(String token) {
        this.token = token;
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

    public String getLargePhoto() {
        return largePhoto;
    }

    public void setLargePhoto(String largePhoto) {
        this.largePhoto = largePhoto;
    }

    /**
     * Builds the text in field order, with String values in single quotes and sex bare. A null
     * String shows as 'null', so with sex 1 and userName null the output reads sex=1,
     * userName='null'.
     */
    @Override
    public String toString() {
        // largePhoto and receiveAnonymousMsg are not part of the output, so two beans that differ
        // only in those fields give the same text.
        return "UserInfoBean{" +
                "partnerUserId='" + partnerUserId + '\'' +
                ", partnerRemark='" + partnerRemark + '\'' +
                ", linkType='" + linkType + '\'' +
                ", friendTopTime='" + friendTopTime + '\'' +
                ", doNotDisturb='" + doNotDisturb + '\'' +
                ", userId='" + userId + '\'' +
                ", mjdUserId='" + mjdUserId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", userName='" + userName + '\'' +
                ", prePhoto='" + prePhoto + '\'' +
                ", photoStyle='" + photoStyle + '\'' +
                ", photo='" + photo + '\'' +
                ", favorite='" + favorite + '\'' +
                ", userSign='" + userSign + '\'' +
                ", trade='" + trade + '\'' +
                ", locationAreaId='" + locationAreaId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", zodiac='" + zodiac + '\'' +
                ", constellation='" + constellation + '\'' +
                ", userGrade='" + userGrade + '\'' +
                ", gagGlag='" + gagGlag + '\'' +
                ", removeGagTime='" + removeGagTime + '\'' +
                ", registSource='" + registSource + '\'' +
                ", userComeFrom='" + userComeFrom + '\'' +
                ", createTime='" + createTime + '\'' +
                ", token='" + token + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", areaAID='" + areaAID + '\'' +
                ", areaBID='" + areaBID + '\'' +
                ", areaAName='" + areaAName + '\'' +
                ", areaBName='" + areaBName + '\'' +
                '}';
    }
}
