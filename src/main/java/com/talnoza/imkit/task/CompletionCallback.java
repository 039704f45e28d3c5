package com.talnoza.imkit.task;

/**
 * All three outcomes lead to onComplete(), and their data is dropped.
 */
public abstract class CompletionCallback<T, P> implements TaskCallback<T, P> {

    @Override
    public void success(P data) {
        onComplete();
    }

    @Override
    public void error(P data) {
        onComplete();
    }

    @Override
    public void timeOut(T data) {
        onComplete();
    }

    public abstract void onComplete();

}
