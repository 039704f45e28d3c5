/*
 * Describes one label with its id, name, type, pixel position, the screen size it was placed on, a
 * commit type and an alignment code. It implements Parcelable so it can travel between Android
 * components. writeToParcel and the protected Parcel constructor must handle the same fields in
 * the same order, and CREATOR is what Android uses to rebuild instances.
 */
package com.talnoza.kefang.bean.http.space;

import android.os.Parcel;
import android.os.Parcelable;

public class SpaceLabInfo implements Parcelable{
    private int labId;
    public String labName;
    private int labTypeId;
    /**
     * left and top are public and also have accessors, so callers may write them directly without
     * going through the setters.
     */
    public int left;
    public int top;
    private int commitType;
    /**
     * 屏幕高度
     */
    private float screenheight;
    /**
     * 屏幕宽度
     */
    public float screenwidth;
    /**
     * 方向：1左对齐2右对齐3中竖线4底线对齐
     */
    private int direction;

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public int getLabTypeId() {
        return labTypeId;
    }

    public void setLabTypeId(int labTypeId) {
        this.labTypeId = labTypeId;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getCommitType() {
        return commitType;
    }

    public void setCommitType(int commitType) {
        this.commitType = commitType;
    }

    public float getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(float screenheight) {
        this.screenheight = screenheight;
    }

    public float getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(float screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * The no-argument constructor leaves every number at zero and labName null; a direction of
     * zero matches none of the four alignment codes.
     */
    public SpaceLabInfo() {
    }

    public int getLabId() {
        return labId;
    }

    public void setLabId(int labId) {
        this.labId = labId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: screenheight and screenwidth are written before
        // commitType, so reading in declaration order would put float bits into an int.
        dest.writeInt(this.labId);
        dest.writeString(this.labName);
        dest.writeInt(this.labTypeId);
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeFloat(this.screenheight);
        dest.writeFloat(this.screenwidth);
        dest.writeInt(this.commitType);
        dest.writeInt(this.direction);
    }

    /**
     * Reads in exactly writeToParcel's order, since a Parcel carries no field names; labName comes
     * back null if null was written.
     */
    protected SpaceLabInfo(Parcel in) {
        this.labId = in.readInt();
        this.labName = in.readString();
        this.labTypeId = in.readInt();
        this.left = in.readInt();
        this.top = in.readInt();
        this.screenheight = in.readFloat();
        this.screenwidth = in.readFloat();
        this.commitType = in.readInt();
        this.direction = in.readInt();
    }

    public static final Parcelable.Creator<SpaceLabInfo> CREATOR = new Parcelable.Creator<SpaceLabInfo>() {
        @Override
        public SpaceLabInfo createFromParcel(Parcel source) {
            return new SpaceLabInfo(source);
        }

        @Override
        public SpaceLabInfo[] newArray(int size) {
            return new SpaceLabInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SpaceLabInfo{" +
                "labId=" + labId +
                ", labName='" + labName + '\'' +
                ", labTypeId='" + labTypeId + '\'' +
                ", left=" + left +
                ", top=" + top +
                ", screenheight=" + screenheight +
                ", screenwidth=" + screenwidth +
                ", commitType=" + commitType +
                ", direction=" + direction +
                '}';
    }


}
