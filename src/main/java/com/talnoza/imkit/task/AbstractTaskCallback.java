package com.talnoza.imkit.task;

/**
 * success and error do nothing by default. This class never calls onSuccess.
 */
public abstract class AbstractTaskCallback<T, P> implements TaskCallback<T, P> {

    @Override
    public void success(P data) {

    }

    @Override
    public void error(P data) {

    }

    /**
     * The timed-out request is dropped, and only onTimeout is called.
     */
    @Override
    public void timeOut(T data) {
        onTimeout();
    }

    public abstract void onSuccess();

    public abstract void onTimeout();

}
