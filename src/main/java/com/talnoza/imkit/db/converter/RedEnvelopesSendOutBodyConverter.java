package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.MessageRequest;

/**
 * 发送红包数据库字段转换
 */
public class RedEnvelopesSendOutBodyConverter extends GsonPropertyConverter<MessageRequest.RedEnvelopesSendOutBody> {
}
