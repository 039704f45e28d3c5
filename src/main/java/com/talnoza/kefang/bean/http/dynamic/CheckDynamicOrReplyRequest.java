/*
 * Carries a list of DynamicOrReply entries. Each entry pairs an int id with a numeric type flag
 * that the nested constructor derives from a boolean.
 */
package com.talnoza.kefang.bean.http.dynamic;

import java.util.List;

public class CheckDynamicOrReplyRequest {
    private List<DynamicOrReply> data;

    public CheckDynamicOrReplyRequest(List<DynamicOrReply> data) {
        this.data = data;
    }

    public List<DynamicOrReply> getData() {
        return data;
    }

    public void setData(List<DynamicOrReply> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CheckDynamicOrReplyRequest{" +
                "data=" + data +
                '}';
    }

    public static class DynamicOrReply {
        private int dynamicOrReplyId;//动态或者回复的编号
        private int dynamicOrReplyType;//动态或者回复的标识符 0 动态 1 回复

        public DynamicOrReply(int dynamicOrReplyId, boolean isDynamic) {
            this.dynamicOrReplyId = dynamicOrReplyId;
            // Per the field comment, 0 marks a dynamic and 1 a reply, so new DynamicOrReply(42,
            // false) stores type 1. The nested class has no setters, so both values are fixed at
            // construction.
            this.dynamicOrReplyType = isDynamic ? 0 : 1;
        }


        @Override
        public String toString() {
            return "DynamicOrReply{" +
                    "dynamicOrReplyId=" + dynamicOrReplyId +
                    ", dynamicOrReplyType=" + dynamicOrReplyType +
                    '}';
        }
    }


}
