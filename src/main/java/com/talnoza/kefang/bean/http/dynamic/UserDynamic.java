/*
 * Represents one entry in a single user's dynamic list and can be parceled. It stores the values
 * behind BaseDynamic's accessors, keeping praised, shared and friendType as ints that the
 * overrides expose as ints or booleans. Follow state lives in friendType, while the followType
 * accessors are fixed. The nested ImageListBean describes one image and offers its URLs and size
 * through its interface methods. writeToParcel and the Parcel constructor share one field order,
 * and CREATOR rebuilds instances from a Parcel.
 */
package com.talnoza.kefang.bean.http.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnoza.comm.bean.INineData;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;
import com.talnoza.kefang.ui.find.dynamic.user.HasMyDynamicType;
import com.rennemex.MediaFile;

import java.util.ArrayList;

/**
 * An item in a single user's dynamic list. equals, hashCode and compareTo use only dynamicId.
 * getMyDynamicType tells the "publish dynamic" entry apart from real items by its createTime.
 */
public class UserDynamic extends BaseDynamic implements Parcelable, HasMyDynamicType, Comparable<UserDynamic> {

    private int dynamicId;
    private int userId;
    private String userName;
    private String photo;
    private int dynamicType;
    private String content;
    private int areaId;
    private String areaAddress;
    private int praiseNum;
    private int replyNum;
    private String lastUpdateTime;
    private String createTime;
    /**
     * Raw int praise state; getPraised and setPraised pass it through unchanged.
     */
    private int praised;
    /**
     * Follow state. isAttention treats 0 as followed, and getFriendType returns the value as is.
     */
    private int friendType;
    private DynamicContent dynamicContent;
    private boolean isContentExtra;
    private ArrayList<DynamicReply> dynamicReplies;
    /**
     * Stored as an int: isShared is true for any nonzero value, and setShared writes 1 or 0.
     */
    private int shared;
    private boolean moreDynamicReply;

    @Override
    public boolean isShared() {
        return shared != 0;
    }

    @Override
    public void setShared(boolean isShared) {
        this.shared = isShared ? 1 : 0;
    }

    @Override
    public ArrayList<DynamicReply> getDynamicReplies() {
        return dynamicReplies;
    }

    @Override
    public void setDynamicReplies(ArrayList<DynamicReply> dynamicReplies) {
        this.dynamicReplies = dynamicReplies;
    }

    /**
     * Sets only createTime and leaves every other field at its default; passing the publish marker
     * string makes getMyDynamicType return 0.
     */
    public UserDynamic(String createTime) {
        this.createTime = createTime;
    }

    public UserDynamic() {

    }

    @Override
    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public boolean isMoreDynamicReply() {
        return moreDynamicReply;
    }

    public void setMoreDynamicReply(boolean moreDynamicReply) {
        this.moreDynamicReply = moreDynamicReply;
    }

