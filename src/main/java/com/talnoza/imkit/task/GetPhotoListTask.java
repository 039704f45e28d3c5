/*
 * Declares a photo-list task with no handling of its own; its second constructor passes an extra
 * true to the AbstractTask constructor, unlike the other tasks here.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.GetPhotoListRequest;
import com.talnoza.imkit.bean.protocol.GetPhotoListResponse;

/**
 * 获取照片列表
 */
@SuppressWarnings("unused")
public class GetPhotoListTask extends AbstractTask<GetPhotoListRequest,GetPhotoListResponse> {

    public GetPhotoListTask() {
    }

    public GetPhotoListTask(String tag, TaskCallback<GetPhotoListRequest, GetPhotoListResponse> callback) {
        super(tag, TYPE_UPDATE,true,callback);
    }
}
