/*
 * Carries one chat message row: ids of sender, owner and target, type codes, send time, media and
 * file details, UI flags for selection, check and playback, and optional structured bodies for
 * group invites, join requests, red envelopes and the switch to a temporary group. It crosses
 * component boundaries as a Parcelable, where writeToParcel and the Parcel constructor handle
 * every instance field in one shared order. Equality and hashing rest on id alone, while compareTo
 * gives a separate order by send time and then message id. Rows come from the no-arg, id-only or
 * full constructor, or from CREATOR when unparcelled.
 */
package com.talnoza.imkit.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChangeToTempBody;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.constants.MessageFlags;

import java.util.List;

public class ImChatRecordTable implements Parcelable, Comparable<ImChatRecordTable> {

    // 主键ID
    private Long id;

    //发送者用户ID
    private String send_user_id;

    //消息类型ID
    private int type;
    //聊天类型ID
    private int chat_type;

    //谁的聊天记录
    private String belong_id;

    // 发送时间
    private long send_time;

    // 谁的聊天记录<当登录用户发送的信息 该字段同send_user_id，接受用户发送的信息时 该字段是自己的ID>
    private String target_id;

    //消息状态
    private int status;

    // 消息ID
    private String message_content_id;

    //子类型
    private int sub_type;

    //操作
    private String operate;

    //本地路径
    private String localMediaPath;

    /*是否显示消息时间*/
    private int isShowTime;

    //用户nick名
    private String user_name;

    //用户头像
    private String head_path;

    //语音时间
    private int record_time;

    // 音视频长度
    private long media_size;

    //本地缩略图路径
    private String localPreview_img;

    //缩略图路径
    private String preview_img;

    //文件名
    private String fileName;

    //文件下载是否完成
    private @ImConstants.FileStatus
    Integer fileStatus;



    //用于存储宽度
    private int width;

    //用于存储高度
    private int height;

    //音频是否选中
    private @MessageFlags.ReadMarker
    int is_selected;

    //用于多选
    private @MessageFlags.CheckMarker
    int isCheck;

    //用于记录下载或者上传文件的进度
    private int process;

    //正在播放语音指示
    private @MessageFlags.PlayingMarker
    int isplaying;

    //用于@群消息
    private List<String> talk_ids;

    // 入群邀请响应
    private InviteJoinGroupResponse inviteJoinGroupResponse;
    // 审批入群后者入群申请响应
    private RequestJoinGroupResponse requestRequestJoinGroupResponse;
    // 红包
    private MessageRequest.RedEnvelopesSendOutBody redPacketSendOut;
    /**
     * Set only through setRedPacketReceive or the full constructor, and parcelled right after
     * redPacketSendOut.
     */
    private MessageRequest.RedEnvelopesReceiveBody redPacketReceive;
    // 变成临时群的消息
    private IMChangeToTempBody changeToTemp;

    public MessageRequest.RedEnvelopesSendOutBody getRedPacketSendOut() {
        return redPacketSendOut;
    }

    public void setRedPacketSendOut(MessageRequest.RedEnvelopesSendOutBody redPacketSendOut) {
        this.redPacketSendOut = redPacketSendOut;
    }

    public MessageRequest.RedEnvelopesReceiveBody getRedPacketReceive() {
        return redPacketReceive;
    }

    public void setRedPacketReceive(MessageRequest.RedEnvelopesReceiveBody redPacketReceive) {
        this.redPacketReceive = redPacketReceive;
    }

    /**
     * Sets only id; since equals and hashCode read nothing else, such a row matches and hashes
     * like any row with the same id.
     */
    public ImChatRecordTable(Long id) {
        this.id = id;
    }

    public IMChangeToTempBody getChangeToTemp() {
        return changeToTemp;
    }