    @Override
    public String getLoadMoreDynamicId() {
        // The paging key is createTime itself, unlike HotDynamic, which uses historyId; it is null
        // when unset.
        return createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    @Override
    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    @Override
    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public DynamicContent getDynamicContent() {
        return dynamicContent;
    }

    @Override
    public void setDynamicContent(DynamicContent dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public int getFollowType() {
        // Always 0, and setFollowType below ignores its argument; follow state is held in
        // friendType instead.
        return 0;
    }

    @Override
    public void setFollowType(int isFollow) {

    }

    @Override
    public int getPraised() {
        return praised;
    }

    @Override
    public void setPraised(int isPraised) {
        this.praised = isPraised;
    }

    @Override
    public int deletePraise() {
        // Pre-decrement returns the new count with no lower bound, e.g. 0 becomes -1. addPraise,
        // deleteReply and addReply work the same way on their counters.
        return --praiseNum;
    }

    @Override
    public int addPraise() {
        return ++praiseNum;
    }

    @Override
    public int deleteReply() {
        return --replyNum;
    }

    @Override
    public int addReply() {
        return ++replyNum;
    }

    public boolean isContentExtra() {
        return isContentExtra;
    }

    public void setContentExtra(boolean contentExtra) {
        isContentExtra = contentExtra;
    }

    @Override
    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    @Override
    public boolean isAttention() {
        // Only 0 counts as followed; 1 or any other value gives false.
        return friendType == 0;
    }

    @Override
    public String toString() {
        return "UserDynamic{" +
                "dynamicId=" + dynamicId +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", photo='" + photo + '\'' +
                ", dynamicType=" + dynamicType +
                ", content='" + content + '\'' +
                ", areaId=" + areaId +
                ", areaAddress='" + areaAddress + '\'' +
                ", praiseNum=" + praiseNum +
                ", replyNum=" + replyNum +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", praised=" + praised +
                ", friendType=" + friendType +
                ", isContentExtra=" + isContentExtra +
                ", dynamicReplies=" + dynamicReplies +
                '}';
    }

    /**
     * One image of a dynamic: a full-size URL, a smaller URL and a pixel size. getPath,
     * getSmallPath, getWidth and getHeight return the same four fields as the plain getters, so
     * the interface views and the getters never differ; getDataUrl picks between the two URLs.
     */
    public static class ImageListBean implements Parcelable, INineData, MediaFile {
        private String image;
        private String smallImage;
        private int imageWidth;
        private int imageHeight;

        public ImageListBean() {

        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "ImageListBean{" +
                    "image='" + image + '\'' +
                    ", smallImage='" + smallImage + '\'' +
                    ", imageWidth=" + imageWidth +
                    ", imageHeight=" + imageHeight +
                    '}';
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        @Override
        public String getPath() {
            return image;
        }

        @Override
        public String getSmallPath() {
            return smallImage;
        }

        @Override
        public int getWidth() {
            return imageWidth;
        }

        @Override
        public int getHeight() {
            return imageHeight;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes image, smallImage, width and height; the Parcel constructor must read them
            // back in this order.
            dest.writeString(this.image);
            dest.writeString(this.smallImage);
            dest.writeInt(this.imageWidth);
            dest.writeInt(this.imageHeight);
        }

        protected ImageListBean(Parcel in) {
            this.image = in.readString();
            this.smallImage = in.readString();
            this.imageWidth = in.readInt();
            this.imageHeight = in.readInt();
        }

        public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
            @Override
            public ImageListBean createFromParcel(Parcel source) {
                return new ImageListBean(source);
            }

            @Override
            public ImageListBean[] newArray(int size) {
                return new ImageListBean[size];
            }
        };

        @Override
        public String getDataUrl() {
            // Prefers the small image and falls back to the full one when smallImage is null or
            // empty; for example, smallImage "" with image "a.jpg" gives "a.jpg".
            return TextUtils.isEmpty(smallImage) ? image : smallImage;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and other types, so a UserDynamic never equals a HotDynamic with
        // the same id.
        if (obj instanceof UserDynamic) {
            UserDynamic dynamic = (UserDynamic) obj;
            return this.dynamicId == dynamic.dynamicId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returning dynamicId matches equals.
        return dynamicId;
    }

    @Override
    public int compareTo(@NonNull UserDynamic o) {
        // Integer.compare sorts by ascending dynamicId without subtraction overflow.
        return Integer.compare(this.dynamicId, o.dynamicId);
    }

    @Override
    public int getMyDynamicType() {
        // a placeholder createTime marks the "publish dynamic" entry
        String userDynamicType = createTime + "";
        // Concatenation turns a null createTime into the text "null", which fails the match and
        // gives 1, so only the exact marker yields 0.
        return "#{PUBLISH_DYNAMIC}#".equals(userDynamicType) ? 0 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with the Parcel constructor, which reads the same fields in
        // the same sequence and types. labNames and shareNum, held by BaseDynamic, are included.
        // praised, friendType and shared go out as ints, while the two boolean fields go out as
        // bytes.
        dest.writeInt(this.dynamicId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.photo);
        dest.writeInt(this.dynamicType);
        dest.writeString(this.content);
        dest.writeInt(this.areaId);
        dest.writeString(this.areaAddress);
        dest.writeString(this.labNames);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.replyNum);
        dest.writeInt(this.shareNum);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.createTime);
        dest.writeInt(this.praised);
        dest.writeInt(this.friendType);
        // DynamicContent is written as a nested Parcelable, and the reply list through
        // writeTypedList.
        dest.writeParcelable(this.dynamicContent, flags);
        dest.writeByte(this.isContentExtra ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.dynamicReplies);
        dest.writeInt(this.shared);
        dest.writeByte(this.moreDynamicReply ? (byte) 1 : (byte) 0);
    }

    protected UserDynamic(Parcel in) {
        // Reads back in writeToParcel's order; a mismatch in position or type would shift every
        // later field.
        this.dynamicId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.photo = in.readString();
        this.dynamicType = in.readInt();
        this.content = in.readString();
        this.areaId = in.readInt();
        this.areaAddress = in.readString();
        this.labNames = in.readString();
        this.praiseNum = in.readInt();
        this.replyNum = in.readInt();
        this.shareNum = in.readInt();
        this.lastUpdateTime = in.readString();
        this.createTime = in.readString();
        this.praised = in.readInt();
        this.friendType = in.readInt();
        // The DynamicContent class loader lets the nested parcelable's class be found when read.
        this.dynamicContent = in.readParcelable(DynamicContent.class.getClassLoader());
        this.isContentExtra = in.readByte() != 0;
        // Rebuilds the reply list with DynamicReply.CREATOR.
        this.dynamicReplies = in.createTypedArrayList(DynamicReply.CREATOR);
        this.shared = in.readInt();
        this.moreDynamicReply = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<UserDynamic> CREATOR = new Creator<UserDynamic>() {
        @Override
        public UserDynamic createFromParcel(Parcel source) {
            return new UserDynamic(source);
        }

        @Override
        public UserDynamic[] newArray(int size) {
            return new UserDynamic[size];
        }
    };
}
