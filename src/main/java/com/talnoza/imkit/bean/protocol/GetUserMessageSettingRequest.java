/*
 * Models the user's message settings for the GetUserMessageSetting call, id 1054. The payload type
 * is named Data and holds the user id and an Item of six boolean notification flags, each with a
 * getter and setter. Item is nested in the protocol class rather than in Data, so an Item can be
 * built on its own and then attached with setItem.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取用户消息设置
 */
public class GetUserMessageSettingRequest extends IMBaseProtocol<GetUserMessageSettingRequest.Data> {
    {
        // The instance initializer stamps this api name and id on every instance, whichever
        // constructor is used.
        api = "GetUserMessageSetting";
        apiId = 1054;
    }

    public static class Data {
        private String userId;
        /**
         * Stays null until setItem is called, so code that reads flags through getItem must handle
         * null.
         */
        private Item item;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }
    }

    /**
     * A new Item starts with every flag false, because Java defaults boolean fields to false.
     */
    public static class Item {
        private boolean noticeWhenNewMsg;
        private boolean popWinWhenChatInvite;
        private boolean bellWenVideoChat;
        private boolean displayDetail;
        private boolean soundWhenNotice;
        private boolean vibrateWhenNotice;

        public boolean isNoticeWhenNewMsg() {
            return noticeWhenNewMsg;
        }

        public void setNoticeWhenNewMsg(boolean noticeWhenNewMsg) {
            this.noticeWhenNewMsg = noticeWhenNewMsg;
        }

        public boolean isPopWinWhenChatInvite() {
            return popWinWhenChatInvite;
        }

        public void setPopWinWhenChatInvite(boolean popWinWhenChatInvite) {
            this.popWinWhenChatInvite = popWinWhenChatInvite;
        }

        public boolean isBellWenVideoChat() {
            return bellWenVideoChat;
        }

        public void setBellWenVideoChat(boolean bellWenVideoChat) {
            this.bellWenVideoChat = bellWenVideoChat;
        }

        public boolean isDisplayDetail() {
            return displayDetail;
        }

        public void setDisplayDetail(boolean displayDetail) {
            this.displayDetail = displayDetail;
        }

        public boolean isSoundWhenNotice() {
            return soundWhenNotice;
        }

        public void setSoundWhenNotice(boolean soundWhenNotice) {
            this.soundWhenNotice = soundWhenNotice;
        }

        public boolean isVibrateWhenNotice() {
            return vibrateWhenNotice;
        }

        public void setVibrateWhenNotice(boolean vibrateWhenNotice) {
            this.vibrateWhenNotice = vibrateWhenNotice;
        }
    }
}
