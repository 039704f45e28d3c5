/*
 * Carries a user's dynamic-feed data: the profile fields backgroundPic, photo, sex and userName,
 * plus a list of UserDynamic entries, on top of the status fields inherited from ApiResult. Every
 * field except backgroundPic has both a getter and a setter. toString lists the inherited appName,
 * code, error and success values with this class's fields, then appends super.toString().
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * 用户的动态相关数据
 */
public class UserDynamicResponse extends ApiResult{

    /**
     * Only a getter exists for this field; this class has no setter for it, unlike the other
     * profile fields.
     */
    private String backgroundPic;

    private String photo;

    private int sex;

    private String userName;

    /**
     * Package-private, so code in the same package can reach the list without the accessors; the
     * getter returns this same list, not a copy.
     */
    List<UserDynamic> userDynamicList;

    public List<UserDynamic> getUserDynamicList() {
        return userDynamicList;
    }

    public void setUserDynamicList(List<UserDynamic> userDynamicList) {
        this.userDynamicList = userDynamicList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    @Override
    public String toString() {
        return "UserDynamicResponse{" +
                "appName='" + appName + '\'' +
                ", code=" + code +
                ", error='" + error + '\'' +
                ", success=" + success +
                ", userName='" + userName + '\'' +
                ", sex=" + sex +
                ", photo='" + photo + '\'' +
                ", backgroundPic='" + backgroundPic + '\'' +
                ", userDynamicList=" + userDynamicList +
                "} "+ super.toString();
    }
}
