/*
 * Contract for sending a MessageRequest to a target with a context, type provider and untyped
 * extra; implementations may throw any Exception.
 */
package com.talnoza.imkit.presenter;

import android.content.Context;

import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.TypeProvider;

public interface MessageSender {
    void send(Context context, TypeProvider provider, String target, MessageRequest request, Object extra) throws Exception;
}
