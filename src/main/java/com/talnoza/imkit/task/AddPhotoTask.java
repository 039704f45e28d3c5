package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.AddPhotoResponse;

/**
 * 添加照片功能
 */

public class AddPhotoTask extends AbstractTask<AddPhotoRequest, AddPhotoResponse> {
    public AddPhotoTask() {
    }

    /**
     * Adds no handling of its own; all response handling is inherited.
     */
    public AddPhotoTask(String taskId, TaskCallback<AddPhotoRequest,
            AddPhotoResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

}
