/*
 * Reply envelope for a new-friend search. The payload echoes the keyword, min, max and user id,
 * gives a total, and lists SearchBody entries. Each entry describes one found user by id, name,
 * photo, time strings, attention and past status ints, sex, mobile and an endChat flag.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.constants.ContactFlags;

import java.util.List;

public class SearchNewFriendResponse extends IMBaseProtocol<SearchNewFriendResponse.Response> {

    public static class Response {
        public int max;
        public int min;
        public String keyword;
        public int total;
        public int userId;
        public List<SearchBody> items;
    }

    public static class SearchBody {
        public String userId;
        public String strangerPhoto;
        public String strangerName;
        public String createTime;
        public String pastTopTime;
        public String attentionTopTime;
        public String recoverChatTime;
        public String haveChat;
        public int attentionStatus;
        public int pastStatus;
        public int strangerId;
        /**
         * sex is annotated with ContactFlags.SexMarker, so compare it against that set of
         * constants.
         */
        @ContactFlags.SexMarker
        public int sex;
        public String mobile;
        public boolean endChat;
    }
}
