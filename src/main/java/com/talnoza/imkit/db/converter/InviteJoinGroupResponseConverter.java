package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;

/**
 * 邀请入群 数据库字段转换
 */
public class InviteJoinGroupResponseConverter extends GsonPropertyConverter<InviteJoinGroupResponse> {
}
