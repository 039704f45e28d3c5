/*
 * Contract for the album sheet. The presenter loads, uploads, deletes, reorders and refreshes
 * photos for the view's user, and the view renders lists, opens the preview and selector screens,
 * and applies single removals. getHostActivity and getFragment give the presenter a host for
 * launching screens, and getUserId says whose album is shown.
 */
package com.talnoza.kefang.ui.space.photo;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.rennemex.PhotoBean;

import java.util.List;

public interface SpacePhotoListContract {

    interface View2 extends BaseView<Presenter> {

        @Override
        void showToast(String info);

        Activity getHostActivity();

        String getUserId();

        void showPhotos(List<PhotoBean> photoList);

        void openPhotoPreview(int position);

        void openPhotoSelector();

        void removePhotoAt(int position);

        void onOrderSaved();

        Fragment getFragment();

        /** A request ended (state 1 saved, 2 failed): loading is hidden. */
        void onRequestFinished(int state);
    }

    interface Presenter extends BasePresenter {
        void start();

        void destroy();


        /**
         * local is the current photo list and selected the newly picked photos.
         */
        void uploadPhotos(List<PhotoBean> local, List<PhotoBean> selected);

        /**
         * photoId is the server-side id, while position is the row to remove once the delete
         * succeeds.
         */
        void deletePhoto(int position, int photoId);

        void setPhotos(List<PhotoBean> photos);

        void release();

        void selectPhotos();

        void savePhotoOrder(List<PhotoBean> photos);

        void refreshPhotos();
    }

}
