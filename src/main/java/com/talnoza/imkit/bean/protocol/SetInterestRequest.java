/*
 * Envelope that passes "SetFavorites" and 1086 to the base constructor; the payload holds a user
 * id and a list of favorite ids.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * @描述 设置喜好
 */
public class SetInterestRequest extends IMBaseProtocol<SetInterestRequest.Request> {

    public SetInterestRequest() {
        super("SetFavorites", 1086);
    }

    public static class Request {
        public String userId;//用户ID
        public List<String> favorites;//喜好ID列表
    }
}
