/*
 * Declares a dynamic-list request task that adds no handling of its own; all behaviour comes from
 * AbstractTask.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse;

@SuppressWarnings("unused")
public class GetMyNotSeeDynamicListTask extends AbstractTask<GetMyNotSeeDynamicListRequest,GetMyNotSeeDynamicListResponse> {

    public GetMyNotSeeDynamicListTask() {
    }


    public GetMyNotSeeDynamicListTask(String tag, TaskCallback<GetMyNotSeeDynamicListRequest, GetMyNotSeeDynamicListResponse> callback) {
        // Passes TYPE_NONE where the other tasks here pass TYPE_UPDATE.
        super(tag, TYPE_NONE, callback);
    }
}
