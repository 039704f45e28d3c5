/*
 * Search request envelope that passes "SearchNewFriend" and 1062 to the base constructor; the
 * payload carries user id, keyword, min and max.
 */
package com.talnoza.imkit.bean.protocol;

public class SearchNewFriendRequest extends IMBaseProtocol<SearchNewFriendRequest.Request> {

    public SearchNewFriendRequest() {
        super("SearchNewFriend", 1062);
    }

    public static class Request {
        public String userId;
        public String keyword;
        public int min;
        public int max;
    }
}
