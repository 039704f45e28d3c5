/*
 * Gives ValueCallback an empty onValue, so subclasses implement only onResult.
 */
package com.talnoza.imkit.callback;

/**
 * 默认结果返回
 */
public abstract class AbstractResultCallback<T> implements ValueCallback<T> {
    @Override
    public void onValue(T v) {
    }

    public abstract void onResult(T param);
}
