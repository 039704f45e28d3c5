/*
 * Models one chat message packet and the body classes it can carry. MessageRequest wraps a generic
 * Request whose body type T must match the message's subType, chosen from the body classes below.
 * A transient link to the local IMChatMessage lets updateMediaInfo rebuild the body after media
 * uploads finish and then reattach the message. Both the packet and its Request support shallow
 * cloning. The two red-envelope bodies also travel between Android components as Parcelables, so
 * their parcel read order must match their write order.
 */
package com.talnoza.imkit.bean.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.imkit.bean.message.IMChatMessage;

import java.util.List;

/**
 * 聊天消息(单聊 chat / 群聊 groupChat / 空间 space), data.subType 决定 data.body 的类型
 */
public class MessageRequest<T> extends IMBaseProtocol<MessageRequest.Request<T>> implements Cloneable {

    // 本地关联的消息对象, 不参与序列化
    private transient IMChatMessage chatMessage;
    // 离线/推送消息的已读标记, 1为已读
    private int read;

    /**
     * Fixes api and apiId to the message API, so every instance is sent as a message whatever T
     * is.
     */
    public MessageRequest() {
        super(API.MESSAGE, API.ID_MESSAGE);
    }

    public IMChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(IMChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    /**
     * Has no setter, so read keeps the int default 0 unless something writes the field directly.
     */
    public int getRead() {
        return read;
    }

    /**
     * 媒体上传完成后, 按消息里的媒体信息(网络路径, 时长, 大小...)重建消息体
     */
    public void updateMediaInfo(IMChatMessage message) {
        // The conversion builds a fresh packet from the message's current fields. Only its body is
        // kept, so this packet's id, routing and other data fields stay as they were.
        MessageRequest<?> converted = IMChatMessage.converToMessageRequest(message);
        // getData() must already be set, or this throws NullPointerException. The cast to T is
        // unchecked because T is erased, so no class check happens here, and a body of another
        // class would surface only where it is later used as T.
        getData().setBody((T) converted.getData().getBody());
        // Relinking after the body swap keeps the transient chatMessage in step with the body that
        // was just rebuilt from it.
        setChatMessage(message);
    }

    @Override
    public MessageRequest<T> clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the clone shares the same data Request, body and
        // chatMessage, and transient does not stop that. Editing data through either copy changes
        // both. To vary the payload, clone data as well and set it on the copy.
        return (MessageRequest<T>) super.clone();
    }

    /**
     * When subType is changed, body should be replaced to match, because nothing in this class
     * checks that the two agree.
     */
    public static class Request<T> implements Cloneable {
        private String type;
        private String subType;
        private T body;
        private GroupInfo groupInfo;
        private SenderInfo senderInfo;
        private ReceiverInfo receiverInfo;
        /**
         * The setter stores the caller's list itself, so later edits to that list change what this
         * request holds.
         */
        private List<String> tokenIds;
        private int chatType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public T getBody() {
            return body;
        }

        public void setBody(T body) {
            this.body = body;
        }

        public GroupInfo getGroupInfo() {
            return groupInfo;
        }

        public void setGroupInfo(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
        }

        public SenderInfo getSenderInfo() {
            return senderInfo;
        }

        public void setSenderInfo(SenderInfo senderInfo) {
            this.senderInfo = senderInfo;
        }

        public ReceiverInfo getReceiverInfo() {
            return receiverInfo;
        }

        public void setReceiverInfo(ReceiverInfo receiverInfo) {
            this.receiverInfo = receiverInfo;
        }

        public List<String> getTokenIds() {
            return tokenIds;
        }

        public void setTokenIds(List<String> tokenIds) {
            this.tokenIds = tokenIds;
        }

        public int getChatType() {
            return chatType;
        }

        public void setChatType(int chatType) {
            this.chatType = chatType;
        }

        @Override
        public Request<T> clone() throws CloneNotSupportedException {
            // Also shallow: the clone shares body, groupInfo, senderInfo, receiverInfo and the
            // tokenIds list with the original. Used together with the outer clone and setData, it
            // gives a copy whose fields can be reassigned on their own, though objects shared
            // inside still change on both copies.
            return (Request<T>) super.clone();
        }
    }

    /**
     * Holds the group id and name sent with a message; it stays null unless set.
     */
    public static class GroupInfo {
        private String groupId;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

