package com.talnoza.imkit.task;

/**
 * success and error do nothing by default. The paged list tasks call onCompleted after the last page
 * and onHandlerError on a failed code.
 */
public abstract class AbstractTaskCallback<T, P> implements TaskCallback<T, P> {

    @Override
    public void success(P data) {

    }

    @Override
    public void error(P data) {

    }

    /**
     * The timed-out request is dropped, and only onHandlerError is called.
     */
    @Override
    public void timeOut(T data) {
        onHandlerError();
    }

    public abstract void onCompleted();

    public abstract void onHandlerError();

}
