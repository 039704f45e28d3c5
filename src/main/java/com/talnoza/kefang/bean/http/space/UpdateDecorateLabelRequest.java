/*
 * Request body bundling a user id with a list of decorate entries and a list of SpaceLabInfo
 * labels.
 */
package com.talnoza.kefang.bean.http.space;

import java.util.List;

public class UpdateDecorateLabelRequest {

    private String userId;
    private List<DecorateInfo> decorateList;
    private List<SpaceLabInfo> labList;

    public UpdateDecorateLabelRequest() {
    }

    /**
     * Stores the caller's lists by reference, so later changes the caller makes to them show up in
     * this request; any argument may be null.
     */
    public UpdateDecorateLabelRequest(String userId, List<DecorateInfo> decorateList, List<SpaceLabInfo> labList) {
        this.userId = userId;
        this.decorateList = decorateList;
        this.labList = labList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDecorateList(List<DecorateInfo> decorateList) {
        this.decorateList = decorateList;
    }

    public void setLabList(List<SpaceLabInfo> labList) {
        this.labList = labList;
    }

    public List<DecorateInfo> getDecorateList() {
        return decorateList;
    }

    public List<SpaceLabInfo> getLabList() {
        return labList;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, so every SpaceLabInfo appears with all of its
        // fields.
        return "UpdateDecorateLabelRequest{" +
                "userId='" + userId + '\'' +
                ", decorateList=" + decorateList +
                ", labList=" + labList +
                '}';
    }



}
