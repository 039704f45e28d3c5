/*
 * Declares the view and presenter for picking a local photo as the new head, built on the shared
 * head presenter contract.
 */
package com.talnoza.kefang.ui.my.head.select;

import android.content.Intent;

import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.PhotoSelectBean;
import com.talnoza.kefang.ui.my.head.HeadContract;
import com.talnoza.kefang.ui.my.head.UploadTarget;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 选择本地照片 上传
 */
public interface PhotoSelectContract {

    interface PhotoSelectView extends BaseView<HeadContract.HeadPresenter> {
        void dismissLoadingWithMode(int mode);

        void initToolbar();

        void initRecycler();

        void showUploadProgress(long progress);

        void showPhotos(List<PhotoSelectBean> images);

        void onUploadResult(UploadTarget image);

        void showUploadError(String message);
    }

    /**
     * Extends HeadContract.HeadPresenter so the activity can hold it as the base presenter and
     * cast it to this type.
     */
    interface PhotoSelectPresenter extends HeadContract.HeadPresenter {
        void handleIntent(Intent intent);

        /**
         * Returns the subscription so the caller owns its cancellation.
         */
        Disposable loadPhotos();
    }
}
