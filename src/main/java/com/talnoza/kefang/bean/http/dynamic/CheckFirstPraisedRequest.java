/*
 * Holds a single long reply id, set through the constructor or the setter and printed by toString.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class CheckFirstPraisedRequest {
    /**
     * Declared long, while DeleteReplyRequest and DynamicReply carry reply ids as int.
     */
    private long dynamicReplyId;//回复id

    public CheckFirstPraisedRequest(long dynamicReplyId) {

        this.dynamicReplyId = dynamicReplyId;
    }

    public long getDynamicReplyId() {
        return dynamicReplyId;
    }

    public void setDynamicReplyId(long dynamicReplyId) {
        this.dynamicReplyId = dynamicReplyId;
    }

    @Override
    public String toString() {
        return "CheckFirstPraisedRequest{" +
                "dynamicReplyId=" + dynamicReplyId +
                '}';
    }
}
