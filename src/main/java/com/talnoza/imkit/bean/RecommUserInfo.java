/*
 * Serializable record for one recommended user, including whether they are already followed.
 */
package com.talnoza.imkit.bean;

import java.io.Serializable;

public class RecommUserInfo implements Serializable {
    public String userId;
    public String userName;
    public String photo;
    public String intrLab;
    public String intrLabName;
    public String fans_num;
    public boolean isAttention;
}
