/*
 * Models a card reply whose item is generic: the numeric type tells which kind of item came back,
 * so the code reading it must choose T to match. Alongside the item, Response bundles counters, a
 * space image, per-partner message settings, photo albums that reuse AddPhotoRequest.Album, and a
 * list of dynamic images as ImageBean. PartnerMsgSet is a plain flag holder whose public fields
 * are read directly rather than through accessors.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 名片: item 按 type 为群员(1) 好友/关注(2,3) 或 用户(4)
 */
public class GetCardResponse<T> extends IMBaseProtocol<GetCardResponse.Response<T>> {


    /** 与对方的消息设置: 拉黑, 免打扰, 不让他看我的动态, 不看他的动态, 被对方拉黑 */
    public static class PartnerMsgSet {
        /**
         * All five flags default to false, so a settings object that sets none of them reads as no
         * blocking and no muting.
         */
        public boolean defriend;
        public boolean doNotDisturb;
        public boolean canNotSeeMy;
        public boolean myNotSee;
        public boolean otherSideDefriend;
    }

    public static class Response<T> {
        private int type;
        private String partnerId;
        /**
         * Its type is whatever the caller picked for T, and nothing here checks it against type.
         * Because T is erased, a mismatch shows up only where the item is used as T.
         */
        private T item;
        private int hitCount;
        private int strangerLinkId;
        private int fansNum;
        private String spaceImage;
        /**
         * Stays null unless set, so callers must check it before reading its public flags.
         */
        private PartnerMsgSet partnerMsgSet;
        private List<AddPhotoRequest.Album> albums;
        /**
         * Each entry gives full and small image locations, a data URL and a pixel size.
         */
        private List<ImageBean> dynamics;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public T getItem() {
            return item;
        }

        public void setItem(T item) {
            this.item = item;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public int getStrangerLinkId() {
            return strangerLinkId;
        }

        public void setStrangerLinkId(int strangerLinkId) {
            this.strangerLinkId = strangerLinkId;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public String getSpaceImage() {
            return spaceImage;
        }

        public void setSpaceImage(String spaceImage) {
            this.spaceImage = spaceImage;
        }

        public PartnerMsgSet getPartnerMsgSet() {
            return partnerMsgSet;
        }

        public void setPartnerMsgSet(PartnerMsgSet partnerMsgSet) {
            this.partnerMsgSet = partnerMsgSet;
        }

        public List<AddPhotoRequest.Album> getAlbums() {
            return albums;
        }

        public void setAlbums(List<AddPhotoRequest.Album> albums) {
            this.albums = albums;
        }

        public List<ImageBean> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<ImageBean> dynamics) {
            this.dynamics = dynamics;
        }
    }

    /**
     * One dynamic image; width and height are ints that stay 0 when unset.
     */
    public static class ImageBean {
        private String image;
        private String smallImage;
        private String dataUrl;
        private int imageWidth;
        private int imageHeight;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }
    }
}
