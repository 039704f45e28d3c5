/*
 * Carries a list of DynamicReply items on top of the ApiResult fields. toString prints the list,
 * then the inherited ApiResult text.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class DynamicAllReplyResponse extends ApiResult {

    /**
     * Package-private rather than private, so classes in this package can read it directly.
     */
    List<DynamicReply> dynamicReply;

    public List<DynamicReply> getDynamicReply() {
        return dynamicReply;
    }

    public void setDynamicReply(List<DynamicReply> dynamicReply) {
        this.dynamicReply = dynamicReply;
    }

    @Override
    public String toString() {
        return "DynamicAllReplyResponse{" +
                "dynamicReply=" + dynamicReply +
                "} " + super.toString();
    }
}
