/*
 * Label record that can travel as a Parcelable or through Java serialization. Equality and
 * hashCode both use labelId alone. getId and getContent are the accessors for labelId and
 * labelName.
 */
package com.talnoza.imkit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TagBean implements Parcelable, Serializable {
    private int labelId;
    private String labelName;
    private int rank;
    private String labImg;

    public TagBean(int id, String content) {
        this.labelId = id;
        this.labelName = content;
    }

    public int getId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getContent() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLabImg() {
        return labImg;
    }

    public void setLabImg(String labImg) {
        this.labImg = labImg;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TagBean) {
            // Only the id is compared, so TagBean(5, "a") equals TagBean(5, "b"). For a
            // non-TagBean argument, Object.equals returns false.
            return this.labelId == ((TagBean) obj).labelId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses labelId as the hash, which agrees with equals: equal ids give equal hashes, so sets
        // and maps treat tags with the same id as one.
        return labelId;
    }

    /**
     * Leaves every field at its default (0 or null), for callers that fill a tag through the
     * setters.
     */
    public TagBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, rank, image) must stay in step with the Parcel constructor
        // below.
        dest.writeInt(this.labelId);
        dest.writeString(this.labelName);
        dest.writeInt(this.rank);
        dest.writeString(this.labImg);
    }

    protected TagBean(Parcel in) {
        this.labelId = in.readInt();
        this.labelName = in.readString();
        this.rank = in.readInt();
        this.labImg = in.readString();
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected
     * constructor, and newArray returns empty slots.
     */
    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel source) {
            return new TagBean(source);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
