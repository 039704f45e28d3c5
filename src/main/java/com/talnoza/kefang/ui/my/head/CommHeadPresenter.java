/*
 * Drives the head image flow for a HeadView: a camera or album source is sent to the crop screen,
 * the cropped file is uploaded through the inherited upload(), and the first returned target is
 * kept for buildResult. photoFile links takePhoto to onPhotoTaken and is deleted after the crop
 * result. Every path dereferences view, so attachView must be called first.
 */
package com.talnoza.kefang.ui.my.head;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 1 拍照上传图片
 * 2.头像裁剪
 * 3 头像上传
 */

public class CommHeadPresenter extends CommPhotoUploadPresenter implements HeadContract.HeadPresenter {

    private final static String TAG = "CommHeadPresenter";
    /**
     * Set after a successful upload; buildResult adds its full code only when this is non-null.
     */
    protected UploadTarget userHead;
    private HeadContract.HeadView view;
    private File photoFile;
    /**
     * Holds the crop output directory while a crop is pending, then the cropped file's path once
     * onCropResult runs.
     */
    private String currentPath;

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        photoFile = null;
    }

    /**
     * 回传参数到对应的view中
     *
     * @param result 结果Intent
     */
    @Override
    public void buildResult(Intent result) {
        if (userHead != null && result != null) {
            // Returns the full-size code under "userHead"; the thumbnail code is not sent.
            result.putExtra("userHead", userHead.getFullCode());
            view.finishWithResult(result);
        } else {
            view.finishWithResult(null);
        }
    }

    @Override
    public void takePhoto() {
        // Named by the current time in milliseconds, so successive photos get distinct files in
        // ImConstants.PHOTO_DIR.
        photoFile = new File(ImConstants.PHOTO_DIR + System.currentTimeMillis() + ".jpg");
        view.openCamera(photoFile);
    }

    @Override
    public void pickFromAlbum() {
        Logger.verbose(TAG, "to local photo select !");
        view.openAlbum();
    }

    @Override
    public void onPhotoTaken() { // 裁剪拍完照的图片
        // A cancelled or failed capture leaves the file missing, and no crop is started.
        if (photoFile != null && photoFile.exists()) {
            Logger.verbose(TAG, "拍照成功---准备裁剪");
            currentPath = ImConstants.PHOTO_DIR;
            view.startCrop(photoFile.getAbsolutePath(), currentPath);
        }
    }

    @Override
    public void onCropResult(String path) {// 拍照选择/本地选择 返回路径后;拿到路径后 就是上传头像了
        currentPath = path;
        if (new File(currentPath).exists()) {
            Logger.verbose(TAG, "裁剪成功 -----" + currentPath);
            // Upload runs asynchronously; onCropped is told right away, before the upload
            // finishes.
            uploadImage(path);
            view.onCropped(path);
        } else {
            Logger.warn(TAG,""+" 裁剪失败==>" + currentPath);
            view.showToast("裁剪失败");
        }
        // The raw camera file is removed whether or not the crop succeeded; for album picks
        // photoFile is null here.
        deleteFile(photoFile);
        photoFile = null;
    }

    @Override
    public void onAlbumPicked(String path) {
        Logger.verbose(TAG, "选择本地相册结果 :" + path);
        if (!TextUtils.isEmpty(path)) {
            currentPath = ImConstants.PHOTO_DIR;
            view.startCrop(path, currentPath);
        }
    }


    @Override
    public void uploadImage(final String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.warn(TAG," upload file path is null :" + path);
            return;
        }

        // The path is wrapped as a one-element ImageItem list, because upload() takes a list.
        List<ImageItem> list = new ArrayList<ImageItem>();
        list.add(new ImageItem() {
            @Override
            public String getPath() {
                return path;
            }
        });
        Logger.verbose(TAG, "upload user photo :" + path);
        upload(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UploadTarget>>() {
            @Override
            public void accept(List<UploadTarget> results) throws Exception {
                Logger.verbose(TAG, "upload user head success :" + results);
                // Only the first target is used; an empty or null list is reported with code 2,
                // which closes the loading dialog as failed.
                if (results != null && results.size() > 0) {
                    Logger.verbose(TAG, "upload user head success :" + results.get(0).getFullCode() + "," + results.get(0).getThumbCode());
                    handleUploadResult(results.get(0));

                } else {
                    view.showError(2);
                }
                // The cropped file is deleted after either outcome, so a retry needs a new crop.
                deleteFile(new File(path));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showError(2);
                view.showToast("上传头像失败");
                deleteFile(new File(path));
                if (throwable != null) {
                    Logger.warn(TAG, " upload user head error ===> ");
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * The first uploaded target; SelectUserHeadPresenter hands it to its view instead.
     */
    public void handleUploadResult(UploadTarget target) {
        setUserHead(target);
    }

    public void setUserHead(UploadTarget userHead) {
        this.userHead = userHead;
    }

    @Override
    public void deleteFile(File file) {
        // Deletion runs asynchronously, so the file may still exist when this returns.
        FileUtils.deleteFileAsync(file);
    }

    @Override
    protected void showLoading() {
        view.showProgress("头像上传中...");
    }

    @Override
    protected Bitmap loadBitmap(String path, int widthScale) {
        // SCALE_SMALL (the thumbnail) loads a 100 x 100 decode; any other value loads the image at its own size.
        if (widthScale == UploadTarget.ScaleMode.SCALE_SMALL) {
            return ImageLoader2.getInstance().loadBitmapDimensions(view.getContext(), path, 100, 100);
        } else {
            return ImageLoader2.getInstance().loadBitmapFromUrl(view.getContext(), path);
        }
    }

    @Override
    protected void onImagesScaled(UploadTarget target, Bitmap big, Bitmap small) {

    }

    @Override
    public void attachView(HeadContract.HeadView view) {
        // Must come before any other call, since view is otherwise null.
        this.view = view;
    }
}
