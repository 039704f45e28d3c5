/*
 * Request for decorations of one category within a min and max bound; the three values are set
 * once in the constructor and have no getters or setters.
 */
package com.talnoza.kefang.bean.http.space;

public class GetDecorateInfoRequest {

    private int decorateTypeId;
    private int min;
    private int max;

    public GetDecorateInfoRequest(int decorateTypeId, int min, int max) {
        this.decorateTypeId = decorateTypeId;
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "GetDecorateInfoRequest{" +
                "decorateTypeId=" + decorateTypeId +
                ", min=" + min +
                ", max=" + max +
                '}';
    }

}
