/*
 * Pairs the head image presenter, which sequences capture or pick, crop, upload and result, with
 * the view, which carries out the Android work such as opening the camera, launching the crop,
 * showing progress and finishing.
 */
package com.talnoza.kefang.ui.my.head;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

import java.io.File;

public interface HeadContract {
    interface HeadPresenter extends BasePresenter {
        void buildResult(Intent intent);

        void attachView(HeadView view);

        void takePhoto();

        void pickFromAlbum();

        void onPhotoTaken();

        void onCropResult(String path);

        void onAlbumPicked(String path);

        void uploadImage(String imagePath);

        void deleteFile(File file);
    }

    interface HeadView extends BaseView<HeadPresenter> {
        void showProgress(String message);
        /**
         * code 2 is the failed upload case sent by CommHeadPresenter.
         */
        void showError(int code);

        void openCamera(File file);

        /**
         * toPath is the crop output location chosen by the presenter, ImConstants.PHOTO_DIR in
         * CommHeadPresenter.
         */
        void startCrop(String fromPath, String toPath);

        void onCropped(String path);

        void onImageLoaded(UploadTarget target);

        void finishWithResult(Intent intent);

        void showToast(String msg);

        void openAlbum();

    }
}
