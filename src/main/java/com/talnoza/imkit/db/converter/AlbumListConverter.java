package com.talnoza.imkit.db.converter;

import com.talnoza.imkit.bean.protocol.AddPhotoRequest;

import java.util.List;

/**
 * 相册数据库字段转换存储
 */
public class AlbumListConverter extends GsonPropertyConverter<List<AddPhotoRequest.Album>> {
}
