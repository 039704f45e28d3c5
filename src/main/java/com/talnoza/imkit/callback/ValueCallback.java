/*
 * Generic one-method callback that delivers a single value of type T.
 */
package com.talnoza.imkit.callback;

public interface ValueCallback<T> {
    void onValue(T t);
}
