/*
 * Callbacks for one user's protocol exchange: success, a result with an error code, or failure.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;

public interface ProtocolCallback {
    void onSuccess(String userId, IMBaseProtocol protocol);

    void onErrorCode(String userId, IMBaseProtocol protocol, int errorCode);

    void onFailure(String userId, IMBaseProtocol protocol);
}
