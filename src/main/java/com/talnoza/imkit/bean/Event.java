/*
 * Groups the payload types exchanged for live-room, chat, file-transfer, call and login events,
 * one nested class per kind. Many kinds carry no fields, so their class alone tells them apart.
 * Most live-room kinds add nothing and carry the protocol message in the data field inherited from
 * BaseLiveMsg. Chat, recall and transfer events share base classes in the same way, so code
 * written against the base type sees the common fields.
 */
package com.talnoza.imkit.bean;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;

import java.util.Map;

public class Event {
    /**
     * 通知成功
     */
    public static class NotifySuccess {

    }
    /**
     * 心愿已达成
     */
    public static class LiveWishReach extends BaseLiveMsg{

    }

    /**
     * 解除主播禁言
     */
    public static class liveUnSlientAnchor extends BaseLiveMsg{

    }

    /**
     * 主播禁言
     */
    public static class liveSlientAnchor extends BaseLiveMsg{

    }

    /**
     * 房间用户为主播点赞
     */
    public static class LiveUserSupport extends BaseLiveMsg{

    }

    /**
     * 全局直播间打开
     */
    public static class LiveGlobaOpen extends BaseLiveMsg{

    }
    /**
     * 全局直播间关闭
     */
    public static class LiveGlobalClose extends BaseLiveMsg{

    }

    /**
     * 全局直播间公告改变
     */
    public static class LiveGlobalAffiche extends BaseLiveMsg{

    }

    /**
     * 全局直播间实名认证通过
     */
    public static class LiveRealNameAuth extends BaseLiveMsg{

    }

    /**
     * 后台解除普通用户禁言
     */
    public static class LiveUnSlientUser extends BaseLiveMsg{

    }
    /**
     * 后台禁言普通用户
     */
    public static class LiveSlientUser extends BaseLiveMsg{

    }
    /**
     * 普通用户被后台警告
     */
    public static class LiveWarningUser extends BaseLiveMsg{

    }
    /**
     * 主播被后台警告
     */
    public static class LiveWarningAnchor extends BaseLiveMsg{

    }
    /**
     * 直播强制结束
     */
    public static class LiveForceStop extends BaseLiveMsg{

    }

    /**
     * 解除用户从直播间踢出
     */
    public static class LiveUnForbid extends BaseLiveMsg{

    }

    /**
     * 用户从直播间踢出
     */
    public static class LiveForeverForbid extends BaseLiveMsg{

    }

    /**
     * 恢复直播
     */
    public static class LiveResumeMsg extends BaseLiveMsg{

    }
    /**
     * 暂停直播
     */
    public static class LivePauseMsg extends BaseLiveMsg{

    }
    /**
     * 为主播点赞
     */
    public static class LiveUpvoteMsg extends BaseLiveMsg{

    }
    /**
     * 房间用户退出
     */
    public static class LiveUserLeaveMsg extends BaseLiveMsg{

    }
    /**
     * 房间用户进入
     */
    public static class LiveUserEnterMsg extends BaseLiveMsg{

    }


    /**
     * 直播间封面更改
     */
    public static class LiveCoverUpdate
    {
        /**
         * New cover value for a cover change. Unlike the other live-room events, this one does not
         * extend BaseLiveMsg.
         */
        public String cover;
        public LiveCoverUpdate(String cover){
            this.cover = cover;
        }
    }

    /**
     * 直播结束
     */
    public static class LiveEndMsg extends BaseLiveMsg{

    }

    /*
    *直播用户列表数据
    */
    public static class LiveRoomUsersMsg extends BaseLiveMsg{

    }


    /**
     * 直播间消息
     */
    public static class LiveRoomChatMsg extends BaseLiveMsg{

    }

    /**
     * Shared parent of the live-room events. data holds the protocol object, and the subclass type
     * alone says which change it represents.
     */
    public static class BaseLiveMsg{
        public IMBaseProtocol data;
    }
    /**
     * 刷新用户信息
     *
     */
    public static class IMRefreshUserInfo {
    }



