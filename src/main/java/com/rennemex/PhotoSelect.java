/*
 * Holds the options for one media picking session: the query type to load, whether GIFs, camera,
 * folders and preview appear, the grid column counts, how many items may be picked, and the size
 * and duration limits for each media type. Callers usually fill the nested PhotoSelectBuilder,
 * whose fields start with defaults, and call build, which passes every value to the full
 * constructor. The resulting config is Parcelable so it can be handed to another screen;
 * writeToParcel and the Parcel constructor share one field order. It is also Cloneable, so a copy
 * can be changed without touching the original.
 */
package com.rennemex;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoSelect implements Parcelable,Cloneable {
    /** 是否显示动图 */
    private boolean showGif;
    /** 每行显示个数 */
    private int column;
    /** 最多选择个数 */
    private int maxSelectSize;
    /** preview 页 gridview span count*/
    private int spanCount;
    /** 点击按钮文字 */
    private String finishText;
    /** 选择图片目的 */
    @PhotoLoader.QueryType
    private int type;
    /** 照片 最大容量 */
    private long maxImageSize;
    /** 文件 最大容量 */
    private long maxFileSize;
    /** 音频 最大容量 */
    private long maxAudioSize;
    /** 视频 最大容量 */
    private long maxVideoSize;
    /** 最大时长 */
    private long maxDuration;
    /** 是否显示相机选项 */
    private boolean isShowCamera;
    /** 是否显示文件夹 */
    private boolean isShowFolder;
    /** 是否显示预览 */
    private boolean isShowPreview;
    /** 文件 最小容量（0 不限） */
    private long minFileSize;

    /**
     * Fields this constructor does not take, such as spanCount, maxFileSize, maxAudioSize and the
     * preview, folder and camera flags, keep their defaults of 0 or false.
     */
    @Deprecated
    public PhotoSelect(@PhotoLoader.QueryType int type, boolean showGif, int column, int maxSelectSize, long maxImageSize, long maxVideoSize, String finishText, long maxDuration) {
        this.type = type;
        this.showGif = showGif;
        this.column = column;
        this.maxSelectSize = maxSelectSize;
        this.maxVideoSize = maxVideoSize;
        this.finishText = finishText;
        this.maxDuration = maxDuration;
        this.maxImageSize = maxImageSize;
    }

    /**
     * Takes the limits in the order file, audio, image, video and the flags in the order preview,
     * folder, camera. The builder's build call depends on this order, and swapping two neighbours
     * of the same type would still compile.
     */
    public PhotoSelect(@PhotoLoader.QueryType int type, boolean showGif, int column, int maxSelectSize,int spanCount,
                       long maxFileSize,long maxAudioSize, long maxImageSize, long maxVideoSize,
                       String finishText, long maxDuration,boolean isShowPreview,boolean isShowFolder, boolean isShowCamera) {
        this.type = type;
        this.showGif = showGif;
        this.column = column;
        this.maxSelectSize = maxSelectSize;
        this.spanCount = spanCount;
        this.maxFileSize = maxFileSize;
        this.maxAudioSize = maxAudioSize;
        this.maxImageSize = maxImageSize;
        this.maxVideoSize = maxVideoSize;
        this.finishText = finishText;
        this.maxDuration = maxDuration;
        this.isShowCamera = isShowCamera;
        this.isShowFolder = isShowFolder;
        this.isShowPreview = isShowPreview;
    }

    public boolean isShowPreview() {
        return isShowPreview;
    }

    public void setShowPreview(boolean showpreview) {
        isShowPreview = showpreview;
    }

    public long getMaxVideoSize() {
        return maxVideoSize;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Does the same as setShowCameraOption; both write isShowCamera.
     */
    public void setShowCamera(boolean showCamera) {
        isShowCamera = showCamera;
    }

    public void setMaxAudioSize(long maxAudioSize) {
        this.maxAudioSize = maxAudioSize;
    }

    public void setMaxVideoSize(long maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
    }

    public long getMaxImageSize() {
        return maxImageSize;
    }

    public void setMaxImageSize(long maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Returns whatever query type was passed in or unparceled; nothing here checks its range.
     */
    @PhotoLoader.QueryType
    public int getType() {
        return type;
    }

    public void setType(@PhotoLoader.QueryType int type) {
        this.type = type;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getMaxSelectSize() {
        return maxSelectSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public boolean isShowFolder() {
        return isShowFolder;
    }

    public void setShowFolder(boolean showFolder) {
        isShowFolder = showFolder;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public void setShowCameraOption(boolean showCamera) {
        isShowCamera = showCamera;
    }

    public void setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public long getMaxAudioSize() {
        return maxAudioSize;
    }

    public long getMinFileSize() {
        return minFileSize;
    }

    /**
     * The int argument is widened to long, so this stores the same value as the long overload.
     */
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getFinishText() {
        return finishText;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }
    @Override
    public String toString() {
        return "PhotoSelect{" +
                "showGif=" + showGif +
                ", column=" + column +
                ", maxSelectSize=" + maxSelectSize +
                ", finishText='" + finishText + '\'' +
                ", maxDuration=" + maxDuration +
                ", type=" + type +
                ", isShowCamera=" + isShowCamera +
                ", maxVideoSize=" + maxVideoSize +
                ", maxImageSize=" + maxImageSize +
                ", maxFileSize=" + maxFileSize +
                ", isShowFolder=" + isShowFolder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 14 values, each boolean as one byte, in the exact order the Parcel constructor reads
     * them. The two must be edited together, or every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.showGif ? (byte) 1 : (byte) 0);
        dest.writeInt(this.column);
        dest.writeInt(this.maxSelectSize);
        dest.writeInt(this.spanCount);
        dest.writeLong(this.maxFileSize);
        dest.writeLong(this.maxAudioSize);
        dest.writeLong(this.maxImageSize);
        dest.writeLong(this.maxVideoSize);
        dest.writeString(this.finishText);
        dest.writeLong(this.maxDuration);
        // In the wire order, type sits between maxDuration and the flags rather than first as in
        // the constructor, so the parcel order and the constructor order differ and must not be
        // mixed up.
        dest.writeInt(this.type);
        dest.writeByte(this.isShowCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowFolder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowPreview ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores a config from a Parcel written by writeToParcel, treating any nonzero byte as true.
     */
    protected PhotoSelect(Parcel in) {
        this.showGif = in.readByte() != 0;
        this.column = in.readInt();
        this.maxSelectSize = in.readInt();
        this.spanCount = in.readInt();
        this.maxFileSize = in.readLong();
        this.maxAudioSize = in.readLong();
        this.maxImageSize = in.readLong();
        this.maxVideoSize = in.readLong();
        this.finishText = in.readString();
        this.maxDuration = in.readLong();
        this.type = in.readInt();
        this.isShowCamera = in.readByte() != 0;
        this.isShowFolder = in.readByte() != 0;
        this.isShowPreview = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild a PhotoSelect from a Parcel and to allocate arrays of the
     * requested size.
     */
    public static final Creator<PhotoSelect> CREATOR = new Creator<PhotoSelect>() {
        @Override
        public PhotoSelect createFromParcel(Parcel source) {
            return new PhotoSelect(source);
        }

        @Override
        public PhotoSelect[] newArray(int size) {
            return new PhotoSelect[size];
        }
    };

    /**
     * Object.clone makes a shallow field-by-field copy, which is enough here because every field
     * is a primitive or an immutable String. Implementing Cloneable is what keeps super.clone from
     * throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (PhotoSelect)super.clone();
    }
    /**
     * Collects options through setters that return the builder so calls can be chained, then
     * produces a PhotoSelect through build. Starting values: 4 columns, 4 preview columns, up to 9
     * items, camera, folder and preview shown, GIFs hidden, type 0 and no finish text.
     */
    public static class PhotoSelectBuilder {
        /** 是否显示动图 */
        private boolean isShowGif = false;
        /** 是否显示动图选项 */
        private boolean isShowGifEnabled = false;
        /** 每次显示多少列 默认4*/
        private int column = 4;
        /** 图片最大显示个数 默认9*/
        private int maxSelectSize = 9;
        /** pageview 显示多少列 默认4（选择页的网格不能为 0 列） */
        private int spanCount = 4;
        /** 是否显示拍摄选项 默认true*/
        private boolean isShowCamera = true;
        /** 最大图片尺寸限制 默认8M*/
        private long maxImageSize = 8 * 1024 * 1024;
        /** 最大视频尺寸限制 默认0M*/
        private long maxVideoSize = 0*1024 * 1024;
        /** 最大音频尺寸限制 */
        private long maxAudioSize;
        /** 最大文件尺寸限制 默认50M*/
        private long maxFileSize = 52428800;
        /** 是否显示预览*/
        private boolean isShowPreview = true;
        /** 完成按钮文字 */
        private String finishText;
        /** 选择的类型 */
        @PhotoLoader.QueryType
        private int type;
        /** 最大时长 */
        private long maxDuration;
        /** 是否显示文件夹选项 默认true*/
        private boolean isShowFolder = true;

        public PhotoSelectBuilder() {}

        /**
         * Sets only the GIF flags, column count and selection limit. Everything else keeps its
         * default, such as an image limit of 8 * 1024 * 1024 = 8,388,608 bytes and a file limit of
         * 52,428,800 bytes, which is 50 * 1024 * 1024.
         */
        public PhotoSelectBuilder(boolean isShowGif, boolean isShowGifEnabled, int column, int maxSelectSize) {
            this.isShowGif = isShowGif;
            this.isShowGifEnabled = isShowGifEnabled;
            this.column = column;
            this.maxSelectSize = maxSelectSize;
        }
        /**
         * 设置最大视频尺寸限制
         * @param maxVideoSize  单位:byte
         * @return
         */
        public PhotoSelectBuilder setMaxVideoSize(long maxVideoSize) {
            // The default of 0 stays in place unless this is called; build copies whatever value
            // is held when it runs.
            this.maxVideoSize = maxVideoSize;
            return this;
        }

        /**
         * 获取最大视频尺寸限制
         * @return maxVideoSize
         */
        public long getMaxVideoSize(){
            return this.maxVideoSize;
        }
        /**
         * 获取最大图片尺寸限制
         * @return maxImageSize
         */
        public long getMaxImageSize() {
            return maxImageSize;
        }

        /**
         * 设置选择文件类型
         * @param type 类型
         * @return
         */
        public PhotoSelectBuilder setType(@PhotoLoader.QueryType int type) {
            // Copied into the built config and read back there through getType; it stays 0 if
            // never set.
            this.type = type;
            return this;
        }

        /**
         * 设置是否显示动图
         * @param showGif
         * @return
         */
        public PhotoSelectBuilder setShowGif(boolean showGif) {
            isShowGif = showGif;
            return this;
        }

        /**
         * 设置完成按钮文字
         * @param finishText 文字
         * @return
         */
        public PhotoSelectBuilder setFinishText(String finishText) {
            this.finishText = finishText;
            return this;
        }

        /**
         * 设置是否需要显示拍摄选项
         * @param showCamera
         * @return
         */
        public PhotoSelectBuilder setShowCamera(boolean showCamera) {
            // Default true; build passes it as the last constructor argument.
            isShowCamera = showCamera;
            return this;
        }

        /**
         * 设置最大文件尺寸限制
         * @param maxFileSize
         * @return
         */
        public PhotoSelectBuilder setMaxFileSize(int maxFileSize) {
            // With an int argument Java picks this overload, which widens the value to long and
            // stores the same field as the long version.
            this.maxFileSize = maxFileSize;
            return this;
        }

        /**
         * 设置最大图片尺寸限制
         * @param maxImageSize  单位:byte
         * @return
         */
        public PhotoSelectBuilder setMaxImageSize(long maxImageSize) {
            // Value in bytes; it replaces the 8,388,608-byte default.
            this.maxImageSize = maxImageSize;
            return this;
        }

        /**
         * Lets a caller check the chosen query type before build; it is 0 until setType runs.
         */
        @PhotoLoader.QueryType
        public int getType() {
            return type;
        }

        /**
         * 设置是否显示选择文件夹目录
         * @param showFolder
         * @return
         */
        public PhotoSelectBuilder setShowFolder(boolean showFolder) {
            isShowFolder = showFolder;
            return this;
        }

        /**
         * 设置展现多少列
         * @param column 列数量
         * @return
         */
        public PhotoSelectBuilder setColumn(int column) {
            // Replaces the default of 4 for the main grid; the preview grid count is held
            // separately in spanCount.
            this.column = column;
            return this;
        }

        /**
         * 设置最大时长
         * @param maxDuration 时间
         * @return
         */
        public PhotoSelectBuilder setMaxDuration(long maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        /**
         * 获取是否显示动图
         * @return
         */
        public boolean isShowGif() {
            return isShowGif;
        }

        /**
         * 设置是否显示动图选项
         * @param showGifEnabled
         * @return
         */
        public PhotoSelectBuilder setShowGifEnabled(boolean showGifEnabled) {
            isShowGifEnabled = showGifEnabled;
            return this;
        }

        /**
         * 设置选择最大图片个数
         * @param maxSelectSize
         * @return
         */
        public PhotoSelectBuilder setMaxSelectSize(int maxSelectSize) {
            // Replaces the default of 9 and becomes maxSelectSize on the built config.
            this.maxSelectSize = maxSelectSize;
            return this;
        }

        /**
         * 设置最大文件尺寸限制
         * @param maxFileSize
         * @return
         */
        public PhotoSelectBuilder setMaxFileSize(long maxFileSize) {
            // The long version accepts limits above Integer.MAX_VALUE, 2,147,483,647 bytes, which
            // the int overload cannot take.
            this.maxFileSize = maxFileSize;
            return this;
        }

        /**
         * 获取是否显示相机选项
         * @return
         */
        public boolean isShowCamera() {
            return isShowCamera;
        }

        /**
         * 设置是否显示预览
         * @param showPreview
         * @return
         */
        public PhotoSelectBuilder setShowPreview(boolean showPreview) {
            isShowPreview = showPreview;
            return this;
        }

        /**
         * 设置每行个数
         * @param spanCount
         * @return
         */
        public PhotoSelectBuilder setSpanCount(int spanCount) {
            // Becomes spanCount on the built config, read there through getSpanCount. The
            // deprecated PhotoSelect constructor never sets spanCount, so a config made that way
            // holds 0 until setSpanCount is called on it.
            this.spanCount = spanCount;
            return this;
        }

        /**
         * 设置最大音频尺寸限制
         * @param maxAudioSize  单位:byte
         * @return
         */
        public PhotoSelectBuilder setMaxAudioSize(long maxAudioSize) {
            this.maxAudioSize = maxAudioSize;
            return this;
        }

        /**
         * 获取是否显示文件夹
         * @return
         */
        public boolean isShowFolder() {
            return isShowFolder;
        }

        /**
         * 获取最大音频尺寸限制，参数未被使用
         * @return
         */
        public long getMaxAudioSize(long maxAudioSize) {
            return this.maxAudioSize;
        }

        /**
         * 获取是否显示动图选项
         * @return
         */
        public boolean isShowGifEnabled() {
            return isShowGifEnabled;
        }

        /**
         * 获取最大时长
         * @return
         */
        public long getMaxDuration() {
            return maxDuration;
        }

        /**
         * 获取最大文件尺寸限制
         * @return
         */
        public long getMaxFileSize() {
            return maxFileSize;
        }

        /**
         * 获取展示几列
         * @return
         */
        public int getColumn() {
            return column;
        }

        /**
         * 获取可选择最多文件数
         * @return
         */
        public int getMaxSelectSize() {
            return maxSelectSize;
        }

        /**
         * 获取展示页面的每行文件数
         * @return
         */
        public int getSpanCount() {
            return spanCount;
        }

        /**
         * 获取是否显示预览
         * @return
         */
        public boolean isShowPreview() {
            return isShowPreview;
        }

        /**
         * 获取选择完成按钮文本
         * @return
         */
        public String getFinishText() {
            return finishText;
        }

        /**
         * Returns a new PhotoSelect on each call, so the builder can be changed and built again
         * without affecting configs already built.
         */
        public PhotoSelect build(){
            // The built config's showGif comes from isShowGif (setShowGif). The arguments must
            // follow the constructor order, which puts the preview, folder and camera flags last.
            return new PhotoSelect(this.type, this.isShowGif, this.column, this.maxSelectSize,this.spanCount,
                    this.maxFileSize,this.maxAudioSize, this.maxImageSize, this.maxVideoSize, this.finishText, this.maxDuration,this.isShowPreview,
                    this.isShowFolder,this.isShowCamera
            );
        }
    }
}
