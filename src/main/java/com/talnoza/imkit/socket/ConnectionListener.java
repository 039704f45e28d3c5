/*
 * Socket open and close callbacks; IoHandlerImpl passes close code 0 or -1.
 */
package com.talnoza.imkit.socket;

 public interface ConnectionListener {
    void onConnected();
    void onClosed(int code);
}
