package com.talnoza.kefang.bean.http.redpacket;

/**
 * 获取红包配置信息
 */

public class GetRedPacketConfigRequest {
}