    /**
     * 更新消息相关
     *
     */
    public static class IMFreshMainMsg {
        /**
         * Set through the one-argument constructor, while isGroup and targetId are assigned
         * directly.
         */
        public boolean isNew;
        public boolean isGroup;
        public String targetId;

        public IMFreshMainMsg(boolean isNew) {
            this.isNew = isNew;
        }
        public IMFreshMainMsg() {
        }
    }

    /**
     * 更新主窗口消息列表
     */
    public static class ImFreshMainByGetJid {
    }


    /**
     * 自定义表情加载结果
     * */
    public static class CustomFaceLoad {
        /**
         * Outcome of loading custom emoji. It is false if never set.
         */
        public boolean isLoadSuccess;
    }

    /**
     * 更新系统消息窗口
     */
    public static class ImFreshSystemMsg {
        /**
         * Database id of the system-message row concerned. It is boxed, so it may be null.
         */
        public Long dbId;
    }

    /**
     * 更新单聊
     * */
    public static class ImSingleChatMsg extends ImChatMsg {
    }

    /**
     * 更新群聊
     * */
    public static class ImGroupChatMsg extends ImChatMsg {
        /** 是否是在处理事件后发送的，否临时 */
        public boolean isAfterHandler;
    }

    /**
     * 更新群成员列表
     */
    public static class ImFreshGroupMenber {
    }

    /**
     * 更新群信息
     */
    public static class ImFreshGroupInfo {
    }

    /**
     * 更新用户信息
     */
    public static class ImFreshFriendInfo {
    }

    /**
     * 更新好友分组信息
     */
    public static class ImFreshFriendGroup {
    }

    /**
     * 更新新的动态信息
     */
    public static class HasNewDynamic {

        /**
         * Notice row carried with the event. It is null when the event is built with the boolean
         * or the no-argument constructor.
         */
        private DynamicNoticeTable data;

        /** 是否移除消息对象 {isRemoveNotify = true}*/
        private boolean isRemoveNotify;

        /**
         * False unless set by the boolean constructor or the setter.
         */
        public boolean isRemoveNotify() {
            return isRemoveNotify;
        }

        public void setRemoveNotify(boolean removeNotify) {
            isRemoveNotify = removeNotify;
        }

        public HasNewDynamic(boolean removeNotify) {
            isRemoveNotify = removeNotify;
        }

        public HasNewDynamic(){}

        public HasNewDynamic(DynamicNoticeTable data) {
            this.data = data;
        }

        public DynamicNoticeTable getData() {
            return data;
        }

        public void setData(DynamicNoticeTable data) {
            this.data = data;
        }

        @Override
        public String toString() {
            // Prints only data; the remove flag is left out.
            return "HasNewDynamic{" +
                    "data=" + data +
                    '}';
        }
    }


    /**
     *
     * 单聊，群聊回调
     * */
    public static class ImChatMsg {
        /**
         * Session kind of the chat event. It is 0 unless a sender assigns another value.
         */
        public int type = 0;
        public ImChatRecordTable data;
        public String targetJid;
        /** 单聊群聊Id */
        public Long id;

        /** 拦截用 */
        public Long filterId;
    }
    /**
     *
     * 撤回回调
     * */
    public static class ImRetractChatMsg extends ImChatMsg {
    }

    /**
     * 移除会话
     * */
    public static class ImConverRemove {
        /**
         * Identifies the conversation to drop: its jid, whether it is a group, and a type code.
         */
        public boolean isgroup;
        public String jid;
        public int type;
    }

    /**
     *
     *
     * 清空消息记录
     * */
    public static class ImClearMsg {
        /**删除的消息列表类型*/
        public int chatType;
    }

    /**
     *
     * 下载文件成功回调
     */
    public static class ImTransportOnSuccess extends ImTransport {
        /**
         * Extra flag on the success event, alongside the sender, message id and direction
         * inherited from ImTransport.
         */
        public boolean isPaused;
    }

    //=============文件处理通知组================

    /**
     * 在下载完，需要生成缩略图时回调
     */
    public static class IMCreatePreViewFile {
        /**
         * Path of the downloaded file from which a thumbnail is to be generated.
         */
        public String filePath;
    }

