/*
 * User base information holding only a user id.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 用户基础信息
 */
public class BaseUser {

    /**
     * Has a getter and no setter in this class.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}
