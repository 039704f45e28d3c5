/*
 * Callback contract with a finish signal, an error carrying a status and message, and a coded
 * result with its message.
 */
package com.talnoza.imkit.chat;

public interface ChatCallback {

    void onFinish();

    void onError(int status, String message);

    void onCode(int code, String message);

}
