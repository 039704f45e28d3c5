package com.talnoza.imkit.bean.protocol;

/**
 * 结束与陌生人聊天的应答, 与请求同形
 */
public class SetEndChatForStrangerResponse extends SetEndChatForStrangerRequest {
}
