/*
 * Declares the view and presenter pair of the file picker: the view receives the loaded list and
 * preview or progress calls, and the presenter handles selection, preview and loading for a given
 * PhotoSelect.
 */
package com.talnoza.im.ui.activity.file;

import android.support.v4.app.FragmentActivity;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;

import java.util.List;

public class FileContract {

    interface FileView extends BaseView<FilePresenter> {

        void setPhotoList(List<PhotoBean> photoList);

        void openPreview(int position);

        void showProgress();

        void hideProgress();

        /**
         * Lets the presenter reach the fragment's activity.
         */
        FragmentActivity getActivity();
    }


    interface FilePresenter extends BasePresenter {

        void selectPhoto(int position);

        void previewPhoto(PhotoBean photoBean, int position);

        void loadPhotos(PhotoSelect photoSelect);
    }
}
