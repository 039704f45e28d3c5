package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;

/**
 * 主动加入群 数据库字段转换
 */
public class RequestJoinGroupResponseConverter extends GsonPropertyConverter<RequestJoinGroupResponse> {
}
