/*
 * Holds the fields that media messages share: local and remote paths, size, duration, a load
 * state, a compression flag and a file name. The image and small-video bodies call this class's
 * Parcel constructor and writeToParcel first, so these seven values lead their parcel data in the
 * order written here.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;

/**
 * 所有媒体类型的共同属性
 */
public abstract class IMMediaMessageBody extends IMMessageBody {

    public IMMediaMessageBody() {
    }

    //本地路径
    protected String localMediaPath;

    //网络上路径
    protected String mediaPath;

    //媒体大小
    protected long mediaSize;

    //媒体时长
    protected int mediaTime;

    //媒体加载状态
    protected int process;

    //是否使用压缩路径
    protected boolean isCompress;

    //文件名
    protected String fileName;

    /**
     * Reads the seven fields in the same order writeToParcel writes them, and a subclass must call
     * it before reading its own data. Any nonzero byte restores isCompress as true.
     */
    protected IMMediaMessageBody(Parcel in) {
        this.localMediaPath = in.readString();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.fileName = in.readString();
    }

    /**
     * fileName is written last. A new field needs its read added at the same position in the
     * Parcel constructor, or subclasses will read shifted data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localMediaPath);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte((byte) (this.isCompress ? 1 : 0));
        dest.writeString(this.fileName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // Leaves out localMediaPath and fileName, and ends in a space that the image body's
        // toString keeps in its output.
        return "IMMediaMessageBody{" +
                "mediaPath='" + mediaPath + '\'' +
                ", mediaSize=" + mediaSize +
                ", mediaTime=" + mediaTime +
                ", process=" + process +
                ", isCompress=" + isCompress +
                '}' + " ";
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Returns 0 without consulting the factory. The image and small-video bodies override this
        // with their own lookup.
        return 0;
    }
}
