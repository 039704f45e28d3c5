/*
 * Task callback contract: success and error receive the response, and timeOut receives the
 * original request.
 */
package com.talnoza.imkit.task;

public interface TaskCallback<T,P> {
    void success(P data);
    void error(P data);
    void timeOut(T data);
}
