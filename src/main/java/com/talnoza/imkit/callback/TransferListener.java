/*
 * Callbacks for an asynchronous file upload: timeout, completion with URL, or status change, each
 * tagged with an id.
 */
package com.talnoza.imkit.callback;

/**
 * 异步文件上传监听
 */
public interface TransferListener {
     void onTimeout(Long id);
     void onComplete(String url, String message, String threadId, Long id);
     void onStatus(int status, Long id, String tag1);
}
