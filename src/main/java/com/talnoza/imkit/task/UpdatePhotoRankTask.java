/*
 * A TYPE_UPDATE task that adds no handling of its own: its request is resent every RETRY_INTERVAL
 * ticks until answered, and results go to the callback.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.UpdatePhotoRankRequest;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;

public class UpdatePhotoRankTask extends AbstractTask<UpdatePhotoRankRequest, UpdatePhotoRankResponse> {

    public UpdatePhotoRankTask() {
    }

    public UpdatePhotoRankTask(String taskId, TaskCallback<UpdatePhotoRankRequest, UpdatePhotoRankResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }
}
