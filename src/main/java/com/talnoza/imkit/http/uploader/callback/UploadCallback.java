/*
 * Declares the listener for an upload task's outcome: the token on success, or the exception on
 * failure.
 */
package com.talnoza.imkit.http.uploader.callback;

import com.talnoza.imkit.http.uploader.bean.UploadTask;
import com.talnoza.imkit.http.uploader.bean.UploadToken;

public interface UploadCallback<T1 extends UploadTask, T2 extends UploadToken> {
    /**
     * 上传成功
     */
    void onSuccess(T1 task, T2 uploadToken);

    /**
     * 上传失败
     */
    void onFailure(T1 task, Exception ex);
}
