/*
 * Thin access layer that forwards album changes to the IM client's user manager for a given user.
 * updatePhotoRank sends a new ordering as Album entries, and deletePhotos sends the ids to remove.
 * Neither returns a result; outcomes arrive only through the supplied TaskCallback.
 */
package com.talnoza.kefang.ui.space.photo;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankRequest;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;

import java.util.List;

public class SpacePhotoModel {

    private static final String TAG = "SpacePhotoModel";

    public void updatePhotoRank(String userId, List<AddPhotoRequest.Album> photoList,
                                TaskCallback<UpdatePhotoRankRequest, UpdatePhotoRankResponse> callback) {
        ImClient.getInstance().getUserManager().updatePhotoRank(userId, photoList, callback);
    }

    public void deletePhotos(String userId, List<Integer> photoIdList,
                             TaskCallback<DeletePhotoRequest, DeletePhotoResponse> callback) {
        ImClient.getInstance().getUserManager().deletePhotos(userId, photoIdList, callback);
        Logger.verbose(TAG, "----" + callback);
    }
}
