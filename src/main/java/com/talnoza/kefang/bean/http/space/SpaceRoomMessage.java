/*
 * Holds one string, item, which is read through a getter and has no setter.
 */
package com.talnoza.kefang.bean.http.space;

/**
 * 空间聊天室里的一条消息：item 是整条消息请求的 JSON。
 */
public class SpaceRoomMessage {

    private String item;

    public String getItem() {
        return item;
    }
}