    public void setChangeToTemp(IMChangeToTempBody changeToTemp) {
        this.changeToTemp = changeToTemp;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * fileStatus is a boxed Integer; returning 0 for null avoids the NullPointerException that
     * unboxing null would throw, so callers cannot tell unset from 0 here.
     */
    public int getFileStatus() {
        return fileStatus == null ? 0 : fileStatus;
    }

    /**
     * Overload taking int; an Integer argument, null included, binds to the Integer overload
     * further down instead, since it matches without unboxing.
     */
    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    @Override
    public String toString() {
        // Prints every instance field, the nested bodies through their own toString.
        return "ImChatRecordTable{" +
                "id=" + id +
                ", send_user_id='" + send_user_id + '\'' +
                ", type=" + type +
                ", chat_type=" + chat_type +
                ", belong_id='" + belong_id + '\'' +
                ", send_time=" + send_time +
                ", target_id='" + target_id + '\'' +
                ", status=" + status +
                ", message_content_id='" + message_content_id + '\'' +
                ", sub_type=" + sub_type +
                ", operate='" + operate + '\'' +
                ", localMediaPath='" + localMediaPath + '\'' +
                ", isShowTime=" + isShowTime +
                ", user_name='" + user_name + '\'' +
                ", head_path='" + head_path + '\'' +
                ", record_time=" + record_time +
                ", media_size=" + media_size +
                ", localPreview_img='" + localPreview_img + '\'' +
                ", preview_img='" + preview_img + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileStatus=" + fileStatus +
                ", width=" + width +
                ", height=" + height +
                ", is_selected=" + is_selected +
                ", isCheck=" + isCheck +
                ", process=" + process +
                ", isplaying=" + isplaying +
                ", talk_ids=" + talk_ids +
                ", inviteJoinGroupResponse=" + inviteJoinGroupResponse +
                ", requestRequestJoinGroupResponse=" + requestRequestJoinGroupResponse +
                ", redPacketSendOut=" + redPacketSendOut +
                ", redPacketReceive=" + redPacketReceive +
                ", changeToTemp=" + changeToTemp +
                '}';
    }

    public RequestJoinGroupResponse getRequestRequestJoinGroupResponse() {
        return requestRequestJoinGroupResponse;
    }

    public void setRequestRequestJoinGroupResponse(RequestJoinGroupResponse requestRequestJoinGroupResponse) {
        this.requestRequestJoinGroupResponse = requestRequestJoinGroupResponse;
    }

    public InviteJoinGroupResponse getInviteJoinGroupResponse() {
        return inviteJoinGroupResponse;
    }

    public void setInviteJoinGroupResponse(InviteJoinGroupResponse inviteJoinGroupResponse) {
        this.inviteJoinGroupResponse = inviteJoinGroupResponse;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Long getId() {
        return this.id;
    }

    public @MessageFlags.CheckMarker
    int getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(@MessageFlags.CheckMarker int isCheck) {
        this.isCheck = isCheck;
    }

    public String getLocalMediaPath() {
        return this.localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSend_user_id() {
        return this.send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBelong_id() {
        return this.belong_id;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    public long getSend_time() {
        return this.send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public String getTarget_id() {
        return this.target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage_content_id() {
        return this.message_content_id;
    }

    public void setMessage_content_id(String message_content_id) {
        this.message_content_id = message_content_id;
    }

    public int getSub_type() {
        return this.sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getOperate() {
        return this.operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public int getIsShowTime() {
        return this.isShowTime;
    }

    public void setIsShowTime(int isShowTime) {
        this.isShowTime = isShowTime;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_path() {
        return this.head_path;
    }

    public void setHead_path(String head_path) {
        this.head_path = head_path;
    }

    public int getRecord_time() {
        return this.record_time;
    }

    public void setRecord_time(int record_time) {
        this.record_time = record_time;
    }

    public long getMedia_size() {
        return media_size;
    }

    public void setMedia_size(long media_size) {
        this.media_size = media_size;
    }

    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    public @MessageFlags.ReadMarker
    int getIs_selected() {
        return this.is_selected;
    }

    public void setIs_selected(@MessageFlags.ReadMarker int is_selected) {
        this.is_selected = is_selected;
    }


    public List<String> getTalk_ids() {
        return this.talk_ids;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this row.
     */
    public void setTalk_ids(List<String> talk_ids) {
        this.talk_ids = talk_ids;
    }

    public int getChat_type() {
        return this.chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getProcess() {
        return this.process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public @MessageFlags.PlayingMarker
    int getIsplaying() {
        return this.isplaying;
    }

    public void setIsplaying(@MessageFlags.PlayingMarker int isplaying) {
        this.isplaying = isplaying;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts false, so null, another type or a row without an id all give false.
        boolean isEquals = false;
        if (obj != null) {
            // The id test comes first so getId().equals below never runs on null.
            if (this.getId() != null && obj instanceof ImChatRecordTable) {
                ImChatRecordTable recordTable = (ImChatRecordTable) obj;
                // Only ids are compared: two rows with id 7 are equal even if their send_time or
                // status differ.
                isEquals = this.getId().equals(recordTable.getId());
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal non-null ids give the same hash; without an id the identity
        // hash is used.
        return this.getId() != null ? this.getId().hashCode() : super.hashCode();
    }

    /**
     * Returns null for null or non-numeric input, since Long.parseLong throws
     * NumberFormatException for both; compareTo uses this to tell which id parsed.
     */
    private static Long parseMessageId(String messageId) {
        try {
            return Long.parseLong(messageId);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Orders rows by send_time, latest first. Ties are broken by message_content_id read as a
     * number, larger first. Rows with the same send_time and the same id compare as 0.
     */
    @Override
    public int compareTo(@NonNull ImChatRecordTable table) {
        // Kept for the case where the other row's send_time is larger: this row is older and goes
        // after it. Example: this 100, other 200 gives 1.
        int result = 1;
        // Times are compared with < and ==, not by subtraction, so large timestamps cannot
        // overflow the result.
        long target_time = table.getSend_time();
        long self_time = this.getSend_time();
        // The other row is older, so this row goes first: this 300, other 200 gives -1.
        if (target_time < self_time) {
            return -1;
        } else if (target_time == self_time) {
            // Same send_time: the numerically larger id sorts first, e.g. "15" before "12". Equal
            // ids give 0.
            String target_message_id = table.getMessage_content_id();
            String self_message_id = this.getMessage_content_id();
            try {
                long target_message_id_long = Long.parseLong(target_message_id);
                long self_message_id_long = Long.parseLong(self_message_id);
                // Long.compare avoids the overflow that subtracting two ids could cause. Example:
                // other "40", this "9" gives Long.compare(40, 9) = 1, so this row goes after.
                return Long.compare(target_message_id_long, self_message_id_long);
            } catch (Exception e) {
                // A null or non-numeric id makes Long.parseLong throw. The failure is logged, then
                // numeric ids sort before non-numeric ones, larger text first, and null ids last.
                Logger.warn("ImChatRecordTable", "[compareTo()] 类型转换错误");
                // Both parses share one try, so if the first throws the second never runs; parsing
                // both again here shows which of them failed.
                Long target_parsed = parseMessageId(target_message_id);
                Long self_parsed = parseMessageId(self_message_id);
                if (target_parsed != null || self_parsed != null) {
                    // Exactly one id is numeric at this point. Example: other "7", this "abc":
                    // target_parsed is 7, so the result is 1 and this row goes after.
                    return target_parsed != null ? 1 : -1;
                }
                if (target_message_id == null || self_message_id == null) {
                    // Neither id parsed. Example: this null, other "x" gives 1; both null give 0
                    // through the reference test.
                    return target_message_id == self_message_id ? 0 : (self_message_id == null ? 1 : -1);
                }
                // Both are non-numeric text, compared by String.compareTo with the other row
                // first: other "b", this "a" gives a positive value, so "b" sorts ahead.
                return target_message_id.compareTo(self_message_id);
            }
        }
        return result;
    }

    /**
     * Leaves id null, so equals returns false for this row until setId gives it an id.
     */
    public ImChatRecordTable() {
    }


    public String getLocalPreview_img() {
        return localPreview_img;
    }

    public void setLocalPreview_img(String localPreview_img) {
        this.localPreview_img = localPreview_img;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor field for field,
        // since a Parcel is read back by position; a new field has to go in at the same spot in
        // both. writeValue is used for id and fileStatus so a null survives the trip.
        dest.writeValue(this.id);
        dest.writeString(this.send_user_id);
        dest.writeInt(this.type);
        dest.writeInt(this.chat_type);
        dest.writeString(this.belong_id);
        dest.writeLong(this.send_time);
        dest.writeString(this.target_id);
        dest.writeInt(this.status);
        dest.writeString(this.message_content_id);
        dest.writeInt(this.sub_type);
        dest.writeString(this.operate);
        dest.writeString(this.localMediaPath);
        dest.writeInt(this.isShowTime);
        dest.writeString(this.user_name);
        dest.writeString(this.head_path);
        dest.writeInt(this.record_time);
        dest.writeLong(this.media_size);
        dest.writeString(this.localPreview_img);
        dest.writeString(this.preview_img);
        dest.writeString(this.fileName);
        dest.writeValue(this.fileStatus);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.is_selected);
        dest.writeInt(this.isCheck);
        dest.writeInt(this.process);
        dest.writeInt(this.isplaying);
        // writeStringList marks a null list, so createStringArrayList reads back null rather than
        // an empty list.
        dest.writeStringList(this.talk_ids);
        // Each nested body is written with its class name, or as null when absent, so
        // readParcelable returns null for a missing body.
        dest.writeParcelable(this.inviteJoinGroupResponse, flags);
        dest.writeParcelable(this.requestRequestJoinGroupResponse, flags);
        dest.writeParcelable(this.redPacketSendOut, flags);
        dest.writeParcelable(this.redPacketReceive, flags);
        // changeToTemp is the last value written, so any field added after it must also be read
        // last in the Parcel constructor.
        dest.writeParcelable(this.changeToTemp, flags);
    }

    /**
     * Accepts null, which getFileStatus then reports as 0 while toString and the parcel keep it as
     * null.
     */
    public void setFileStatus(Integer fileStatus) {
        this.fileStatus = fileStatus;
    }

    protected ImChatRecordTable(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; one mismatch would shift
        // every later value into the wrong field. readValue returns the boxed Long, or null as
        // written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.send_user_id = in.readString();
        this.type = in.readInt();
        this.chat_type = in.readInt();
        this.belong_id = in.readString();
        this.send_time = in.readLong();
        this.target_id = in.readString();
        this.status = in.readInt();
        this.message_content_id = in.readString();
        this.sub_type = in.readInt();
        this.operate = in.readString();
        this.localMediaPath = in.readString();
        this.isShowTime = in.readInt();
        this.user_name = in.readString();
        this.head_path = in.readString();
        this.record_time = in.readInt();
        this.media_size = in.readLong();
        this.localPreview_img = in.readString();
        this.preview_img = in.readString();
        this.fileName = in.readString();
        // Same boxed read for fileStatus, keeping null distinct from 0.
        this.fileStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.is_selected = in.readInt();
        this.isCheck = in.readInt();
        this.process = in.readInt();
        this.isplaying = in.readInt();
        this.talk_ids = in.createStringArrayList();
        // Each class loader comes from the expected body class, so readParcelable can find that
        // type's CREATOR.
        this.inviteJoinGroupResponse = in.readParcelable(InviteJoinGroupResponse.class.getClassLoader());
        this.requestRequestJoinGroupResponse = in.readParcelable(RequestJoinGroupResponse.class.getClassLoader());
        this.redPacketSendOut = in.readParcelable(MessageRequest.RedEnvelopesSendOutBody.class.getClassLoader());
        this.redPacketReceive = in.readParcelable(MessageRequest.RedEnvelopesReceiveBody.class.getClassLoader());
        this.changeToTemp = in.readParcelable(IMChangeToTempBody.class.getClassLoader());
    }

    /**
     * Android unparcels through this public static CREATOR field; createFromParcel hands the
     * parcel to the protected constructor, and newArray gives typed arrays of the requested size.
     */
    public static final Creator<ImChatRecordTable> CREATOR = new Creator<ImChatRecordTable>() {
        @Override
        public ImChatRecordTable createFromParcel(Parcel source) {
            return new ImChatRecordTable(source);
        }

        @Override
        public ImChatRecordTable[] newArray(int size) {
            return new ImChatRecordTable[size];
        }
    };

    /**
     * Takes every instance field in the same order as the field declarations and writeToParcel,
     * storing talk_ids and the nested bodies by reference.
     */
    public ImChatRecordTable(Long id, String send_user_id, int type, int chat_type, String belong_id, long send_time, String target_id, int status, String message_content_id, int sub_type, String operate, String localMediaPath, int isShowTime, String user_name, String head_path, int record_time, long media_size, String localPreview_img, String preview_img, String fileName, Integer fileStatus, int width, int height, int is_selected, int isCheck, int process, int isplaying, List<String> talk_ids, InviteJoinGroupResponse inviteJoinGroupResponse, RequestJoinGroupResponse requestRequestJoinGroupResponse, MessageRequest.RedEnvelopesSendOutBody redPacketSendOut, MessageRequest.RedEnvelopesReceiveBody redPacketReceive, IMChangeToTempBody changeToTemp) {
        this.id = id;
        this.send_user_id = send_user_id;
        this.type = type;
        this.chat_type = chat_type;
        this.belong_id = belong_id;
        this.send_time = send_time;
        this.target_id = target_id;
        this.status = status;
        this.message_content_id = message_content_id;
        this.sub_type = sub_type;
        this.operate = operate;
        this.localMediaPath = localMediaPath;
        this.isShowTime = isShowTime;
        this.user_name = user_name;
        this.head_path = head_path;
        this.record_time = record_time;
        this.media_size = media_size;
        this.localPreview_img = localPreview_img;
        this.preview_img = preview_img;
        this.fileName = fileName;
        this.fileStatus = fileStatus;
        this.width = width;
        this.height = height;
        this.is_selected = is_selected;
        this.isCheck = isCheck;
        this.process = process;
        this.isplaying = isplaying;
        this.talk_ids = talk_ids;
        this.inviteJoinGroupResponse = inviteJoinGroupResponse;
        this.requestRequestJoinGroupResponse = requestRequestJoinGroupResponse;
        this.redPacketSendOut = redPacketSendOut;
        this.redPacketReceive = redPacketReceive;
        this.changeToTemp = changeToTemp;
    }
}
