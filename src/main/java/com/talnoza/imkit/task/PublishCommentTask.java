/*
 * Handles comment-publish protocol messages as an update task. After the base class has processed
 * a response, it logs whether the message was the reply to our own publish or an incoming notice.
 * It then passes the message to DynamicNoticeManager.handleCommentNotice to update the stored
 * comment notices.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.db.dynamic.DynamicNoticeManager;

/**
 * 处理, 动态评论 发布 请求 请求 评论
 */
public class PublishCommentTask
    extends AbstractTask<PublishCommentRequest, PublishCommentResponse> {
    private static final String TAG = "PublishCommentTask";

    public PublishCommentTask() {
    }

    public PublishCommentTask(String id, TaskCallback<PublishCommentRequest, PublishCommentResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(final PublishCommentResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        // isResponse changes only the log text. Every response goes to handleCommentNotice,
        // whatever its code.
        if (isResponse) {
            Logger.verbose(TAG, "发布 新 评论相关 通知成功 ：" + response);
        } else {
            Logger.verbose(TAG, "接收到 新 评论相关 通知 ：" + response);
        }
        DynamicNoticeManager.handleCommentNotice(response);
    }

}
