/*
 * Contract for filling an IImageInfo either from one image URL or from a dynamic's image list and
 * video, each given an existing IImageInfo to work from.
 */
package com.talnoza.kefang.widget.dynamic;

import com.talnoza.kefang.bean.IImageInfo;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;

import java.util.List;

public interface ImageInfoResolver {

    /**
     * 解析单张图像信息
     */
    public IImageInfo resolveImageInfo(String imageUrl, IImageInfo imageInfo);

    /**
     * 解析图像视频信息
     */
    public IImageInfo resolveImageInfoList(List<UserDynamic.ImageListBean> imageList, DynamicPublishRequest.DynamicVideo video, IImageInfo orgImage);
}
