/*
 * Builds the end-chat-with-stranger call. The constructor fixes the API name and id, and the
 * nested Request carries the two user ids. SetEndChatForStrangerResponse reuses this shape
 * unchanged.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 结束与陌生人的聊天
 */
public class SetEndChatForStrangerRequest extends IMBaseProtocol<SetEndChatForStrangerRequest.Request> {

    public SetEndChatForStrangerRequest() {
        super(API.SET_END_CHAT_FOR_STRANGER, API.ID_SET_END_CHAT_FOR_STRANGER);
    }


    /**
     * Both ids stay null until set.
     */
    public static class Request {
        private String userId;
        private String strangerId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStrangerId() {
            return strangerId;
        }

        public void setStrangerId(String strangerId) {
            this.strangerId = strangerId;
        }
    }
}
