/*
 * Carries upload progress as current and total counts plus a finished flag, and implements
 * Parcelable so it can be written to and rebuilt from an Android Parcel.
 * ProgressCallback.onProgress hands it to listeners together with the task.
 */
package com.talnoza.imkit.http.uploader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressModel implements Parcelable {
    private long current;//当前进度
    private long total;//总进度
    private boolean finished = false;//是否完成

    public ProgressModel(long current, long total, boolean finished) {
        this.current = current;
        this.total = total;
        this.finished = finished;
    }

    /**
     * The two-argument form leaves finished false, so completion must be set with setFinished or
     * the three-argument constructor.
     */
    public ProgressModel(long current, long total) {
        this(current, total, false);
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads current, then total, then
        // the flag byte; changing one side alone corrupts the rebuilt object.
        dest.writeLong(this.current);
        dest.writeLong(this.total);
        dest.writeByte((byte) (this.finished ? 1 : 0));
    }

    protected ProgressModel(Parcel in) {
        this.current = in.readLong();
        this.total = in.readLong();
        // Any nonzero byte reads as finished, which matches the 1 or 0 that writeToParcel writes.
        this.finished = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProgressModel> CREATOR =
            new Parcelable.Creator<ProgressModel>() {
                @Override
                public ProgressModel[] newArray(int size) {
                    return new ProgressModel[size];
                }

                @Override
                public ProgressModel createFromParcel(Parcel source) {
                    return new ProgressModel(source);
                }
            };
}
