/*
 * Holds two public string ids, one for a dynamic and one for its author, assigned by the
 * constructor.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DynamicIncreaseNumRequest {

    public String dynamicId;
    public String dynamicUserId;

    public DynamicIncreaseNumRequest(String dynamicId, String dynamicUserId) {
        this.dynamicId = dynamicId;
        this.dynamicUserId = dynamicUserId;
    }
}
