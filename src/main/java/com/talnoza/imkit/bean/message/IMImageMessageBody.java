/*
 * Carries an image chat message: a remote and a local preview image plus width and height on top
 * of the shared media fields. It moves between Android components as a Parcelable, so the write
 * method and the Parcel constructor must keep one field order. It picks its chat row type by
 * handing itself to a type factory.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class IMImageMessageBody extends IMMediaMessageBody {


    /**
     * Android looks up this static field by name when unparcelling, and createFromParcel delegates
     * to the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<IMImageMessageBody> CREATOR = new Parcelable.Creator<IMImageMessageBody>() {
        @Override
        public IMImageMessageBody createFromParcel(Parcel source) {
            return new IMImageMessageBody(source);
        }

        @Override
        public IMImageMessageBody[] newArray(int size) {
            return new IMImageMessageBody[size];
        }
    };

    //网络上的缩略图
    private String previewImage;

    //本地图片
    protected String localPreviewImage;

    /**
     * Width and height stay 0 until a setter runs, and they keep whatever value a parcel round
     * trip carried.
     */
    protected int width;

    protected int height;

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getLocalPreviewImage() {
        return localPreviewImage;
    }

    public void setLocalPreviewImage(String localPreviewImage) {
        this.localPreviewImage = localPreviewImage;
    }

    @Override
    public String toString() {
        // Prints only previewImage for this class and then appends the parent's text. For example,
        // previewImage "a.jpg" gives IMImageMessageBody{previewImage='a.jpg'}
        // IMMediaMessageBody{mediaPath=..., ...} with the parent's trailing space.
        return "IMImageMessageBody{" +
                "previewImage='" + previewImage + '\'' +
                '}' + " " + super.toString();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int type(IChatMessageTypeFactory typeFactory) {
        // Inside this class, the static type of this is IMImageMessageBody, so Java picks the
        // factory's image overload at compile time. That is why each subclass repeats this
        // one-line method.
        return typeFactory.type(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's media fields go first, then the fields below. The Parcel constructor must
        // read every value in exactly this sequence and with the same type, or every later read is
        // shifted. Booleans travel as one byte, 1 for true and 0 for false.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.localPreviewImage);
        dest.writeString(this.previewImage);
        dest.writeString(this.localMediaPath);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaSize);
        dest.writeInt(this.mediaTime);
        dest.writeInt(this.process);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    public IMImageMessageBody() {
    }

    protected IMImageMessageBody(Parcel in) {
        // Reads in the same order writeToParcel wrote. Any nonzero byte counts as true when
        // restoring isCompress and isSend.
        super(in);
        this.width = in.readInt();
        this.height = in.readInt();
        this.localPreviewImage = in.readString();
        this.previewImage = in.readString();
        this.localMediaPath = in.readString();
        this.mediaPath = in.readString();
        this.mediaSize = in.readLong();
        this.mediaTime = in.readInt();
        this.process = in.readInt();
        this.isCompress = in.readByte() != 0;
        this.isSend = in.readByte() != 0;
    }
}
