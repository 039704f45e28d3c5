/*
 * Reply to adding an album photo. Its payload type is AddPhotoRequest.Request, so it carries the
 * request's own fields, and toString only wraps the base output with this class name.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 添加相册图片返回
 */
public class AddPhotoResponse extends IMBaseProtocol<AddPhotoRequest.Request> {


    @Override
    public String toString() {
        return "AddPhotoResponse{" +
                "} " + super.toString();
    }
}
