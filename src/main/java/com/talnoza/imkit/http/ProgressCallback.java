/*
 * Listener told of a start, integer progress, and success with a file code.
 */
package com.talnoza.imkit.http;

public interface ProgressCallback {

    void onStart();

    void onSuccess(String fileCode);

    void onProgress(int progress);
}
