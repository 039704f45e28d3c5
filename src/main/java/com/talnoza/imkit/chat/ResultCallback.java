/*
 * Declares a one-method callback receiving a String result, so a lambda can implement it.
 */
package com.talnoza.imkit.chat;

public interface ResultCallback {
    void onResult(String result);
}
