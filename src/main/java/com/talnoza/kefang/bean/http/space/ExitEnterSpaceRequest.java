/*
 * Extends the space base-info request with a type flag stored here. userId and spaceId are handed
 * straight to the parent constructor.
 */
package com.talnoza.kefang.bean.http.space;

/**
 * 进入（type 1）或离开（type 0）别人的空间，进入时记一次访问。
 */
public class ExitEnterSpaceRequest extends GetSpaceBaseInfoRequest {

    private int type;

    public ExitEnterSpaceRequest(String userId, String spaceId, int type) {
        super(userId, spaceId);
        this.type = type;
    }
}
