/*
 * Two-outcome result callback: a typed value on success, a message string on error.
 */
package com.talnoza.imkit.presenter;

public interface Callback<T> {
    void onSuccess(T t);

    void onError(String message);
}
