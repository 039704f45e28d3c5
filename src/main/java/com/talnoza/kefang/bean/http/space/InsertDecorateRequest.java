/*
 * Extends DecorateInfo with a string user id and the id of the currently shown image, so a save
 * request can be built straight from a decoration on screen.
 */
package com.talnoza.kefang.bean.http.space;

public class InsertDecorateRequest extends DecorateInfo{

    public String userId;

    public long curAngImgId;

    /**
     * Copies a subset of the source fields; angImgId goes into curAngImgId, leaving the inherited
     * angImgId at 0, and userId stays null. Fields such as decorateAttr, commitType, selectState,
     * the scale limits and the entrance and share md5 values are not copied. The image list is
     * assigned by reference, so both objects share it.
     */
    public InsertDecorateRequest(DecorateInfo info) {
        this.decorateId = info.getDecorateId();
        this.decorateUserId = info.getDecorateUserId();
        this.decorateTypeId = info.getDecorateTypeId();
        this.decorateName = info.getDecorateName();
        this.type = info.getType();
        this.width = info.getWidth();
        this.height = info.getHeight();
        this.screenwidth = info.getScreenwidth();
        this.screenheight = info.getScreenheight();
        this.left = info.getLeft();
        this.top = info.getTop();
        this.sourceMd5 = info.getSourceMd5();
        this.thumbMd5 = info.getThumbMd5();
        this.thumbMd5Highlight = info.getThumbMd5Highlight();
        this.oldDecorateUserId = info.getOldDecorateUserId();
        this.decorateLevel = info.getDecorateLevel();
        this.curAngImgId = info.getAngImgId();
        this.curAngImgSeqno = info.getCurAngImgSeqno();
        this.decorateAngImgList = info.getDecorateAngImgList();
        this.decorateLevel = info.getDecorateLevel();
        this.imageScaleRatio = info.getImageScaleRatio();
    }

    /**
     * Leaves every field at its default; userId and curAngImgId must be set separately.
     */
    public InsertDecorateRequest() {
    }

    /**
     * Parceling uses the inherited writeToParcel, which writes neither userId nor curAngImgId.
     */
    @Override
    public String toString() {
        return "InsertDecorateRequest{" +
                "userId='" + userId + '\'' +
                ", curAngImgId=" + curAngImgId +
                ", decorateUserId=" + decorateUserId +
                '}';
    }
}
