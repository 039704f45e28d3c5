package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.SpaceSet;

/**
 * 个人圈子设置
 */

public class SpaceSetConverter extends GsonPropertyConverter<SpaceSet> {

}
