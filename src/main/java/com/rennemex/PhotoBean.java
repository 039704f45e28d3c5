/*
 * Carries the metadata of one media item read from the device, such as path, thumbnail path, type,
 * size, duration, bucket and dimensions, along with its selection state. Beans are ordered by rank
 * and then by date through compareRank, which compareTo and any sorting rely on. Equality and
 * hashing rest on the path. The bean crosses Android component boundaries as a Parcelable:
 * writeToParcel and the Parcel constructor must visit the same fields in the same order, and
 * CREATOR is what the platform calls to rebuild it.
 */
package com.rennemex;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class PhotoBean implements Parcelable,TypedMediaFile,Comparable {

    /** 媒体类型 */
    public @interface PhotoType {
        /**
         * Int constants for the type field; TYPE_INVALID is -1, outside the 0 to 3 range used by
         * the four valid kinds.
         */
        int TYPE_IMAGE=0;
        int TYPE_VIDEO=1;
        int TYPE_GIF=2;
        int TYPE_AUDIO=3;
        int TYPE_INVALID=-1;
    }
    /** 类型 */
    @PhotoType
    private int type;
    /** 图片路径 */
    private String path;
    /** 小图路径 */
    private String smallPath;
    /** 图片时长（视频或音频） */
    private long duration;
    /** 图片是否被选择 */
    private boolean isChecked;
    /**生成日期用于排序 */
    private long date;
    /**所在文件夹id*/
    private long bucketId;
    /**所在文件夹名字*/
    private String bucketName;
    /**文件名*/
    private String name;
    /**文件所在专辑id*/
    private int albumId;
    /**排序用*/
    private int rank;
    /**文件大小*/
    private long size;
    /**文件类型*/
    private String mimeType;
    /**文件最后修改时间*/
    private long lastModifyTime;
    /**图片翻转角度*/
    private int orientation;
    /**选择的角标*/
    private int position;
    /**宽高（媒体库读出）*/
    private int width;
    private int height;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    /**
     * The int argument is widened to long, so this stores the same value as the long overload.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public PhotoBean() {

    }

    /**
     * Both album constructors fix the type to TYPE_IMAGE; every field not set here keeps its Java
     * default of 0, false or null.
     */
    public PhotoBean(int albumId, String path){
        this.albumId=albumId;
        this.type=PhotoType.TYPE_IMAGE;
        this.path=path;
    }

    public PhotoBean(int albumId, String path,int rank){
        this.albumId=albumId;
        this.type=PhotoType.TYPE_IMAGE;
        this.path=path;
        this.rank=rank;
    }
    public PhotoBean(@PhotoType int type, String path, long duration, boolean isChecked, long date) {
        this.type = type;
        this.path = path;
        this.duration = duration;
        this.isChecked = isChecked;
        this.date = date;
    }
    /**
     * Delegates to the five-argument constructor first, so type, path, duration, checked state and
     * date are set before name and size.
     */
    public PhotoBean(@PhotoType int type, String path, long duration, boolean isChecked, long date, String name, long size) {
        this(type, path, duration, isChecked, date);
        this.name = name;
        this.size = size;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @PhotoType
    public int getType() {
        return type;
    }

    public void setType(@PhotoType int type) {
        this.type = type;
    }

    @Override
    public String getSmallPath() {
        return smallPath;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Orders the higher rank first; on equal rank the newer date comes first, because the
     * arguments to Long.compare are swapped. Example: ranks 5 and 2 give -1, so the rank-5 bean
     * sorts ahead; with equal ranks and dates 200 for this bean and 100 for the other,
     * Long.compare(100, 200) returns -1 and this bean sorts first.
     */
    public int compareRank(@NonNull PhotoBean photoBean){
        if(this.rank>photoBean.getRank()){
            return -1;
        }else if(this.rank<photoBean.getRank()){
            return 1;
        }
        return Long.compare(photoBean.getDate(),this.date);
    }

    /**
     * Hashes only the path, so beans that differ in checked state share a hash, which still keeps
     * the rule that equal beans hash alike. A null or empty path contributes 0, giving 31.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        if (!TextUtils.isEmpty(path)) {
            hashCode = path.hashCode();
        }
        return 31 + hashCode;
    }

    /**
     * Two beans match when both paths are null, whatever their checked flags, or when the paths
     * are equal and the checked flags also agree; the checked state therefore affects lookups in
     * lists and sets.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof PhotoBean)) {
            return false;
        }
        final PhotoBean that = (PhotoBean) obj;
        if (this.path == null) {
            return that.path == null;
        } else if (this.path.equals(that.path)) {
            return (this.isChecked != that.isChecked) ? false : true;
        }
        return false;
    }

    @Override
    public int getMediaType() {
        return type;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public String toString() {
        return "PhotoBean{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", smallPath='" + smallPath + '\'' +
                ", duration=" + duration +
                ", isChecked=" + isChecked +
                ", date=" + date +
                ", bucketId=" + bucketId +
                ", bucketName='" + bucketName + '\'' +
                ", name='" + name + '\'' +
                ", albumId=" + albumId +
                ", rank=" + rank +
                ", size=" + size +
                ", mime_type='" + mimeType + '\'' +
                ", lastModifyTime=" + lastModifyTime +
                '}';
    }

    /**
     * Casts its argument, so comparing with anything other than a PhotoBean throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareRank((PhotoBean)o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format; the Parcel constructor reads the same 18 values in
     * the same order, and any added field must go into both at the same position or every later
     * read shifts. The checked flag is stored as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.path);
        dest.writeString(this.smallPath);
        dest.writeLong(this.duration);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.date);
        dest.writeLong(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeString(this.name);
        dest.writeInt(this.albumId);
        dest.writeInt(this.rank);
        dest.writeLong(this.size);
        dest.writeString(mimeType);
        dest.writeLong(this.lastModifyTime);
        dest.writeInt(this.orientation);
        dest.writeInt(this.position);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Rebuilds a bean from a Parcel filled by writeToParcel; any nonzero byte reads back as
     * checked.
     */
    protected PhotoBean(Parcel in) {
        this.type = in.readInt();
        this.path = in.readString();
        this.smallPath = in.readString();
        this.duration = in.readLong();
        this.isChecked = in.readByte() != 0;
        this.date = in.readLong();
        this.bucketId = in.readLong();
        this.bucketName = in.readString();
        this.name = in.readString();
        this.albumId = in.readInt();
        this.rank = in.readInt();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.lastModifyTime = in.readLong();
        this.orientation = in.readInt();
        this.position = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * The platform calls createFromParcel to rebuild a bean and newArray to allocate a typed array
     * of the given size with null slots.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
