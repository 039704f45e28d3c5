/*
 * Group creation request sent as CREATE_GROUP with ID 1012; the payload gives a group photo and a
 * list of strings named items.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 创建群聊
 */
public class CreateGroupRequest extends IMBaseProtocol<CreateGroupRequest.Request> {



    public CreateGroupRequest(){
        super(API.CREATE_GROUP,API.ID_CREATE_GROUP);
    }



    public static class Request {
        public String groupPhoto;
        public List<String> items;
    }
}
