package com.talnoza.comm.download;

import com.talnoza.comm.http.ResultCallback;

/**
 * Only onProgress, onFinished and isCancelled must be implemented; onStart, onMessage, onFinish and
 * onError default to doing nothing.
 */
public abstract class DownloadListener<T> implements ResultCallback<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(T error) {

    }

    /**
     * @param bytesRead     下载进度
     * @param contentLength 文件总大小
     * @param done          是否下载完成
     */
    public abstract void onProgress(long bytesRead, long contentLength, boolean done);


    /**
     * 下载完成
     *
     * @param path 文件存储路径
     */
    public abstract void onFinished(String path);


    /**
     * 判断是否中断下载
     *
     * @return true 为中断下载
     */
    public abstract boolean isCancelled();
}
