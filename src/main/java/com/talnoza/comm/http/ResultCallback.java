package com.talnoza.comm.http;

/**
 * Generic request callback: onError receives the failure and onMessage a text message.
 */
public interface ResultCallback<T> {
    void onStart();

    void onError(T error);

    void onMessage(String msg);

    void onFinish();
}
