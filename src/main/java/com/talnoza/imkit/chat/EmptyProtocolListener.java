/*
 * Accepts a protocol result string and does nothing with it.
 */
package com.talnoza.imkit.chat;

/**
 * 空协议监听者
 */
public class EmptyProtocolListener implements ResultCallback {

    @Override
    public void onResult(String json) {

    }
}
