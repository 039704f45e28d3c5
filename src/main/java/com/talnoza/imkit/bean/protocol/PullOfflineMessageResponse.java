/*
 * Status fields come from ApiResult. This class adds only the list, which has no setter and stays
 * null until parsed data fills it.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * Answer of pullOfflineMessageUrl: a space room's messages, each item the JSON of a whole
 * MessageRequest.
 */
public class PullOfflineMessageResponse extends ApiResult {

    private List<SpaceRoomMessage> offlineMsgList;

    public List<SpaceRoomMessage> getOfflineMsgList() {
        return offlineMsgList;
    }

    public static class SpaceRoomMessage {
        private String item;

        public String getItem() {
            return item;
        }
    }
}
