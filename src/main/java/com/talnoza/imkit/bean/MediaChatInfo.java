/*
 * Holds the addressing and state of one media call between two parties, with each peer's addresses
 * kept in from/to pairs. It can be passed between Android components as a Parcelable and copied
 * with clone. Most members are plain accessors. The exception is setStatus, which also saves the
 * new status to ImPreferences under chatMark and logs it. The Parcel constructor and writeToParcel
 * share one fixed field order, so any field added to or reordered in one must be matched in the
 * other.
 */
package com.talnoza.imkit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.util.ImPreferences;

public class MediaChatInfo implements Parcelable, Cloneable {
    /**
     * Required by the Parcelable contract: createFromParcel hands the Parcel to the protected
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<MediaChatInfo> CREATOR = new Creator<MediaChatInfo>() {
        @Override
        public MediaChatInfo createFromParcel(Parcel in) {
            return new MediaChatInfo(in);
        }

        @Override
        public MediaChatInfo[] newArray(int size) {
            return new MediaChatInfo[size];
        }
    };
    /**
     * Real, NAT and local addresses each come as an IP string plus an int port for both sides,
     * while the gateway pair has only IPs; all of these start as null or 0 until set.
     */
    private String fromNatIP;
    private String toNatIP;
    private int fromNatPort;
    private int toNatPort;
    private String fromJID;
    private String toJID;
    private int type;
    private String mediaType;
    private String toName;//被呼的人
    private String toHeadPath;//被呼的人头像
    /**
     * Changed only through setStatus, which also saves it, so assigning the field directly
     * elsewhere would skip the saved copy.
     */
    private int status;//状态
    private boolean isReadOfMsg;
    /**
     * 网络类型
     */
    private int netType;
    /**
     * Starts at 1 only for objects built with the no-argument constructor; an unparceled copy
     * takes whatever value was written.
     */
    private int chatType = 1;
    /**
     * 累计时间
     */
    private String countTime;
    /**
     * Besides identifying the chat, this value is the preference key that setStatus writes under.
     */
    private String chatMark;
    private String fromGatewayIP;
    private String fromLocalIP;
    private int fromLocalPort;
    private String toGatewayIP;
    private String toLocalIP;
    private int toLocalPort;
    private String clientType;
    private String fromRealIp;
    private String toRealIp;
    private int fromRealPort;
    private int toRealPort;
    private int fromNatStatus;
    private int toNatFailStatus;

    public MediaChatInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly, because a Parcel is an untyped sequential stream.
     * Swapping two readInt calls, such as the NAT ports, would silently give each side the other's
     * port rather than fail. isReadOfMsg is not in the stream, so a copy always has false.
     */
    protected MediaChatInfo(Parcel in) {
        fromRealIp = in.readString();
        toRealIp = in.readString();
        fromRealPort = in.readInt();
        toRealPort = in.readInt();
        fromNatIP = in.readString();
        toNatIP = in.readString();
        fromNatPort = in.readInt();
        toNatPort = in.readInt();
        fromLocalIP = in.readString();
        toLocalIP = in.readString();
        fromLocalPort = in.readInt();
        toLocalPort = in.readInt();
        fromGatewayIP = in.readString();
        toGatewayIP = in.readString();
        fromNatStatus = in.readInt();
        toNatFailStatus = in.readInt();

        fromJID = in.readString();
        toJID = in.readString();
        type = in.readInt();
        clientType = in.readString();
        mediaType = in.readString();
        toName = in.readString();
        toHeadPath = in.readString();
        status = in.readInt();
        netType = in.readInt();
        chatType = in.readInt();
        countTime = in.readString();
        chatMark = in.readString();
    }

    public String getChatMark() {
        return chatMark;
    }

    public void setChatMark(String chatMark) {
        this.chatMark = chatMark;
    }

    public int getFromLocalPort() {
        return fromLocalPort;
    }

    public void setFromLocalPort(int fromLocalPort) {
        this.fromLocalPort = fromLocalPort;
    }

    public int getToLocalPort() {
        return toLocalPort;
    }

    public void setToLocalPort(int toLocalPort) {
        this.toLocalPort = toLocalPort;
    }

    public String getFromGatewayIP() {
        return fromGatewayIP;
    }

    public void setFromGatewayIP(String fromGatewayIP) {
        this.fromGatewayIP = fromGatewayIP;
    }

    public String getToLocalIP() {
        return toLocalIP;
    }

    public void setToLocalIP(String toLocalIP) {
        this.toLocalIP = toLocalIP;
    }

    public String getFromLocalIP() {
        return fromLocalIP;
    }

    public void setFromLocalIP(String fromLocalIP) {
        this.fromLocalIP = fromLocalIP;
    }

    public String getToGatewayIP() {
        return toGatewayIP;
    }

    public void setToGatewayIP(String toGatewayIP) {
        this.toGatewayIP = toGatewayIP;
    }

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getFromNatIP() {
        return fromNatIP;
    }

    public void setFromNatIP(String fromNatIP) {
        this.fromNatIP = fromNatIP;
    }

    public String getToNatIP() {
        return toNatIP;
    }

    public void setToNatIP(String toNatIP) {
        this.toNatIP = toNatIP;
    }

