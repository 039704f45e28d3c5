/*
 * Single-method callback that signals completion through onDone, with no arguments.
 */
package com.talnoza.imkit.callback;

/**
 * 完成操作
 */
public interface Finishable {
     void onDone();
}
