/*
 * A message body for a file that adds a type, a status, two preview-image strings, and a width and
 * height to the inherited media fields. type routes to this class's factory overload, and toString
 * prints the own and inherited fields together. writeToParcel and the protected Parcel
 * constructor, which CREATOR calls, carry fourteen values in one fixed order.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.ImConstants;

/**
 * 文件
 */
public class IMFileMessageBody extends IMMediaMessageBody {

    private String fileType;
    /**
     * The FileStatus annotation on this field and its getter marks the allowed values. The setter
     * takes any int, so nothing here stops a value outside that set.
     */
    @ImConstants.FileStatus
    private int fileStatus;
    private String filePreviewImage;

    private String fileLocalPreviewImage;
    /**
     * Width and height are 0 until set; nothing here measures the file.
     */
    private int fileWidth;
    private int fileHeight;


    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @ImConstants.FileStatus
    public int getFileStatus() {
        return fileStatus;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }


    public String getFileLocalPreviewImage() {
        return fileLocalPreviewImage;
    }

    public void setFileLocalPreviewImage(String fileLocalPreviewImage) {
        this.fileLocalPreviewImage = fileLocalPreviewImage;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getFilePreviewImage() {
        return filePreviewImage;
    }

    public void setFilePreviewImage(String filePreviewImage) {
        this.filePreviewImage = filePreviewImage;
    }

    public IMFileMessageBody() {
    }

    @Override
    public int type(IChatMessageTypeFactory factory) {
        return factory.type(this);
    }

    @Override
    public String toString() {
        // Lists the inherited media fields, isSend and fileName alongside this class's own fields,
        // and does not call the parent's toString.
        return "IMFileMessageBody{" +
                "fileType='" + fileType + '\'' +
                ", localMediaPath='" + localMediaPath + '\'' +
                ", isSend=" + isSend +
                ", mediaPath='" + mediaPath + '\'' +
                ", mediaSize=" + mediaSize +
                ", fileStatus=" + fileStatus +
                ", mediaTime=" + mediaTime +
                ", filePreviewImage='" + filePreviewImage + '\'' +
                ", process=" + process +
                ", fileLocalPreviewImage='" + fileLocalPreviewImage + '\'' +
                ", isCompress=" + isCompress +
                ", fileWidth=" + fileWidth +
                ", fileName='" + fileName + '\'' +
                ", fileHeight=" + fileHeight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The own fields go first and the inherited ones after. fileName sits between the
        // isCompress and isSend bytes, and the Parcel constructor must read it at that same spot.
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileType);
        dest.writeInt(this.fileStatus);
        dest.writeString(this.filePreviewImage);
        dest.writeString(this.fileLocalPreviewImage);
        dest.writeInt(this.fileWidth);
        dest.writeInt(this.fileHeight);
        dest.writeString(this.localMediaPath);
        dest.writeString(this.mediaPath);
        // mediaSize is the only long in the sequence. Writing it with writeInt here, or reading it
        // with readInt in the constructor, would misalign every field after it.
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileName);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMFileMessageBody(Parcel in) {
        // Mirrors writeToParcel read for read. For example, if fileName were read before
        // isCompress, that read would land on the isCompress byte's slot, and both fields would
        // come back wrong or the read would fail.
        super(in);
        this.fileType = in.readString();
        this.fileStatus = in.readInt();
        this.filePreviewImage = in.readString();
        this.fileLocalPreviewImage = in.readString();
        this.fileWidth = in.readInt();
        this.fileHeight = in.readInt();
        this.localMediaPath = in.readString();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.fileName = in.readString();
        this.isSend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IMFileMessageBody> CREATOR = new Parcelable.Creator<IMFileMessageBody>() {
        @Override
        public IMFileMessageBody createFromParcel(Parcel source) {
            return new IMFileMessageBody(source);
        }

        @Override
        public IMFileMessageBody[] newArray(int size) {
            return new IMFileMessageBody[size];
        }
    };
}
