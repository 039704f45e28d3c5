/*
 * Request body pairing a user id with the SpaceLabInfo labels to save; like the decorate request
 * but without decorate entries, and its fields are public.
 */
package com.talnoza.kefang.bean.http.space;

import java.util.List;

public class UpdateSpaceLabelRequest {

    public String userId;
    public List<SpaceLabInfo> labList;

    public UpdateSpaceLabelRequest() {
    }

    public UpdateSpaceLabelRequest(String userId, List<SpaceLabInfo> labList) {
        this.userId = userId;
        this.labList = labList;
    }

    @Override
    public String toString() {
        return "UpdateSpaceLabelRequest{" +
                "userId='" + userId + '\'' +
                ", labList=" + labList +
                '}';
    }
}
