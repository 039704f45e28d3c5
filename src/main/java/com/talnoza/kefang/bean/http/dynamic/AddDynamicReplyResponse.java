/*
 * Read-only result on top of ApiResult. toString lists replyId and isFirstPraised and then appends
 * the base class text.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

/**
 * 添加回复或点赞的结果: 新回复的id, 以及是否是该用户对这条动态的首次点赞
 */
public class AddDynamicReplyResponse extends ApiResult {
    private int replyId;
    private boolean isFirstPraised;

    public int getReplyId() {
        return replyId;
    }

    public boolean isFirstPraised() {
        return isFirstPraised;
    }

    @Override
    public String toString() {
        return "AddDynamicReplyResponse{" +
                "replyId=" + replyId +
                ", isFirstPraised=" + isFirstPraised +
                "} " + super.toString();
    }
}
