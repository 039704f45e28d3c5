/*
 * A task for the list of users who are blocked from seeing my posts. It adds no response handling
 * of its own and registers with TYPE_NONE, while its sibling tasks use TYPE_UPDATE.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListResponse;

/**
 * 不让她看我动态
 */

public class GetCannotSeeMyDynamicListTask extends AbstractTask<GetCannotSeeMyDynamicListRequest, GetCannotSeeMyDynamicListResponse> {

    public GetCannotSeeMyDynamicListTask() {
    }

    public GetCannotSeeMyDynamicListTask(String taskId, TaskCallback<GetCannotSeeMyDynamicListRequest, GetCannotSeeMyDynamicListResponse> callback) {
        super(taskId, TYPE_NONE, callback);
    }
}
