package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.message.IMChangeToTempBody;

/**
 * IMChangeToTempBody 数据库字段转换
 */
public class ChangeToTempBodyConverter extends GsonPropertyConverter<IMChangeToTempBody> {
}
