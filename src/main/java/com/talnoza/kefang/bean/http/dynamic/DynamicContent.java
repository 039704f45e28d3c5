/*
 * Holds the body of one dynamic for Parcel transport: text, a voice string, an optional video, an
 * image list, an optional forward and an optional ThirdBean block with external content.
 * getmImgsSize derives one Rect per image from the image list on first use and caches the result
 * in mImgsSize. writeToParcel and the Parcel constructor move the same seven values in the same
 * order. The nested ThirdBean and ForwardBean each keep the same write/read pairing for their own
 * fields. Each class exposes a CREATOR through which Android rebuilds instances from a Parcel.
 */
package com.talnoza.kefang.bean.http.dynamic;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicContent implements Parcelable {

    private String content;
    private String voice;
    /**
     * Named videos but holds a single DynamicVideo, reached through getVideo and setVideo.
     */
    private DynamicPublishRequest.DynamicVideo videos;
    private List<UserDynamic.ImageListBean> imageList;
    private ForwardBean forward;

    /**
     * Filled only by getmImgsSize or by unparceling. Once built it is not rebuilt, even if
     * setImageList later replaces the image list.
     */
    private List<Rect> mImgsSize;//图片的size 计算好放到这里
    private ThirdBean third;

    public ThirdBean getThird() {
        return third;
    }

    public void setThird(ThirdBean third) {
        this.third = third;
    }

    /**
     * Builds the cache on the first call that finds it null and imageList non-empty, adding one
     * Rect from (0,0) to (width,height) per image. For example, images of 400x300 and 800x600 give
     * Rect(0,0,400,300) and Rect(0,0,800,600). With a null or empty imageList it builds nothing
     * and returns null.
     */
    public List<Rect> getmImgsSize() {
        if (mImgsSize == null && imageList != null && imageList.size() > 0) {
            // The capacity matches the image count, since exactly one Rect is added per image.
            mImgsSize = new ArrayList<>(imageList.size());
            for (UserDynamic.ImageListBean bean : imageList) {
                Rect rect = new Rect(0, 0, bean.getWidth(), bean.getHeight());
                mImgsSize.add(rect);
            }
        }
        return mImgsSize;
    }

    public ForwardBean getForward() {
        return forward;
    }

    public void setForward(ForwardBean forward) {
        this.forward = forward;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public DynamicPublishRequest.DynamicVideo getVideo() {
        return videos;
    }

    public void setVideo(DynamicPublishRequest.DynamicVideo videos) {
        this.videos = videos;
    }

    public List<UserDynamic.ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<UserDynamic.ImageListBean> imageList) {
        this.imageList = imageList;
    }


    /**
     * Omits forward, third and the size cache.
     */
    @Override
    public String toString() {
        return "DynamicContent{" +
                "content='" + content + '\'' +
                ", voice='" + voice + '\'' +
                ", videos='" + videos + '\'' +
                ", imageList=" + imageList +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field: content, voice, videos,
     * imageList, forward, image sizes, then third. Reordering either side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.voice);
        // writeParcelable records the class name before the data, which readParcelable needs in
        // order to locate the class. A null video is written as null and read back as null.
        dest.writeParcelable(this.videos, flags);
        // writeTypedList writes a count and then each element without class names, so the reader
        // must pass ImageListBean.CREATOR. A null list is read back as null.
        dest.writeTypedList(this.imageList);
        dest.writeParcelable(this.forward, flags);
        // Writes the cache field directly rather than through getmImgsSize. If the sizes were
        // never computed, null is written and the copy rebuilds them lazily later.
        dest.writeList(this.mImgsSize);
        dest.writeParcelable(this.third, flags);
    }

    public DynamicContent() {
    }

    /**
     * Reads in exactly the writeToParcel order. A field added on one side must be added at the
     * same position on the other.
     */
    protected DynamicContent(Parcel in) {
        this.content = in.readString();
        this.voice = in.readString();
        this.videos = in.readParcelable(DynamicPublishRequest.DynamicVideo.class.getClassLoader());
        this.imageList = in.createTypedArrayList(UserDynamic.ImageListBean.CREATOR);
        // ForwardBean is nested in this class, so this class's loader can resolve the class name
        // that writeParcelable recorded.
        this.forward = in.readParcelable(getClass().getClassLoader());
        // readArrayList returns a raw list, and its Rect elements are placed into List<Rect>
        // without a type check.
        this.mImgsSize = in.readArrayList(getClass().getClassLoader());
        this.third = in.readParcelable(ThirdBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * of this class.
     */
    public static final Creator<DynamicContent> CREATOR = new Creator<DynamicContent>() {
        @Override
        public DynamicContent createFromParcel(Parcel source) {
            return new DynamicContent(source);
        }

        @Override
        public DynamicContent[] newArray(int size) {
            return new DynamicContent[size];
        }
    };

    /**
     * The fields are public, and only some of them have getters and setters. content, videos,
     * imageList and type are read and written directly.
     */
    public static class ThirdBean implements Parcelable {

        /**
         * Candidate values for type. The class stores type without checking it against them.
         */
        public static final int TYPE_WEIBO = 1;
        public static final int TYPE_WWECHAT = 2;
        public String cover;
        public String covertype;
        /**
         * Gson maps the JSON key abstract onto sum, since abstract is a reserved word and cannot
         * name a Java field.
         */
        @SerializedName(value = "abstract")
        public String sum;
        public String datetime;
        public String content_url;
        public String source_url;
        public String source_name;
        public String content;
        public DynamicPublishRequest.DynamicVideo videos;
        public List<UserDynamic.ImageListBean> imageList;

        public int type;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCovertype() {
            return covertype;
        }

        public void setCovertype(String covertype) {
            this.covertype = covertype;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public String getSource_url() {
            return source_url;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public ThirdBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven strings, then content, videos, imageList and type, in declaration order.
         * The Parcel constructor below must read them back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cover);
            dest.writeString(this.covertype);
            dest.writeString(this.sum);
            dest.writeString(this.datetime);
            dest.writeString(this.content_url);
            dest.writeString(this.source_url);
            dest.writeString(this.source_name);
            dest.writeString(this.content);
            dest.writeParcelable(this.videos, flags);
            dest.writeTypedList(this.imageList);
            dest.writeInt(this.type);
        }

        /**
         * Reads the same fields in writeToParcel order.
         */
        protected ThirdBean(Parcel in) {
            this.cover = in.readString();
            this.covertype = in.readString();
            this.sum = in.readString();
            this.datetime = in.readString();
            this.content_url = in.readString();
            this.source_url = in.readString();
            this.source_name = in.readString();
            this.content = in.readString();
            // Uses the DynamicVideo class loader to resolve the class name written by
            // writeParcelable.
            this.videos = in.readParcelable(DynamicPublishRequest.DynamicVideo.class.getClassLoader());
            this.imageList = in.createTypedArrayList(UserDynamic.ImageListBean.CREATOR);
            this.type = in.readInt();
        }

        /**
         * readParcelable finds this field through reflection, so it must stay public and static
         * and keep the name CREATOR.
         */
        public static final Creator<ThirdBean> CREATOR = new Creator<ThirdBean>() {
            @Override
            public ThirdBean createFromParcel(Parcel source) {
                return new ThirdBean(source);
            }

            @Override
            public ThirdBean[] newArray(int size) {
                return new ThirdBean[size];
            }
        };
    }

    /**
     * Holds forwarded-item data of three strings and two ints, parceled in declaration order.
     */
    public static class ForwardBean implements Parcelable {

        private String content;
        private String forwardId;
        private String imageName;
        private int mediaType;
        private int type;

        public ForwardBean() {
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getForwardId() {
            return forwardId;
        }

        public void setForwardId(String forwardId) {
            this.forwardId = forwardId;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor reads the three strings, then mediaType and type, in this order.
         * Swapping the two ints on one side alone would silently exchange their values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.forwardId);
            dest.writeString(this.imageName);
            dest.writeInt(this.mediaType);
            dest.writeInt(this.type);
        }

        protected ForwardBean(Parcel in) {
            this.content = in.readString();
            this.forwardId = in.readString();
            this.imageName = in.readString();
            this.mediaType = in.readInt();
            this.type = in.readInt();
        }

        public static final Creator<ForwardBean> CREATOR = new Creator<ForwardBean>() {
            @Override
            public ForwardBean createFromParcel(Parcel source) {
                return new ForwardBean(source);
            }

            @Override
            public ForwardBean[] newArray(int size) {
                return new ForwardBean[size];
            }
        };
    }
}
