/*
 * Reports a task's outcome: the source plus a result on success, or the source alone on failure.
 */
package com.talnoza.imkit.chat.upload;

public interface UploadCallback<T, P> {
    void onSuccess(T source, P result);
    void onFailure(T source);
}
