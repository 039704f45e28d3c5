/*
 * Groups the emojis of one package with its name, type, icon and position, and moves them between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the fields in the same order, and the framework reaches that constructor through CREATOR.
 */
package com.talnoza.im.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包bean
 *
 */
public class IMEmojiPackageBean implements Parcelable {

    private String name;
    private IMEmojiBean.Type type;
    private int resIcon;
    private String pathIcon;
    private List<IMEmojiBean> data;
    private int position;

    public IMEmojiPackageBean() {
    }

    /**
     * Sets only the icon resource and type; name, path icon and data stay null until set.
     */
    public IMEmojiPackageBean(int resIcon, IMEmojiBean.Type type) {
        this.resIcon = resIcon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IMEmojiBean.Type getType() {
        return type;
    }

    public void setType(IMEmojiBean.Type type) {
        this.type = type;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public void setPathIcon(String pathIcon) {
        this.pathIcon = pathIcon;
    }

    public List<IMEmojiBean> getData() {
        return data;
    }

    public void setData(List<IMEmojiBean> data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "IMEmojiPackageBean{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", resIcon=" + resIcon +
                ", pathIcon='" + pathIcon + '\'' +
                ", data=" + data +
                ", position=" + position +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Writes the enum as its ordinal, with -1 for a null type; for example CUSTOM is written
        // as 3.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.resIcon);
        dest.writeString(this.pathIcon);
        // Each IMEmojiBean in the list goes through Java serialization, since the bean is
        // Serializable rather than Parcelable.
        dest.writeList(this.data);
        dest.writeInt(this.position);
    }

    private IMEmojiPackageBean(Parcel in) {
        this.name = in.readString();
        int tmpType = in.readInt();
        // Maps -1 back to null and any other value through Type.values(), matching how
        // writeToParcel stored it.
        this.type = tmpType == -1 ? null : IMEmojiBean.Type.values()[tmpType];
        this.resIcon = in.readInt();
        this.pathIcon = in.readString();
        // The list read back is always a fresh ArrayList, and the IMEmojiBean class loader lets
        // readList resolve the element class.
        this.data = new ArrayList<IMEmojiBean>();
        in.readList(this.data, IMEmojiBean.class.getClassLoader());
        this.position = in.readInt();
    }

    public static final Creator<IMEmojiPackageBean> CREATOR = new Creator<IMEmojiPackageBean>() {
        @Override
        public IMEmojiPackageBean createFromParcel(Parcel source) {
            return new IMEmojiPackageBean(source);
        }

        @Override
        public IMEmojiPackageBean[] newArray(int size) {
            return new IMEmojiPackageBean[size];
        }
    };
}
