/*
 * Reply carrying the stranger link id on top of ApiResult; the field is protected, so subclasses
 * can read it directly.
 */
package com.talnoza.kefang.bean.http.friend;

import com.talnoza.comm.bean.ApiResult;

public class GetAttentionResponse extends ApiResult {
    //与陌生人的关注ID
    protected int strangerLinkId;

    public int getStrangerLinkId() {
        return strangerLinkId;
    }

    public void setStrangerLinkId(int strangerLinkId) {
        this.strangerLinkId = strangerLinkId;
    }
}
