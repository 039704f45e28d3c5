/*
 * Callback pair that receives either message text or error text as strings.
 */
package com.talnoza.imkit.socket;

/**
 * 消息处理监听
 */
public interface MessageListener {
    public void onMessage(String message);

    public void onError(String message);
}
