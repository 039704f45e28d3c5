/*
 * Gson JSON column converter bound to a list of GetCardResponse.ImageBean.
 */
package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.GetCardResponse;

import java.util.List;

public class ImageBeanListConverter extends GsonPropertyConverter<List<GetCardResponse.ImageBean>> {
}
