/*
 * Contract between the photo viewing and deleting screen and its presenter: the presenter deletes
 * by photo id and reads the launching intent, and the view shows photos from a start index and
 * reacts to a deletion.
 */
package com.talnoza.kefang.ui.space.photo;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.rennemex.PhotoBean;

import java.util.List;

public interface SpacePhotoDeleteContract {

    interface View2 extends BaseView<Presenter> {

        @Override
        void showToast(String info);

        void setTitle(String title);

        void initView();

        void showPhotosAt(int start, List<PhotoBean> selectList);

        void onPhotoDeleted(int position);
    }

    interface Presenter extends BasePresenter {

        void deletePhoto(int position, int photoId);

        void handleResult(Intent data);
    }

}
