package com.talnoza.imkit.task;

/**
 * An abstract TaskCallback that adds one onResult hook taking the response, for subclasses to
 * implement.
 */
public abstract class SimpleCallback<T,P> implements TaskCallback<T, P> {

    public abstract void onResult(P response);

}
