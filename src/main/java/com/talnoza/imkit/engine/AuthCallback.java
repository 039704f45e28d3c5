package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.AuthRequest;
import com.talnoza.imkit.bean.protocol.AuthResponse;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.imkit.task.TaskCallback;

/**
 * Steps to log out, authenticate and bind a chat listener for a session.
 */
public interface AuthCallback {
    void logout();

    void authenticate(AuthRequest authBean, TaskCallback<AuthRequest, AuthResponse> callback);

    void bindChatListener(String account, String password, String token, ChatCallback listener);
}
