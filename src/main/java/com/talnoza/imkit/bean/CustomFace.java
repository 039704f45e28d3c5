/*
 * Describes one custom emoji image by its file path and file time, plus its slot in a list, and
 * can be passed as a Parcelable. A face built from only a position works as a lookup key, because
 * equality compares position alone.
 */
package com.talnoza.imkit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义表情缓存类
 */
public class CustomFace implements Parcelable {

    public CustomFace(String path, long time) {
        facePath = path;
        this.time = time;
    }

    /**
     * Leaves path null and time 0, which is enough where only the list slot matters, since equals
     * ignores the other fields.
     */
    public CustomFace(int pos) {
        position = pos;
    }

    /**
     * 表情地址
     * */
    private String facePath;

    /**
     * 列表中表情位置
     * */
    private int position;

    /**
     * 文件时间
     * */
    private long time;

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        // Two faces with different paths but the same position are equal, so list searches such as
        // indexOf match by slot.
        return obj instanceof CustomFace && position == ((CustomFace) obj).position;
    }

    @Override
    public String toString() {
        return "CustomFace{" +
                "facePath='" + facePath + '\'' +
                ", position=" + position +
                ", time=" + time +
                '}';
    }

    //===================序列化===================
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below: path,
        // position, time.
        dest.writeString(facePath);
        dest.writeInt(position);
        dest.writeLong(time);
    }

    public static final Creator<CustomFace> CREATOR = new Creator<CustomFace>() {
        @Override
        public CustomFace createFromParcel(Parcel source) {
            return new CustomFace(source);
        }

        @Override
        public CustomFace[] newArray(int size) {
            return new CustomFace[size];
        }
    };

    protected CustomFace(Parcel in) {
        facePath = in.readString();
        position = in.readInt();
        time = in.readLong();
    }



}
