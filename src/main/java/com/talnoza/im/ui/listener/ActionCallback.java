/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.talnoza.im.ui.listener;

/**
 * 类描述：通用回调接口
 */
public interface ActionCallback {

    void onCallback();

}
