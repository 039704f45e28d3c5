package com.talnoza.imkit.bean.protocol;

/**
 * 设置群管理员的应答与推送, 与请求同形
 */
public class SetMemberPowerResponse extends SetMemberPowerRequest {
}
