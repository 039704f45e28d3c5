/*
 * Presenter for viewing and deleting single photos. The constructor registers itself with the view
 * and calls initView at once, so the view must be ready for both calls. handleResult reads the
 * start index and photo list from the intent, drops a trailing add placeholder, and shows the
 * photos with an "index/total" title. deletePhoto shows loading, sends a one-id delete through
 * PhotoModel2 for the logged-in user, and reports back through onPhotoDeleted or a toast. start
 * and destroy do nothing.
 */
package com.talnoza.kefang.ui.space.photo;

import android.content.Intent;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.photo.PhotoModel2;
import com.rennemex.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看/删除照片
 */
public class SpacePhotoDeletePresenter implements SpacePhotoDeleteContract.Presenter {

    private static final String TAG = "SpacePhotoDeletePresenter";

    private SpacePhotoDeleteContract.View2 view;

    /**
     * Network access for deletion; created in the constructor and used only by deletePhoto.
     */
    private PhotoModel2 model;

    public SpacePhotoDeletePresenter(SpacePhotoDeleteContract.View2 view) {
        this.view = view;
        model = new PhotoModel2();

        view.setPresenter(this);
        view.initView();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void handleResult(Intent data) {
        // Defaults to index 0 when the extra is absent.
        int position = data.getIntExtra("currentIndex", 0);
        ArrayList<PhotoBean> list = data.getParcelableArrayListExtra("photoDeleteList");
        // 剔除"加"item
        if (list == null) {
            list = new ArrayList<>();
        } else {
            // Only the last element is checked for the placeholder path.
            int size = list.size();
            boolean hasAddItem = "#{ADD}#".equals(list.get(size - 1).getPath());
            if (hasAddItem) {
                list.remove(size - 1);
            }
        }

        view.showPhotosAt(position, list);
        // Shown one-based: position 2 in a 5-photo list gives "3/5".
        view.setTitle((position + 1) + "/" + list.size());
    }

    @Override
    public void deletePhoto(final int position, int photoId) {

        view.showLoading("");
        List<Integer> deleteList = new ArrayList<>();
        deleteList.add(photoId);
        model.deletePhotos(ImClient.getInstance().getUserId(), deleteList,
                new ResponseCallback<DeletePhotoRequest, DeletePhotoResponse>(view) {
                    @Override
                    public void error(DeletePhotoResponse request) {
                        onDeleteError(request);
                    }

                    @Override
                    public void success(DeletePhotoResponse request) {
                        onDeleteSuccess(request);
                    }

                    // The base class's success handling runs before the view is told which
                    // position was deleted; a null view skips the update.
                    public void onDeleteSuccess(DeletePhotoResponse result) {
                        super.success(result);
                        Logger.verbose(TAG, "" + result);
                        if (view != null) {
                            view.onPhotoDeleted(position);
                        }
                    }

                    // The base class's error handling runs first; the warning and toast happen
                    // only while a view is present.
                    public void onDeleteError(DeletePhotoResponse result) {
                        super.error(result);
                        if (view != null) {
                            Logger.warn(TAG, " error -->" + result);
                            view.showToast("");
                        }
                    }
                });
    }
}
