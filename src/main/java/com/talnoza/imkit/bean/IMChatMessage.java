/*
 * Holds one chat message for display: sender and target, session and message type codes, text,
 * media and file-transfer details, and display flags. Most fields are boxed, so an unset value
 * stays null instead of 0. It is Parcelable, so a message can be put into an Intent or Bundle.
 * writeToParcel writes every field in a fixed order and the Parcel constructor reads them back in
 * that same order, so the two lists must change together.
 */
package com.talnoza.imkit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * After the no-argument constructor, every boxed field is null and isHistotyMsg is false until the
 * setters are called.
 */
public class IMChatMessage implements Parcelable {
    //发送人id
    private String userId;
    //发送人jid
    private String userJid;
    //接收人id
    private String targetId;
    //是否选中
    private Integer isSelected;
    //发送时间
    private Long time;
    //会话类型
    private Integer type;
    //消息类型
    private Integer subType;
    //消息ID
    private String msgId;
    //消息内容
    private String text;
    //操作状态（发送）
    private Integer process;
    //操作状态（发送、下载）
    private Integer status;


    //昵称
    private String nickname;
    //头像URL或路径
    private String headpath;


    //多媒体消息本地地址

    private String mediaPath;
    //多媒体时间
    private Integer mediaTime;
    //多媒体大小
    private Long mediaSize;
    //多媒体预览图
    private String previewPic;
    //播放状态
    private Boolean isPlaying;

    //数据库Id
    private Long sqlId;

    //历史消息
    private boolean isHistotyMsg;
    //消息展示时间
    private Integer MsgShowTime;

    //talkIds
    private String talkids;

    //文件下载通知组
    //文件名字
    private String fileName;
    //文件路径
    private String filePath;
    //视频预览图
    private String fileImg;
    //文件大小
    private Long fileSize;
    //文件下载状态
    private Integer filestatus;
    //文件下载进度
    private Integer filePro;
    //是否要压缩
    private Boolean isCompress;


    public String getfileImg() {
        return fileImg;
    }

    public void setfileImg(String fileImg) {
        this.fileImg = fileImg;
    }

    public Integer getFilePro() {
        return filePro;
    }

    public void setFilePro(Integer filePro) {
        this.filePro = filePro;
    }

    public Integer getFilestatus() {
        return filestatus;
    }

