package com.talnoza.imkit.bean.protocol;

/**
 * 退群的应答与推送, 与请求同形
 */
public class ExitGroupResponse extends ExitGroupRequest {
}
