/*
 * Receives the periodic verdict on whether the send queue drains fast enough.
 */
package com.talnoza.im.call.queue;

/**
 * 类描述: 速度回调监听
 */
public interface SpeedListener{
    void onGoodSpeed();
    void onBadSpeed();
}