    public void setFilestatus(Integer filestatus) {
        this.filestatus = filestatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Boxed size. Unboxing it into a long throws when it was never set.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Message body exactly as given to setText. The getter adds no default for null.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Boxed send time. Comparing or sorting by it needs a null check, because messages where it
     * was never set return null.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * type is the session kind and subType the message kind. Both are boxed codes, so a test such
     * as getType() == 1 unboxes and throws if the value was never set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public Integer getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(Integer mediaTime) {
        this.mediaTime = mediaTime;
    }

    public Long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(Long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getSqlId() {
        return sqlId;
    }

    public void setSqlId(Long sqlId) {
        this.sqlId = sqlId;
    }

    public Integer getProcess() {
        return process;
    }

    public void setProcess(Integer process) {
        this.process = process;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpath() {
        return headpath;
    }

    public void setHeadpath(String headpath) {
        this.headpath = headpath;
    }

    /**
     * Primitive flag, so it is false by default and is parcelled as one byte rather than through
     * writeValue.
     */
    public boolean isHistotyMsg() {
        return isHistotyMsg;
    }

    public void setHistotyMsg(boolean histotyMsg) {
        isHistotyMsg = histotyMsg;
    }

    /**
     * Boxed display time, separate from the send time held in time. It is null until set.
     */
    public Integer getMsgShowTime() {
        return MsgShowTime;
    }

    public void setMsgShowTime(Integer msgShowTime) {
        MsgShowTime = msgShowTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Selection state is a boxed Integer rather than a boolean, so null, 0 and other values can
     * all come back.
     */
    public Integer getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Boolean getter named without the is prefix. It returns null when never set.
     */
    public Boolean getPlaying() {
        return isPlaying;
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    /**
     * As with getPlaying, a null result means the flag was never set, so testing it directly in an
     * if must guard against unboxing null.
     */
    public Boolean getCompress() {
        return isCompress;
    }

    public void setCompress(Boolean compress) {
        isCompress = compress;
    }

    public String getTalkids() {
        return talkids;
    }

    public void setTalkids(String talkids) {
        this.talkids = talkids;
    }

    /**
     * Returns the same CREATOR instance declared below.
     */
    public static Creator<IMChatMessage> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // Includes all 29 fields, so a whole message can be logged in one line.
        return "IMChatMessage{" +
                "text='" + text + '\'' +
                ", userId='" + userId + '\'' +
                ", userJid='" + userJid + '\'' +
                ", targetId='" + targetId + '\'' +
                ", time=" + time +
                ", type=" + type +
                ", subType=" + subType +
                ", mediaPath='" + mediaPath + '\'' +
                ", mediaTime=" + mediaTime +
                ", mediaSize=" + mediaSize +
                ", previewPic='" + previewPic + '\'' +
                ", status=" + status +
                ", sqlId=" + sqlId +
                ", process=" + process +
                ", nickname='" + nickname + '\'' +
                ", headpath='" + headpath + '\'' +
                ", isHistotyMsg=" + isHistotyMsg +
                ", MsgShowTime=" + MsgShowTime +
                ", msgId='" + msgId + '\'' +
                ", isSelected=" + isSelected +
                ", isPlaying=" + isPlaying +
                ", isCompress=" + isCompress +
                ", talkids='" + talkids + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileImg='" + fileImg + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", filestatus=" + filestatus +
                ", filePro=" + filePro +
                '}';
    }

    /**
     * Required by Parcelable. It rebuilds a message through the protected Parcel constructor, and
     * newArray supplies typed arrays when messages are parcelled in bulk.
     */
    public static final Creator<IMChatMessage> CREATOR = new Creator<IMChatMessage>() {
        @Override
        public IMChatMessage createFromParcel(Parcel source) {
            return new IMChatMessage(source);
        }

        @Override
        public IMChatMessage[] newArray(int size) {
            return new IMChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and writeValue both encode null, so unset fields survive the round trip as
        // null.
        dest.writeString(this.text);
        dest.writeString(this.userId);
        dest.writeString(this.userJid);
        dest.writeString(this.targetId);
        // Boxed numbers and flags use writeValue, which writes a type tag before the value. For
        // example, a null time is written as a null tag and read back as null, not 0.
        dest.writeValue(this.time);
        dest.writeValue(this.type);
        dest.writeValue(this.subType);
        dest.writeString(this.mediaPath);
        dest.writeValue(this.mediaTime);
        dest.writeValue(this.mediaSize);
        dest.writeString(this.previewPic);
        dest.writeValue(this.status);
        dest.writeValue(this.sqlId);
        dest.writeValue(this.process);
        dest.writeString(this.nickname);
        dest.writeString(this.headpath);
        // The primitive flag is packed as one byte, 1 for true and 0 for false. On reading, any
        // non-zero byte means true.
        dest.writeByte(this.isHistotyMsg ? (byte) 1 : (byte) 0);
        dest.writeValue(this.MsgShowTime);
        dest.writeString(this.msgId);
        dest.writeValue(this.isSelected);
        dest.writeValue(this.isPlaying);
        dest.writeValue(this.isCompress);
        dest.writeString(this.talkids);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.fileImg);
        dest.writeValue(this.fileSize);
        dest.writeValue(this.filestatus);
        // Last field written. A new field must be appended here and read at the same point in the
        // Parcel constructor.
        dest.writeValue(this.filePro);
    }

    /**
     * Plain constructor for building a message field by field with the setters.
     */
    public IMChatMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading one out of place would
     * shift every later field onto the wrong value or fail on a cast.
     */
    protected IMChatMessage(Parcel in) {
        this.text = in.readString();
        this.userId = in.readString();
        this.userJid = in.readString();
        this.targetId = in.readString();
        // readValue returns Object, so each result is cast back to the field's boxed type, and a
        // tagged null comes back as null.
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mediaPath = in.readString();
        this.mediaTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mediaSize = (Long) in.readValue(Long.class.getClassLoader());
        this.previewPic = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sqlId = (Long) in.readValue(Long.class.getClassLoader());
        this.process = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nickname = in.readString();
        this.headpath = in.readString();
        // Inverse of the byte packing in writeToParcel.
        this.isHistotyMsg = in.readByte() != 0;
        this.MsgShowTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msgId = in.readString();
        this.isSelected = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isPlaying = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isCompress = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.talkids = in.readString();
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileImg = in.readString();
        this.fileSize = (Long) in.readValue(Integer.class.getClassLoader());
        this.filestatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filePro = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
