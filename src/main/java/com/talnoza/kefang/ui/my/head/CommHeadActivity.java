/*
 * Base activity for choosing and uploading a user head image, driven by a HeadContract presenter
 * that subclasses must assign to the presenter field. takePhoto and pickFromAlbum record a mode
 * and request permissions. Once permissions are granted, onPermissionsResult either asks the
 * presenter to create a file and call back openCamera, or calls openAlbum. Camera and crop results
 * come back through onActivityResult and go to the presenter, which starts the crop and uploads
 * the cropped file. Album picks enter through onAlbumPicked.
 */
package com.talnoza.kefang.ui.my.head;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.crop.CropActivity;

import java.io.File;
import com.talnoza.imkit.util.image.PhotoUtils;

/**
 * 1 用户选择本地相册或拍照
 * 2 裁剪
 * 3 上传用户头像
 */

public abstract class CommHeadActivity extends BasePermissionAppCompatActivity implements HeadContract.HeadView {

    protected static final String TAG = "CommHeadActivity";

    protected static final int MODE_CAMERA = 1; // 拍照选择
    protected static final int MODE_ALBUM = 2;// 从相册选择
    protected static final int REQUEST_CAMERA = 10;//拍照选择
    protected static final int REQUEST_ALBUM = 11;// 从相册选择
    protected static final int REQUEST_CROP = 12;// 裁剪请求
    /**
     * Shared between the starter methods, getPermissions and onPermissionsResult; any value other
     * than MODE_CAMERA is treated as the album case.
     */
    protected int mode;
    /**
     * Never assigned in this class; onDestroy and every callback dereference it, so a subclass
     * must set it before they run.
     */
    protected HeadContract.HeadPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
    }

    @Override
    protected void onPermissionDenied(String s) {

    }

    @Override
    public String[] getPermissions() {
        String[] strings;
        switch (mode) {
            case MODE_CAMERA:
                // The camera flow also needs storage access, because the photo is written to a
                // file before it is cropped.
                strings = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
        }
        return strings;
    }

    @Override
    public int getPermissionTitleRes() {
        return 0;
    }

    @Override
    public int getPermissionMessageRes() {
        return 0;
    }

    public int getPermissionTipsRes(String permission) {
        return 0;
    }

    @Override
    protected void onPermissionsResult(String... permission) {
        // Continues only when the array is empty; a null or non-empty array ends the request with
        // no action.
        if (permission == null || permission.length > 0) return;// 申请权限被用户拒绝
        if (mode == MODE_CAMERA) {
            presenter.takePhoto();
        } else {
            openAlbum();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress(String message) {
        showLoading(message);
    }

    /**
     * code is a DismissMode: 2 closes the loading dialog as failed.
     */
    @Override
    public void showError(int code) {
        dismissLoadingWithMode(code);
    }

    /**
     * mode must be set before checkPermissions, since getPermissions and onPermissionsResult read
     * it.
     */
    protected void pickFromAlbum() {
        mode = MODE_ALBUM;
        checkPermissions();
    }

    protected void takePhoto() {
        mode = MODE_CAMERA;
        checkPermissions();
    }

    @Override
    public void openCamera(File file) {
        // The file comes from the presenter's takePhoto; the presenter checks that it exists in
        // onPhotoTaken after REQUEST_CAMERA returns.
        Intent intentCaptureImage = PhotoUtils.buildCaptureIntent(this, file);
        startActivityForResult(intentCaptureImage, REQUEST_CAMERA);
    }

    @Override
    public void openAlbum() {

    }

    @Override
    public void startCrop(String path, String out) {
        // The crop screen's output comes back as REQUEST_CROP, handled in onActivityResult below.
        IntentFactory.cropImage(this, path, out, REQUEST_CROP);
    }

    @Override
    public void onImageLoaded(UploadTarget target) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(getApplicationContext(), msg);
    }

    @Override
    public void onCropped(String path) {
    }

    @Override
    public void finishWithResult(Intent data) {
        // With null data, the activity finishes without setting a result, so the caller sees the
        // default cancelled code.
        if (data != null) setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Entry point for album results; a subclass calls it with the chosen path, and the presenter
     * starts the crop when the path is non-empty.
     */
    public void onAlbumPicked(String path) {
        presenter.onAlbumPicked(path);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled camera or crop results are ignored, so no crop or upload starts.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    presenter.onPhotoTaken();
                    break;

                case REQUEST_CROP:
                    // Assumes data is non-null whenever the crop returns RESULT_OK.
                    if (data.hasExtra(CropActivity.OUTPUT_PATH_KEY)) {
                        String cropImageUrl = data.getStringExtra(CropActivity.OUTPUT_PATH_KEY);
                        presenter.onCropResult(cropImageUrl);
                    }
                    break;
            }
        }
    }
}
