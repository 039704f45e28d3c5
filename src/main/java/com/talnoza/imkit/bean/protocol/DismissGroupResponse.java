package com.talnoza.imkit.bean.protocol;

/**
 * 解散群的应答与推送, 与请求同形
 */
public class DismissGroupResponse extends DismissGroupRequest {
}
