/*
 * Chat message handler base that shares CacheFiles' static lock and file helpers and carries an
 * autoLoad flag, true unless the one-argument constructor sets it.
 */
package com.talnoza.imkit.presenter.base;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.TypeProvider;
import com.talnoza.imkit.callback.ValueCallback;

import java.util.Map;

public class ChatMessageHandler extends CacheFiles {
    public boolean autoLoad = true;
    Map<String, Object> extras;

    public ChatMessageHandler() {
    }

    public ChatMessageHandler(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void handle(TypeProvider owner, Map<String, IMBaseProtocol> protocols, Object extra, ValueCallback<Map<String, Object>> callback) {
    }
}
