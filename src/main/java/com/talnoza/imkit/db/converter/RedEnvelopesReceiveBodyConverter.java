package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.MessageRequest;

/**
 * 领取红包数据库字段转换
 */
public class RedEnvelopesReceiveBodyConverter extends GsonPropertyConverter<MessageRequest.RedEnvelopesReceiveBody> {
}
