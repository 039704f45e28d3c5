package com.talnoza.imkit.task;

/**
 * onTimeout gets the request T. onResult and onFailure get the response P.
 */
public interface TaskListener<T,P> {
    void onResult(P data);
    void onStart();
    void onFailure(P data);
    boolean isActive();
    void onTimeout(T data);
    void onFinish();
    void onCancel();

}