    public int getFromNatPort() {
        return fromNatPort;
    }

    public void setFromNatPort(int fromNatPort) {
        this.fromNatPort = fromNatPort;
    }

    public int getToNatPort() {
        return toNatPort;
    }

    public void setToNatPort(int toNatPort) {
        this.toNatPort = toNatPort;
    }

    public String getFromJID() {
        return fromJID;
    }

    public void setFromJID(String fromJID) {
        this.fromJID = fromJID;
    }

    public String getToJID() {
        return toJID;
    }

    public void setToJID(String toJID) {
        this.toJID = toJID;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToHeadPath() {
        return toHeadPath;
    }

    public void setToHeadPath(String toHeadPath) {
        this.toHeadPath = toHeadPath;
    }

    /**
     * Synchronized on the same monitor as setStatus, so a thread reading here sees the latest
     * status written by another thread.
     */
    public synchronized int getStatus() {
        return status;
    }

    /**
     * Holds the lock while it assigns, saves and logs, so two callers cannot interleave and leave
     * the saved value differing from the field.
     */
    public synchronized void setStatus(int status) {
        this.status = status;
        // Stored as text under the current chatMark. For example, chatMark "c1" with status 3
        // commits "3" under key "c1". chatMark must therefore be set first, or the value lands
        // under whatever key was there before.
        ImPreferences.getInstance().putStringCommit(chatMark, String.valueOf(status));
        Logger.verbose("IM_MediaChatInfo", "保存通话状态聊天信息标识chatMark;" + chatMark + "===状态status;" + String.valueOf(status));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getFromRealIp() {
        return fromRealIp;
    }

    public void setFromRealIp(String fromRealIp) {
        this.fromRealIp = fromRealIp;
    }

    public String getToRealIp() {
        return toRealIp;
    }

    public void setToRealIp(String toRealIp) {
        this.toRealIp = toRealIp;
    }

    public int getFromRealPort() {
        return fromRealPort;
    }

    public void setFromRealPort(int fromRealPort) {
        this.fromRealPort = fromRealPort;
    }

    public int getToRealPort() {
        return toRealPort;
    }

    public void setToRealPort(int toRealPort) {
        this.toRealPort = toRealPort;
    }

    public int getFromNatStatus() {
        return fromNatStatus;
    }

    public void setFromNatStatus(int fromNatStatus) {
        this.fromNatStatus = fromNatStatus;
    }

    public int getToNatFailStatus() {
        return toNatFailStatus;
    }

    public void setToNatFailStatus(int toNatFailStatus) {
        this.toNatFailStatus = toNatFailStatus;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    public String toString() {
        return "MediaChatInfo{" +
                "client_type='" + clientType + '\'' +
                ", fromRealIp='" + fromRealIp + '\'' +
                ", toRealIp='" + toRealIp + '\'' +
                ", fromRealPort=" + fromRealPort +
                ", toRealPort=" + toRealPort +
                ", fromNatIP='" + fromNatIP + '\'' +
                ", toNatIP='" + toNatIP + '\'' +
                ", fromNatPort=" + fromNatPort +
                ", toNatPort=" + toNatPort +
                ", fromLocalIP='" + fromLocalIP + '\'' +
                ", toLocalIP='" + toLocalIP + '\'' +
                ", fromLocalPort=" +   fromLocalPort +
                ", toLocalPort=" +   toLocalPort +
                ", fromGatewayIP='" + fromGatewayIP + '\'' +
                ", toGatewayIP='" + toGatewayIP + '\'' +
                ", fromJID='" + fromJID + '\'' +
                ", toJID='" + toJID + '\'' +
                ", type=" + type +
                ", mediaType='" + mediaType + '\'' +
                ", toName='" + toName + '\'' +
                ", toHeadPath='" + toHeadPath + '\'' +
                ", status=" + status +
                ", netType=" + netType +
                ", chatType=" + chatType +
                ", countTime='" + countTime + '\'' +
                ", chatMark='" + chatMark + '\'' +
                '}';
    }

    @Override
    public MediaChatInfo clone() {
        MediaChatInfo mediaChatInfo = null;
        try {
            mediaChatInfo = (MediaChatInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mediaChatInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromRealIp);
        dest.writeString(toRealIp);
        dest.writeInt(fromRealPort);
        dest.writeInt(toRealPort);
        dest.writeString(fromNatIP);
        dest.writeString(toNatIP);
        dest.writeInt(fromNatPort);
        dest.writeInt(toNatPort);
        dest.writeString(fromLocalIP);
        dest.writeString(toLocalIP);
        dest.writeInt(fromLocalPort);
        dest.writeInt(toLocalPort);
        dest.writeString(fromGatewayIP);
        dest.writeString(toGatewayIP);
        dest.writeInt(fromNatStatus);
        dest.writeInt(toNatFailStatus);
        dest.writeString(fromJID);
        dest.writeString(toJID);
        dest.writeInt(type);
        dest.writeString(clientType);
        dest.writeString(mediaType);
        dest.writeString(toName);
        dest.writeString(toHeadPath);
        dest.writeInt(status);
        dest.writeInt(netType);
        dest.writeInt(chatType);
        dest.writeString(countTime);
        dest.writeString(chatMark);
    }

}
