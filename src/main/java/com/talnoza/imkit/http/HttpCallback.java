/*
 * Lifecycle callbacks for a tagged HTTP request: start, progress, error and finish.
 */
package com.talnoza.imkit.http;

public interface HttpCallback {

    void onStart();

    void onProgress(int progress);

    //注意:处理异常
    void onError(int errorCode, String... msg);

    void onFinish();

    /**
     * @return  请求TAG
     */
    String getTag();
}
