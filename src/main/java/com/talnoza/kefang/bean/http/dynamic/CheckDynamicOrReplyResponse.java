/*
 * Carries one DynamicOrReplyStatus per queried item on top of the ApiResult fields. Each status
 * echoes the item's id and type and adds a status value.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class CheckDynamicOrReplyResponse extends ApiResult {

    private List<DynamicOrReplyStatus> data;

    public List<DynamicOrReplyStatus> getData() {
        return data;
    }

    public void setData(List<DynamicOrReplyStatus> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Unlike several sibling responses, this toString does not append super.toString(), so the
        // inherited ApiResult fields are absent from the text.
        return "CheckDynamicOrReplyResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Only getters exist and no code here writes the fields, so each stays 0 unless it is
     * populated when the response is deserialized.
     */
    public static class DynamicOrReplyStatus {
        private int dynamicOrReplyId;//动态或者回复的编号
        private int dynamicOrReplyType;//动态或者回复的标识符
        private int status;//动态或者回复是否存在的状态

        public int getDynamicOrReplyId() {
            return dynamicOrReplyId;
        }


        public int getDynamicOrReplyType() {
            return dynamicOrReplyType;
        }


        public int getStatus() {
            return status;
        }


        @Override
        public String toString() {
            return "DynamicOrReplyStatus{" +
                    "dynamicOrReplyId=" + dynamicOrReplyId +
                    ", dynamicOrReplyType=" + dynamicOrReplyType +
                    ", status=" + status +
                    '}';
        }


    }


}
