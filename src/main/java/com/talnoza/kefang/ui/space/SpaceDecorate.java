/*
 * A Parcelable holder of the screen size, the scene background size (750 by 1650 by default) and
 * the background's horizontal offset, so these values can travel in a Parcel, for example through
 * a Bundle, and be restored. The Parcel constructor reads the five ints in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor. All fields
 * are plain ints with unchecked setters, so any value, including zero or a negative one, is kept
 * as given.
 */
package com.talnoza.kefang.ui.space;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 装扮属性
 */
public class SpaceDecorate implements Parcelable {

    /** 屏幕宽度 */
    private int screenWidth;

    /** 屏幕高度 */
    private int screenHeight;

    /** 场景背景长度 */
    private int backgroundWidth = 750;

    /** 场景背景高度 */
    private int backgroundHeight = 1650;

    /** 背景X轴移动距离 */
    private int backgroundMoveX;

    /**
     * Leaves the screen size and the move offset at 0 and the background at its 750x1650 defaults
     * until the setters run.
     */
    public SpaceDecorate() {
    }

    /**
     * The read order must match writeToParcel field for field; changing the order on one side only
     * would silently swap values on restore, for example width with height.
     */
    protected SpaceDecorate(Parcel in) {
        this.screenWidth = in.readInt();
        this.screenHeight = in.readInt();
        this.backgroundWidth = in.readInt();
        this.backgroundHeight = in.readInt();
        this.backgroundMoveX = in.readInt();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    public void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public int getBackgroundMoveX() {
        return backgroundMoveX;
    }

    public void setBackgroundMoveX(int backgroundMoveX) {
        this.backgroundMoveX = backgroundMoveX;
    }

    @Override
    public String toString() {
        return "SpaceDecorate{" +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", backgroundWidth=" + backgroundWidth +
                ", backgroundHeight=" + backgroundHeight +
                ", backgroundMoveX=" + backgroundMoveX +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints are written, with no file descriptors among them.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.screenWidth);
        dest.writeInt(this.screenHeight);
        dest.writeInt(this.backgroundWidth);
        dest.writeInt(this.backgroundHeight);
        dest.writeInt(this.backgroundMoveX);
    }

    /**
     * This is the static factory Parcelable requires for unparceling; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<SpaceDecorate> CREATOR = new Creator<SpaceDecorate>() {
        @Override
        public SpaceDecorate createFromParcel(Parcel source) {
            return new SpaceDecorate(source);
        }

        @Override
        public SpaceDecorate[] newArray(int size) {
            return new SpaceDecorate[size];
        }
    };
}