    /**
     * Display name and photo carried alongside a message.
     */
    public static class SenderInfo {
        private String userName;
        private String photo;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Adds no fields. As its own type it keeps the receiver side of a message apart from the
     * sender side while sharing userName and photo.
     */
    public static class ReceiverInfo extends SenderInfo {
    }

    /**
     * Body for a plain text message: one text field, null when unset.
     */
    public static class TxtBody {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Body for text sent in pieces. Each piece carries its own text, a shared partName, the piece
     * count partTotal and its position partOrder, so the pieces can be grouped by name and put in
     * order. This class does not fix whether partOrder counts from 0 or 1, so sender and receiver
     * must agree on it.
     */
    public static class BigTxtBody {
        private String text;
        private String partName;
        private int partTotal;
        private int partOrder;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public int getPartTotal() {
            return partTotal;
        }

        public void setPartTotal(int partTotal) {
            this.partTotal = partTotal;
        }

        public int getPartOrder() {
            return partOrder;
        }

        public void setPartOrder(int partOrder) {
            this.partOrder = partOrder;
        }
    }

    /**
     * Image body: id and smallId reference the full and small image, and width and height are ints
     * that stay 0 when unset.
     */
    public static class ImgBody {
        private String id;
        private String smallId;
        private int width;
        private int height;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSmallId() {
            return smallId;
        }

        public void setSmallId(String smallId) {
            this.smallId = smallId;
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
    }

    /**
     * Face body: carries only an id.
     */
    public static class FaceBody {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Audio body: id references the recording, recordTime is an int, and fileSize is a long so
     * sizes past the int range fit. This class does not fix the units of either.
     */
    public static class AudioBody {
        private String id;
        private int recordTime;
        private long fileSize;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(int recordTime) {
            this.recordTime = recordTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }

    /**
     * Video body: adds previewId to an id, recordTime and fileSize laid out like AudioBody's. It
     * is not a subclass of AudioBody, so the two types are unrelated.
     */
    public static class VideoBody {
        private String id;
        private int recordTime;
        private long fileSize;
        private String previewId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(int recordTime) {
            this.recordTime = recordTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getPreviewId() {
            return previewId;
        }

        public void setPreviewId(String previewId) {
            this.previewId = previewId;
        }
    }

    /**
     * Adds pixel width and height to VideoBody, so any code that handles a VideoBody also accepts
     * this type.
     */
    public static class SmallVideoBody extends VideoBody {
        private int width;
        private int height;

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
    }

    /**
     * File body: fileName and a long fileSize describe the file, while img with width and height
     * can carry an image and its size. All are null or 0 when unset.
     */
    public static class FileBody {
        private String id;
        private String fileName;
        private long fileSize;
        private String img;
        private int width;
        private int height;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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
    }

    /**
     * Call body: status, type and time describe the call, and mediaCallMark tags it. The address
     * fields carry ip with srcPort, a gatewayIp, localIp with localPort, and distPort. Ports are
     * plain ints, so no range check is made here.
     */
    public static class CallBody {
        private int status;
        private String type;
        private String time;
        private String mediaCallMark;
        private String ip;
        private int srcPort;
        private String gatewayIp;
        private String localIp;
        private int localPort;
        private int distPort;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMediaCallMark() {
            return mediaCallMark;
        }

        public void setMediaCallMark(String mediaCallMark) {
            this.mediaCallMark = mediaCallMark;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getSrcPort() {
            return srcPort;
        }

        public void setSrcPort(int srcPort) {
            this.srcPort = srcPort;
        }

        public String getGatewayIp() {
            return gatewayIp;
        }

        public void setGatewayIp(String gatewayIp) {
            this.gatewayIp = gatewayIp;
        }

        public String getLocalIp() {
            return localIp;
        }

        public void setLocalIp(String localIp) {
            this.localIp = localIp;
        }

        public int getLocalPort() {
            return localPort;
        }

        public void setLocalPort(int localPort) {
            this.localPort = localPort;
        }

        public int getDistPort() {
            return distPort;
        }

        public void setDistPort(int distPort) {
            this.distPort = distPort;
        }
    }

    /**
     * Retraction body: retractId identifies what is withdrawn, and retarctType gives its kind as
     * an int.
     */
    public static class RetractBody {
        private String retractId;
        private int retarctType;

        public String getRetractId() {
            return retractId;
        }

        public void setRetractId(String retractId) {
            this.retractId = retractId;
        }

        public int getRetarctType() {
            return retarctType;
        }

        public void setRetarctType(int retarctType) {
            this.retarctType = retarctType;
        }
    }

