/*
 * Declares the upload contract: the presenter turns a list of ImageItem into an Observable that
 * emits a list of UploadTarget, which CommHeadPresenter subscribes to using the first element. The
 * view adds nothing beyond BaseView.
 */
package com.talnoza.kefang.ui.my.head;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * 文件上传
 */

public interface UploadContract {
    interface UploadPresenter extends BasePresenter {

        Observable<List<UploadTarget>> upload(List<ImageItem> items);
    }

    interface UploadView extends BaseView<UploadPresenter> {
    }
}
