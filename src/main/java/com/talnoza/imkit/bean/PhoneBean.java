/*
 * Plain holder for one user's id, name, mobile and photo.
 */
package com.talnoza.imkit.bean;

public class PhoneBean {
    public String userId;
    public String userName;
    public String mobile;
    public String photo;
}
