/*
 * Contract for processing one message request for a user, cursor and action.
 */
package com.talnoza.imkit.message.engine;

public interface MsgHandler<T> {
    void handle(String userId, long cursor, int action, T msgRequest);
}
