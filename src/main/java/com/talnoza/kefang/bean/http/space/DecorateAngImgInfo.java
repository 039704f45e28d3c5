/*
 * Holds one image of a decoration's image set (a numeric id, a main md5, a highlight md5 and a
 * sequence number) and lets it pass between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must read and write the same field order: long, string, string,
 * int. Equality depends only on the main md5.
 */
package com.talnoza.kefang.bean.http.space;

import android.os.Parcel;
import android.os.Parcelable;

public class DecorateAngImgInfo implements Parcelable {

    private long angImgId;
    private String angImgMd5;
    private String angImgMd5Highlight;
    private int angImgSeqno;

    public DecorateAngImgInfo(String angImgMd5) {
        this.angImgMd5 = angImgMd5;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * only would shift every later value into the wrong field.
     */
    protected DecorateAngImgInfo(Parcel in) {
        angImgId = in.readLong();
        angImgMd5 = in.readString();
        angImgMd5Highlight = in.readString();
        angImgSeqno = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(angImgId);
        dest.writeString(angImgMd5);
        dest.writeString(angImgMd5Highlight);
        dest.writeInt(angImgSeqno);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel uses this factory to rebuild instances; DecorateInfo passes it to
     * createTypedArrayList to restore its image list.
     */
    public static final Creator<DecorateAngImgInfo> CREATOR = new Creator<DecorateAngImgInfo>() {
        @Override
        public DecorateAngImgInfo createFromParcel(Parcel in) {
            return new DecorateAngImgInfo(in);
        }

        @Override
        public DecorateAngImgInfo[] newArray(int size) {
            return new DecorateAngImgInfo[size];
        }
    };

    public long getAngImgId() {
        return angImgId;
    }

    public void setAngImgId(long angImgId) {
        this.angImgId = angImgId;
    }

    public String getAngImgMd5() {
        return angImgMd5;
    }

    public void setAngImgMd5(String angImgMd5) {
        this.angImgMd5 = angImgMd5;
    }

    public String getAngImgMd5Highlight() {
        return angImgMd5Highlight;
    }

    public void setAngImgMd5Highlight(String angImgMd5Highlight) {
        this.angImgMd5Highlight = angImgMd5Highlight;
    }

    public int getAngImgSeqno() {
        return angImgSeqno;
    }

    public void setAngImgSeqno(int angImgSeqno) {
        this.angImgSeqno = angImgSeqno;
    }

    /**
     * Compares only angImgMd5, so two entries with different ids but the same md5 are equal; an
     * entry whose md5 is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DecorateAngImgInfo &&
                angImgMd5 != null &&
                angImgMd5.equals(((DecorateAngImgInfo)o).angImgMd5);
    }

    /**
     * Leaves out angImgMd5Highlight.
     */
    @Override
    public String toString() {
        return "DecorateAngImgInfo{" +
                "angImgId=" + angImgId +
                ", angImgMd5='" + angImgMd5 + '\'' +
                ", angImgSeqno=" + angImgSeqno +
                '}';
    }
}
