/*
 * Task that binds the DeletePhotoRequest and DeletePhotoResponse pair with type TYPE_NONE and
 * leaves all reply handling to AbstractTask.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;

public class DeletePhotoTask extends AbstractTask<DeletePhotoRequest, DeletePhotoResponse> {

    public DeletePhotoTask(String taskId, TaskCallback<DeletePhotoRequest, DeletePhotoResponse> callback) {
        super(taskId, TYPE_NONE, callback);
    }

    public DeletePhotoTask() {
        super();
    }
}
