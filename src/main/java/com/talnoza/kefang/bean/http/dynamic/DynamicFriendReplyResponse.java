/*
 * Carries an ArrayList of DynamicReply items on top of the ApiResult fields.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.ArrayList;

public class DynamicFriendReplyResponse extends ApiResult {

    /**
     * Its accessors are named getDynamicReply and setDynamicReply, although the field is
     * dynamicFriendReply.
     */
    private ArrayList<DynamicReply> dynamicFriendReply;

    public ArrayList<DynamicReply> getDynamicReply() {
        return dynamicFriendReply;
    }

    public void setDynamicReply(ArrayList<DynamicReply> dynamicFriendReply) {
        this.dynamicFriendReply = dynamicFriendReply;
    }

    @Override
    public String toString() {
        return "DynamicFriendReplyResponse{" +
                "dynamicFriendReply=" + dynamicFriendReply +
                "} " + super.toString();
    }
}