    /**
     * 本地文件改变通知
     * */
    public static class IMLocalFileChanged {
        /**
         * Changed file plus a type code. FileInfo declares no members, so the file object carries
         * no data of its own.
         */
        public FileInfo file;
        public int type;

        public static class FileInfo {
        }
    }

    /**
     * 音视频通话界面是否可用
     */
    public static class IMMediaChatView {
        public boolean isEnable;

        @Override
        public String toString() {
            return "IMMediaChatView{" +
                    ", isEnable=" + isEnable +
                    '}';
        }
    }

    /**
     * 音乐播放状态改变
     */
    public static class IMMusicStateChanged {
        /**
         * New playback state code and the position it applies to. Both default to 0.
         */
        public int state;
        public int position;
    }

    /**
     * 通用回调对象
     * */
    public static class ImBackGroundAsyncArg {
        /**
         * General-purpose argument: an arbitrary object, a parameter map and an operation code,
         * all for the receiver to interpret.
         */
        public Object obj;
        public Map<String,Object> param;
        public int opareType;
    }

    /**
     * im通知消息
     * */
    public static class ImNoticeMessage {
        /**
         * Database id of the notice message. It is boxed, so it can be null.
         */
        public Long dbId;
    }
    /**
     * 下载进度回调
     */
    public static class ImTransportOnProgress extends ImTransport {
        /**
         * The boxed status may be null, while progress defaults to 0 when not set.
         */
        public Integer status;
        public int progress;
    }

    /**
     * 下载失败回调
     */
    public static class ImTransportOnFail extends ImTransport {
    }

    /**
     * 文件回调父类
     * */
    public static class ImTransport {
        /**
         * Common to every transfer event: sender id, message id, and direction. isDown is boxed,
         * so it may be null.
         */
        public String sendUserId;
        public String msgId;
        //是否为下载
        public Boolean isDown;
    }

    /**一些操作相关*/
    public static class OutToImInterface {

    }

    public static class CustomEvent {
        /**
         * Free-form event with a numeric type and text content for the receiver to interpret.
         */
        public int type;
        public String content;
    }

    public static class IMAddFriendAccptedInfo {
        /**
         * Result of accepting a friend request: a success flag and error text.
         */
        public boolean isSuccess;
        public String error;
    }

    public static class IMExitGroupInfo {

    }

    public static class IMInviteGroupInfo {
        /**
         * Result of an invitation to join a group. group holds the server response.
         */
        public boolean isSuccess;
        public String error;
        public InviteJoinGroupResponse group;
    }

    public static class IMCallTrying {
        /**
         * Call details, supplied at construction.
         */
        public MediaChatInfo mediaChatInfo;

        public IMCallTrying(MediaChatInfo mediaChatInfo) {
            this.mediaChatInfo = mediaChatInfo;
        }
    }

    /**
     * 音视频通话事件
     */
    public static class IMCall {
        /**
         * Call details, a type string, the related message id and a time value. toString prints
         * all of these except time.
         */
        public MediaChatInfo mediaChatInfo;
        public String mType;
        public String msgID;
        public int time;

        @Override
        public String toString() {
            return "IMCall{" +
                    "mMediaChatInfo=" + mediaChatInfo +
                    ", mType='" + mType + '\'' +
                    ", msgID=" + msgID +
                    '}';
        }
    }

    /**
     * 登录状态改变
     * */
    public static class ChangeLoginStatus {
        /**
         * New login state, set once by the constructor.
         */
        public IMUserManager.LoginStatue statue;

        public ChangeLoginStatus(IMUserManager.LoginStatue state) {
            statue = state;
        }

        @Override
        public String toString() {
            return "ChangeLoginStatus{" +
                    "statue=" + statue +
                    '}';
        }
    }

    /**
     * 群组同步信息完毕
     * */
    public static class SyncMemberListFinish {
    }

    /**
     * 被踢出程序
     * */
    public static class KickOut {
        /**
         * Text for the kick-out and its time, kept as a string.
         */
        private String content;
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 注销
     * */
    public static class Logout {
    }

    /**
     * 结束登录页面
     * */
    public static class FinishLoginActivity {
    }


}
