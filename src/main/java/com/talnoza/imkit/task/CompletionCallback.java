package com.talnoza.imkit.task;

/**
 * All three outcomes lead to onCompleted(), and their data is dropped.
 */
public abstract class CompletionCallback<T, P> implements TaskCallback<T, P> {

    @Override
    public void success(P data) {
        onCompleted();
    }

    @Override
    public void error(P data) {
        onCompleted();
    }

    @Override
    public void timeOut(T data) {
        onCompleted();
    }

    public abstract void onCompleted();

}
