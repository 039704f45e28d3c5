/*
 * Describes a new feed post. The outer request carries user, type, forward id, area, text, tags
 * and an includeImage flag, and the post body itself goes in as the content string. That string is
 * built from a Content object holding text, images, one video and a forward. DynamicVideo is
 * Parcelable so it can pass between screens, and DynamicShare describes what is forwarded.
 */
package com.talnoza.kefang.bean.http.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.bean.protocol.GetCardResponse;

import java.util.List;

/**
 * 发布动态. content 是 {@link Content} 的 JSON, 读取时按 {@link DynamicContent} 解析, 所以两边的字段名一致
 */
public class DynamicPublishRequest {
    private String userId;
    /**
     * Set from the factory argument type. Only 0 means an ordinary post.
     */
    private int dynamicType;//0 普通动态, 其他为分享/转发
    private String forwardId;//转发的动态id
    private int areaId;
    /**
     * Holds the serialized Content, not bare text; the post text sits inside that JSON.
     */
    private String content;
    private String areaAddress;
    /**
     * Supplied by the caller and not derived from the image list inside content.
     */
    private boolean includeImage;
    private List<Integer> labIds;//标签

    public DynamicPublishRequest(String userId, int dynamicType, String forwardId, int areaId, String content,
                                 String areaAddress, boolean includeImage, List<Integer> labIds) {
        this.userId = userId;
        this.dynamicType = dynamicType;
        this.forwardId = forwardId;
        this.areaId = areaId;
        this.content = content;
        this.areaAddress = areaAddress;
        this.includeImage = includeImage;
        this.labIds = labIds;
    }

    @Override
    public String toString() {
        // Leaves out areaId and areaAddress.
        return "DynamicPublishRequest{" +
                "userId='" + userId + '\'' +
                ", dynamicType=" + dynamicType +
                ", forwardId='" + forwardId + '\'' +
                ", content='" + content + '\'' +
                ", includeImage=" + includeImage +
                ", labIds=" + labIds +
                '}';
    }

    /**
     * 动态内容: 文字、图片或一个视频、转发
     */
    public static class Content {
        private String content;
        /**
         * Holds a single DynamicVideo under the name videos, and setVideo writes it. Because field
         * names must match DynamicContent, the name videos is part of the format.
         */
        private DynamicVideo videos;
        /**
         * Images reuse GetCardResponse.ImageBean, so that class's fields also become part of the
         * post JSON.
         */
        private List<GetCardResponse.ImageBean> imageList;
        private DynamicShare forward;

        public void setContent(String content) {
            this.content = content;
        }

        public void setVideo(DynamicVideo video) {
            this.videos = video;
        }

        public void setImageList(List<GetCardResponse.ImageBean> imageList) {
            this.imageList = imageList;
        }

        public void setForward(DynamicShare forward) {
            this.forward = forward;
        }
    }

    /**
     * 视频: 封面图、视频文件和封面的宽高
     */
    public static class DynamicVideo implements Parcelable {
        private String image;
        private String videoUrl;
        private int imageWidth;
        private int imageHeight;

        /**
         * Public no-argument constructor for filling the object through setters. The Parcel
         * constructor below is used only through CREATOR.
         */
        public DynamicVideo() {
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes image, videoUrl, width and height in that order. The Parcel constructor must
            // read them in the same order, or the strings and ints get mixed up.
            dest.writeString(image);
            dest.writeString(videoUrl);
            dest.writeInt(imageWidth);
            dest.writeInt(imageHeight);
        }

        /**
         * Reads back in the order writeToParcel wrote. A missing or extra read here misaligns
         * every later value.
         */
        protected DynamicVideo(Parcel in) {
            image = in.readString();
            videoUrl = in.readString();
            imageWidth = in.readInt();
            imageHeight = in.readInt();
        }

        /**
         * Android uses this to rebuild a DynamicVideo from a Parcel and to allocate typed arrays.
         */
        public static final Creator<DynamicVideo> CREATOR = new Creator<DynamicVideo>() {
            @Override
            public DynamicVideo createFromParcel(Parcel source) {
                return new DynamicVideo(source);
            }

            @Override
            public DynamicVideo[] newArray(int size) {
                return new DynamicVideo[size];
            }
        };

        @Override
        public String toString() {
            // Leaves out the cover width and height.
            return "DynamicVideo{image='" + image + "', videoUrl='" + videoUrl + "'}";
        }
    }

    /**
     * 转发的内容, 字段同 {@link DynamicContent.ForwardBean}
     */
    public static class DynamicShare {
        private int type;
        private int mediaType;
        private String forwardId;
        private String imageName;
        private String content;

        /**
         * All five fields are fixed at construction and there are no getters, so the values are
         * exposed only through the content JSON.
         */
        public DynamicShare(int type, int mediaType, String forwardId, String imageName, String content) {
            this.type = type;
            this.mediaType = mediaType;
            this.forwardId = forwardId;
            this.imageName = imageName;
            this.content = content;
        }
    }
}
