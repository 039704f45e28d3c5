/*
 * Base for Parcelable message bodies. Its own Parcel constructor and writeToParcel move no data,
 * so each subclass must write isSend itself and read it back in the same position.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有消息体的基类: 是否自己发送, 以及按消息体类型取列表项类型
 */
public abstract class IMMessageBody implements Parcelable, IType, Cloneable {

    //是否自己发送的消息
    protected boolean isSend;

    public IMMessageBody() {
    }

    /**
     * Reads nothing from the Parcel, so the parcel position is left where a subclass begins
     * reading its own fields.
     */
    protected IMMessageBody(Parcel in) {
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public IMMessageBody clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy: fields are copied, and any object fields are shared
        // with the original.
        return (IMMessageBody) super.clone();
    }

    @Override
    public String toString() {
        return "IMMessageBody{isSend=" + isSend + '}';
    }
}
