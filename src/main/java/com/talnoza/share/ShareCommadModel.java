/*
 * Concrete, settable share parameters that can be written to a Parcel and rebuilt from one.
 * writeToParcel and the protected Parcel constructor must keep the same field order: title,
 * content, the two ints, the four URLs, desc, the image list, then the thumbnail bytes and the
 * image bytes. CREATOR rebuilds instances through that constructor, and the superclass writes and
 * reads nothing, so the super calls add no data. getBitmap is inherited and always returns null.
 */
package com.talnoza.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分享数据模型
 */
public class ShareCommadModel extends ShareParamsAdapter implements Parcelable {
    /**
     * Parcel entry point; createModel and createArray only wrap the constructor and the array
     * allocation.
     */
    public static final Creator<ShareCommadModel> CREATOR = new Creator<ShareCommadModel>() {
        @Override
        public ShareCommadModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public ShareCommadModel[] newArray(int size) {
            return createArray(size);
        }

        public ShareCommadModel createModel(Parcel source) {
            return new ShareCommadModel(source);
        }

        public ShareCommadModel[] createArray(int size) {
            return new ShareCommadModel[size];
        }

    };
    private String title;
    private String content;
    @ShareTarget
    private int targetType;
    @ShareMode
    private int shareMode;

    private String url;
    private String imageUrl;
    private String videoUrl;
    private String musicUrl;
    private String desc;
    private List<String> imageList;

    /**
     * Getters and setters hand out and keep the array references themselves, with no copying.
     */
    private byte[] thumbData;
    private byte[] imageData;
    @Override
    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    @Override
    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    @Override
    public int getShareMode() {
        return shareMode;
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    @Override
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetType(@ShareTarget int targetType) {
        this.targetType = targetType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public ShareCommadModel() {
    }

    /**
     * Reads the two ints before the strings, reads the list through readArrayList with the
     * supplied class loader, and leaves both byte arrays null; CREATOR does not call this
     * constructor.
     */
    public ShareCommadModel(Parcel in, ClassLoader classLoader) {
        this.targetType = in.readInt();
        this.shareMode = in.readInt();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        this.musicUrl = in.readString();
        this.title = in.readString();
        this.imageList = in.readArrayList(classLoader);
        this.desc = in.readString();
        this.content = in.readString();
    }

    /**
     * No file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes nothing, which matches its Parcel constructor that reads nothing.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.targetType);
        dest.writeInt(this.shareMode);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.musicUrl);
        dest.writeString(this.desc);
        // Parcel writes a null list or array as a -1 length marker, so it comes back as null
        // rather than empty.
        dest.writeStringList(this.imageList);
        dest.writeByteArray(this.thumbData);
        dest.writeByteArray(this.imageData);
    }

    protected ShareCommadModel(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
        this.targetType = in.readInt();
        this.shareMode = in.readInt();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        this.musicUrl = in.readString();
        this.desc = in.readString();
        // createStringArrayList and createByteArray allocate new objects, so a rebuilt model never
        // shares storage with the sender's.
        this.imageList = in.createStringArrayList();
        this.thumbData = in.createByteArray();
        this.imageData = in.createByteArray();
    }

}