    /**
     * Extends ShareSpaceBody with mediaType and inherits id, text and img. It is declared before
     * its superclass, which Java allows within one file.
     */
    public static class ShareDynamicBody extends ShareSpaceBody {
        private int mediaType;

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }
    }

    /**
     * Shared-content body: id references the item, while text and img give its text and an image
     * reference; all are null when unset.
     */
    public static class ShareSpaceBody {
        private String id;
        private String text;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Red envelope body that also implements Parcelable, so it can be put in an Android Intent or
     * Bundle. The parcel carries the same six fields as the object.
     */
    public static class RedEnvelopesSendOutBody implements Parcelable {
        private float amount;
        private int disType;
        private long id;
        private String remark;
        private int status;
        private boolean received;

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public int getDisType() {
            return disType;
        }

        public void setDisType(int disType) {
            this.disType = disType;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isReceived() {
            return received;
        }

        public void setReceived(boolean received) {
            this.received = received;
        }

        /**
         * Kept for code that builds the object field by field. Declaring the Parcel constructor
         * removes Java's implicit default constructor, so this one must stay explicit.
         */
        public RedEnvelopesSendOutBody() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: float, int, long, string,
         * int, byte. Reordering either side shifts every later value; for example, reading the
         * long before the int would mix the bytes of both.
         */
        protected RedEnvelopesSendOutBody(Parcel in) {
            this.amount = in.readFloat();
            this.disType = in.readInt();
            this.id = in.readLong();
            this.remark = in.readString();
            this.status = in.readInt();
            // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte
            // reads back as true.
            this.received = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.amount);
            dest.writeInt(this.disType);
            dest.writeLong(this.id);
            // Parcel.writeString accepts null and readString then returns null, so remark may be
            // absent.
            dest.writeString(this.remark);
            dest.writeInt(this.status);
            dest.writeByte(this.received ? (byte) 1 : (byte) 0);
        }

        /**
         * Android looks up this public static CREATOR field to rebuild instances from a parcel;
         * newArray only allocates the array and leaves its slots null.
         */
        public static final Parcelable.Creator<RedEnvelopesSendOutBody> CREATOR = new Parcelable.Creator<RedEnvelopesSendOutBody>() {
            @Override
            public RedEnvelopesSendOutBody createFromParcel(Parcel source) {
                return new RedEnvelopesSendOutBody(source);
            }

            @Override
            public RedEnvelopesSendOutBody[] newArray(int size) {
                return new RedEnvelopesSendOutBody[size];
            }
        };
    }

    /**
     * Body for a received red envelope, also Parcelable: over and the sender's id and name travel
     * alongside amount and id.
     */
    public static class RedEnvelopesReceiveBody implements Parcelable {
        private float amount;
        private long id;
        private boolean over;
        private String sendId;
        private String sendName;

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public boolean isOver() {
            return over;
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        public String getSendId() {
            return sendId;
        }

        public void setSendId(String sendId) {
            this.sendId = sendId;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public RedEnvelopesReceiveBody() {
        }

        /**
         * The order here is float, long, byte, string, string, matching writeToParcel. The two
         * strings are told apart only by position, so swapping sendId and sendName on one side
         * silently exchanges them.
         */
        protected RedEnvelopesReceiveBody(Parcel in) {
            this.amount = in.readFloat();
            this.id = in.readLong();
            this.over = in.readByte() != 0;
            this.sendId = in.readString();
            this.sendName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.amount);
            dest.writeLong(this.id);
            dest.writeByte(this.over ? (byte) 1 : (byte) 0);
            dest.writeString(this.sendId);
            dest.writeString(this.sendName);
        }

        /**
         * Android needs this field to recreate the body from a parcel; createFromParcel hands off
         * to the protected Parcel constructor.
         */
        public static final Parcelable.Creator<RedEnvelopesReceiveBody> CREATOR = new Parcelable.Creator<RedEnvelopesReceiveBody>() {
            @Override
            public RedEnvelopesReceiveBody createFromParcel(Parcel source) {
                return new RedEnvelopesReceiveBody(source);
            }

            @Override
            public RedEnvelopesReceiveBody[] newArray(int size) {
                return new RedEnvelopesReceiveBody[size];
            }
        };
    }

    /**
     * Declares no fields, so it carries no payload, and only its type sets it apart.
     */
    public static class RedEnvelopesReturnBody {
    }

    /**
     * Also declares no fields; only its type sets it apart.
     */
    public static class AddGroupNoticeBody {
    }
}
