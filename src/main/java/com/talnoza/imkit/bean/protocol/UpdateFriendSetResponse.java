package com.talnoza.imkit.bean.protocol;

/**
 * 更新好友设置的应答与推送, 与请求同形
 */
public class UpdateFriendSetResponse extends UpdateFriendSetRequest {
}
