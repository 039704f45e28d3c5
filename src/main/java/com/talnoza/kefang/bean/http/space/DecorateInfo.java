/*
 * Describes one decoration placed on a page: its style and category ids, the on-screen box (width,
 * height, left, top), scale limits, several image md5 values and an optional list of
 * DecorateAngImgInfo images. It is sent between Android components as a Parcelable, where
 * writeToParcel and the parcel constructor must keep the same field order. Identity rests on
 * decorateUserId alone, and clone gives a shallow copy that shares the image list.
 * InsertDecorateRequest builds on it by copying a subset of these fields.
 */
package com.talnoza.kefang.bean.http.space;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DecorateInfo implements Parcelable, Cloneable {

    protected int decorateId;                   //装修款式Id

    protected int decorateUserId;               //装修过后保存装修列表的唯一Id
    protected String decorateName;              //名称

    protected int decorateTypeId;               //装修二级分类

    protected String decorateAttr;              //装修属性，多个属性已逗号分隔:宽高；高；静动态等

    /**
     * Public with no getter or setter, unlike most fields, but still written to and read from the
     * parcel.
     */
    public int directFatherTypeId;
    protected String directFatherName;          // 装修一级分类相关

    protected int havePicutreSet;               //是否有多图下载

    /**
     * Together with angImgId this picks which entry of decorateAngImgList is currently shown.
     */
    protected int curAngImgSeqno;               // 当前图的序号
    protected long angImgId;                    // 默认显示的图片Id

    protected int type;

    /**
     * The four kinds in the comment match the DecorateCommitType constants, but the field carries
     * no annotation, so any int is accepted.
     */
    protected int commitType;                    //提交的类型：更新，新增，删除，替换；
    /**
     * Also public alongside its getter and setter; it is the last value in the parcel, written
     * after the image list.
     */
    public int oldDecorateUserId;               //旧款UserId，替换装修时需要用到
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel always has a null filePath.
     */
    private String filePath;                    //本地文件路径

    protected float width;                      //宽度
    protected float height;                     //高度
    protected float left;                       //页面相对左边的位置
    protected float top;                        //页面相对头部的位置

    /**
     * Both scale limits are private, so InsertDecorateRequest cannot copy them and does not.
     */
    private float minScaleRatio;                //最小的水平缩放
    private float maxScaleRatio;                //最大的水平缩放

    protected float imageScaleRatio;               //缩放比例
    protected int decorateLevel;                //同级别时上下级
    protected int screenheight;
    protected int screenwidth;

    protected String sourceMd5;                 //图的md5值
    protected String thumbMd5;                  //缩略图
    protected String thumbMd5Highlight;         //高亮图
    protected String thumbMd5Entrance;          //入口缩略图
    protected String thumbMd5Share;             //平台分享图

    /**
     * The annotation documents the DecorateState values, but the setter takes a plain int and does
     * not check it.
     */
    @DecorateState
    protected int selectState;                  // 界面显示状态：普通，预览，选中

    /**
     * Parceled with writeTypedList and restored with createTypedArrayList, which writes a null
     * list as a marker and reads it back as null.
     */
    protected List<DecorateAngImgInfo> decorateAngImgList;         //图片列表

    public int getDecorateLevel() {
        return decorateLevel;
    }

    public void setDecorateLevel(int decorateLevel) {
        this.decorateLevel = decorateLevel;
    }

    public float getImageScaleRatio() {
        return imageScaleRatio;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setImageScaleRatio(float imageScaleRatio) {
        this.imageScaleRatio = imageScaleRatio;
    }

    public String getDecorateAttr() {
        return decorateAttr;
    }

    public void setDecorateAttr(String decorateAttr) {
        this.decorateAttr = decorateAttr;
    }

    public long getAngImgId() {
        return angImgId;
    }

    public void setAngImgId(long angImgId) {
        this.angImgId = angImgId;
    }

    public int getHavePicutreSet() {
        return havePicutreSet;
    }

    public void setHavePicutreSet(int havePicutreSet) {
        this.havePicutreSet = havePicutreSet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOldDecorateUserId() {
        return oldDecorateUserId;
    }

    public void setOldDecorateUserId(int oldDecorateUserId) {
        this.oldDecorateUserId = oldDecorateUserId;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public int getDecorateId() {
        return decorateId;
    }

    public void setDecorateId(int decorateId) {
        this.decorateId = decorateId;
    }

    public String getDecorateName() {
        return decorateName;
    }

    public String getDirectFatherName() {
        return directFatherName;
    }

    public void setDirectFatherName(String directFatherName) {
        this.directFatherName = directFatherName;
    }

    public void setDecorateName(String decorateName) {
        this.decorateName = decorateName;
    }

    public int getDecorateTypeId() {
        return decorateTypeId;
    }

    public void setDecorateTypeId(int decorateTypeId) {
        this.decorateTypeId = decorateTypeId;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public int getDecorateUserId() {
        return decorateUserId;
    }

    public void setDecorateUserId(int decorateUserId) {
        this.decorateUserId = decorateUserId;
    }

    public int getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(int screenheight) {
        this.screenheight = screenheight;
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public float getMinScaleRatio() {
        return minScaleRatio;
    }

    public float getMaxScaleRatio() {
        return maxScaleRatio;
    }

    public void setMinScaleRatio(float minScaleRatio) {
        this.minScaleRatio = minScaleRatio;
    }

    public void setMaxScaleRatio(float maxScaleRatio) {
        this.maxScaleRatio = maxScaleRatio;
    }

    public String getSourceMd5() {
        return sourceMd5;
    }

    public void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
    }

    public String getThumbMd5() {
        return thumbMd5;
    }

    public void setThumbMd5(String thumbMd5) {
        this.thumbMd5 = thumbMd5;
    }

    public String getThumbMd5Highlight() {
        return thumbMd5Highlight;
    }

    public void setThumbMd5Highlight(String thumbMd5Highlight) {
        this.thumbMd5Highlight = thumbMd5Highlight;
    }

    public List<DecorateAngImgInfo> getDecorateAngImgList() {
        return decorateAngImgList;
    }

    public void setDecorateAngImgList(List<DecorateAngImgInfo> decorateAngImgList) {
        this.decorateAngImgList = decorateAngImgList;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getThumbMd5Entrance() {
        return thumbMd5Entrance;
    }

    public void setThumbMd5Entrance(String thumbMd5Entrance) {
        this.thumbMd5Entrance = thumbMd5Entrance;
    }

    public int getCurAngImgSeqno() {
        return curAngImgSeqno;
    }

    public void setCurAngImgSeqno(int curAngImgSeqno) {
        this.curAngImgSeqno = curAngImgSeqno;
    }

    public String getThumbMd5Share() {
        return thumbMd5Share;
    }

    public void setThumbMd5Share(String thumbMd5Share) {
        this.thumbMd5Share = thumbMd5Share;
    }

    public int getCommitType() {
        return commitType;
    }

    public void setCommitType(int commitType) {
        this.commitType = commitType;
    }

    /**
     * Two decorations are equal only when both share the same non-zero decorateUserId, for example
     * both 5 even if their names differ; with decorateUserId 0 an instance equals nothing, not
     * even itself.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DecorateInfo &&
                decorateUserId != 0 &&
                decorateUserId == ((DecorateInfo)o).decorateUserId;
    }

    /**
     * Object.clone copies fields one by one, so the clone and the original share the same
     * decorateAngImgList and string objects. Because the class implements Cloneable the catch
     * branch is not reached; if it were, the method would return null.
     */
    @Override
    public Object clone() {
        DecorateInfo info = null;
        try {
            info = (DecorateInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public String toString() {
        return "DecorateInfo{" +
                "decorateId=" + decorateId +
                ", decorateUserId=" + decorateUserId +
                ", decorateName='" + decorateName + '\'' +
                ", oldDecorateUserId=" + oldDecorateUserId +
                '}';
    }

    /**
     * InsertDecorateRequest's constructors call this implicitly before filling in fields.
     */
    public DecorateInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format; the parcel constructor below must read the same types in
     * the same sequence, and filePath is not included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.decorateId);
        dest.writeInt(this.decorateUserId);
        dest.writeString(this.decorateName);
        dest.writeInt(this.decorateTypeId);
        dest.writeString(this.decorateAttr);
        dest.writeInt(this.directFatherTypeId);
        dest.writeString(this.directFatherName);
        dest.writeInt(this.havePicutreSet);
        dest.writeInt(this.curAngImgSeqno);
        dest.writeLong(this.angImgId);
        dest.writeInt(this.type);
        dest.writeInt(this.commitType);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeFloat(this.left);
        dest.writeFloat(this.top);
        dest.writeFloat(this.minScaleRatio);
        dest.writeFloat(this.maxScaleRatio);
        dest.writeFloat(this.imageScaleRatio);
        dest.writeInt(this.decorateLevel);
        dest.writeInt(this.screenheight);
        dest.writeInt(this.screenwidth);
        dest.writeString(this.sourceMd5);
        dest.writeString(this.thumbMd5);
        dest.writeString(this.thumbMd5Highlight);
        dest.writeString(this.thumbMd5Entrance);
        dest.writeString(this.thumbMd5Share);
        dest.writeInt(this.selectState);
        dest.writeTypedList(this.decorateAngImgList);
        dest.writeInt(this.oldDecorateUserId);
    }

    /**
     * Mirrors writeToParcel step by step; a field added on one side must be added at the same
     * position on the other.
     */
    protected DecorateInfo(Parcel in) {
        this.decorateId = in.readInt();
        this.decorateUserId = in.readInt();
        this.decorateName = in.readString();
        this.decorateTypeId = in.readInt();
        this.decorateAttr = in.readString();
        this.directFatherTypeId = in.readInt();
        this.directFatherName = in.readString();
        this.havePicutreSet = in.readInt();
        this.curAngImgSeqno = in.readInt();
        this.angImgId = in.readLong();
        this.type = in.readInt();
        this.commitType = in.readInt();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.left = in.readFloat();
        this.top = in.readFloat();
        this.minScaleRatio = in.readFloat();
        this.maxScaleRatio = in.readFloat();
        this.imageScaleRatio = in.readFloat();
        this.decorateLevel = in.readInt();
        this.screenheight = in.readInt();
        this.screenwidth = in.readInt();
        this.sourceMd5 = in.readString();
        this.thumbMd5 = in.readString();
        this.thumbMd5Highlight = in.readString();
        this.thumbMd5Entrance = in.readString();
        this.thumbMd5Share = in.readString();
        this.selectState = in.readInt();
        this.decorateAngImgList = in.createTypedArrayList(DecorateAngImgInfo.CREATOR);
        this.oldDecorateUserId = in.readInt();
    }

    public static final Creator<DecorateInfo> CREATOR = new Creator<DecorateInfo>() {
        @Override
        public DecorateInfo createFromParcel(Parcel source) {
            return new DecorateInfo(source);
        }

        @Override
        public DecorateInfo[] newArray(int size) {
            return new DecorateInfo[size];
        }
    };
}
