/*
 * Holds a snapshot of the local call's media state and lets Android pass it between components as
 * a Parcelable. That state is whether audio and video are on, two integer network readings, and
 * whether the speaker is on. Getters and setters only store and return the fields, with no checks.
 * CREATOR is what Android calls to rebuild an instance, and it relies on writeToParcel and the
 * Parcel constructor agreeing on field order.
 */
package com.talnoza.im.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述: 本地音视频状态
 */
public class MediaChatStatus implements Parcelable{
    private boolean audioEnabled;
    private boolean videoEnabled;
    // 本地网络状态
    private int networkState;
    // 本地网络质量
    private int networkQuality;
    // 是否开启扬声器
    private boolean speakerOn;

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public int getNetworkQuality() {
        return networkQuality;
    }

    public void setNetworkQuality(int networkQuality) {
        this.networkQuality = networkQuality;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public MediaChatStatus() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The order audio, video,
        // state, quality, speaker must match the Parcel constructor, so any reordered or added
        // field has to change in both places.
        dest.writeByte(this.audioEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.videoEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.networkState);
        dest.writeInt(this.networkQuality);
        dest.writeByte(this.speakerOn ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and any non-zero byte reads back
     * as true.
     */
    protected MediaChatStatus(Parcel in) {
        this.audioEnabled = in.readByte() != 0;
        this.videoEnabled = in.readByte() != 0;
        this.networkState = in.readInt();
        this.networkQuality = in.readInt();
        this.speakerOn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MediaChatStatus> CREATOR = new Parcelable.Creator<MediaChatStatus>() {
        @Override
        public MediaChatStatus createFromParcel(Parcel source) {
            return new MediaChatStatus(source);
        }

        @Override
        public MediaChatStatus[] newArray(int size) {
            return new MediaChatStatus[size];
        }
    };
}
