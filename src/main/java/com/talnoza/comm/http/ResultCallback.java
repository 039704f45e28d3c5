package com.talnoza.comm.http;

/**
 * Generic request callback: onData receives the typed result and onMessage a text message.
 */
public interface ResultCallback<T> {
    void onStart();

    void onData(T var);

    void onMessage(String msg);

    void onFinish();
}
