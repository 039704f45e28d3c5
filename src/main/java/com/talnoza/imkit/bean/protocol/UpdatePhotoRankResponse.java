package com.talnoza.imkit.bean.protocol;

/**
 * 更新图片位置
 */

public class UpdatePhotoRankResponse extends IMBaseProtocol<AddPhotoRequest.Request> {
}
