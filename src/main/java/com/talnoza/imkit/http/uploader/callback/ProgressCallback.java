/*
 * Declares the listener that receives an upload task together with its ProgressModel.
 */
package com.talnoza.imkit.http.uploader.callback;

import com.talnoza.imkit.http.uploader.bean.ProgressModel;
import com.talnoza.imkit.http.uploader.bean.UploadTask;

/**
 * 进度回调
 */
public interface ProgressCallback<T1 extends UploadTask, T2 extends ProgressModel> {
    void onProgress(T1 task, T2 progressBean);
}
