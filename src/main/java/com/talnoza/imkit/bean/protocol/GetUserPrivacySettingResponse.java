/*
 * Holds the user's privacy settings for the GetUserPrivacySetting call, id 1055. The api name and
 * id are set in an instance initializer on the response type itself. Response pairs the user id
 * with an Item of search, messaging and notice options. Item has getters for every field but
 * setters only for verifyFriendApply and newDynamicNotice, so code can change only those two
 * through methods.
 */
package com.talnoza.imkit.bean.protocol;

public class GetUserPrivacySettingResponse extends IMBaseProtocol<GetUserPrivacySettingResponse.Response> {

    {
        // Assigned on every instance by the initializer, even though this class has no explicit
        // constructor.
        api = "GetUserPrivacySetting";
        apiId = 1055;
    }

    public static class Response {
        private String userId;
        private Item item;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Response has no setter for item, so item is null on a freshly constructed Response.
         */
        public Item getItem() {
            return item;
        }
    }

    public static class Item {
        private boolean searchMeByMobile;
        private boolean searchMeByName;
        private boolean searchMeByLocation;
        private boolean receiveAnonymousMsg;
        /**
         * The only int option in Item; the other six fields are booleans that default to false.
         */
        private int dynamicNumForAnonymous;
        private boolean newDynamicNotice;
        private boolean verifyFriendApply;

        public boolean isVerifyFriendApply() {
            return verifyFriendApply;
        }

        public void setVerifyFriendApply(boolean verifyFriendApply) {
            this.verifyFriendApply = verifyFriendApply;
        }

        public boolean isSearchMeByMobile() {
            return searchMeByMobile;
        }

        public boolean isSearchMeByName() {
            return searchMeByName;
        }

        public boolean isSearchMeByLocation() {
            return searchMeByLocation;
        }

        public boolean isReceiveAnonymousMsg() {
            return receiveAnonymousMsg;
        }

        public int getDynamicNumForAnonymous() {
            return dynamicNumForAnonymous;
        }

        public boolean isNewDynamicNotice() {
            return newDynamicNotice;
        }

        public void setNewDynamicNotice(boolean newDynamicNotice) {
            this.newDynamicNotice = newDynamicNotice;
        }
    }
}
