package com.talnoza.imkit.task;

/**
 * onRequest gets the request T. onResponse (a push) and onSuccessResponse (the reply to a sent request)
 * get the response P.
 */
public interface TaskListener<T,P> {
    void onResponse(P data);
    void onStart();
    void onSuccessResponse(P data);
    boolean isSendBlocked();
    void onRequest(T data);
    void onFinish();
    void onCancel();

}
