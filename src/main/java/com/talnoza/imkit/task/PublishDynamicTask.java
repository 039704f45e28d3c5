/*
 * Handles pushed dynamic-publish notices. onReceive casts the raw protocol to
 * PublishDynamicResponse and routes it through handleResponse. handleResponse runs the base
 * receive handling, logs the message and hands successful notices to DynamicNoticeManager.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.PublishDynamicRequest;
import com.talnoza.imkit.bean.protocol.PublishDynamicResponse;
import com.talnoza.imkit.db.dynamic.DynamicNoticeManager;

/**
 * 处理, 动态发布 请求 请求 评论
 */
public class PublishDynamicTask
    extends AbstractTask {
    private static final String TAG = "PublishDynamicTask";

    public PublishDynamicTask() {
    }

    public PublishDynamicTask(String id, TaskCallback<PublishDynamicRequest, PublishDynamicResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    @Override
    protected void onReceive(IMBaseProtocol data) {
        handleResponse((PublishDynamicResponse) data);
    }

    protected void handleResponse(PublishDynamicResponse response) {
        super.onReceive(response);
        Logger.verbose(TAG, "接收到 新动态发布通知 ：" + response);
        // The null check comes after the base call and the log, so a null message still reaches
        // both. Only code 0 goes on to DynamicNoticeManager.
        if (response != null && response.getCode() == 0) {
            DynamicNoticeManager.handleDynamicNotice(response);
        }
    }

}
