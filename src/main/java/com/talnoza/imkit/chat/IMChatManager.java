/*
 * Sends chat messages of each kind and looks up the display name or photo for a message's sender
 * in the open chat. Each public send method checks the message, its body and the body's class,
 * turns it into a MessageRequest, and hands it to a send task with the caller's callback. Media
 * bodies go through sendMedia, which either sends at once or first starts an upload of the local
 * file. getChatInfo returns a deferred Observable that reads the current chat id and the friend,
 * temp-friend and group-member data cached on the instance, which setCurrentChatId with an empty
 * id and reset clear. The instance also keeps a message list that its insert methods fill only
 * with non-GIF image messages, and image size rules built on first use.
 */
package com.talnoza.imkit.chat;

import android.content.Context;
import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.image.ImageOptions;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFaceMessageBody;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.message.IMRetractMessageBody;
import com.talnoza.imkit.bean.message.IMShareDynamicBody;
import com.talnoza.imkit.bean.message.IMShareSpaceBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.message.IMVideoMessageBody;
import com.talnoza.imkit.bean.message.IMVoiceMessageBody;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.SyncMsgStatusRequest;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.task.SendBigMessageTask;
import com.talnoza.imkit.task.SendNormalMessageTask;
import com.talnoza.imkit.task.SyncMsgStatusTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {
    public static final String NO_READ_MESSAGE = "IM_NoReadMessage";
    private static final String TAG = "IMChatManager";
    public static final int MAX_CACHE_SIZE = 2000;
    private final long retryIntervalMs = 1000L;

    /**
     * Value set for the type argument of getChatInfo and getMemberInfo; getMemberInfo compares
     * against the literals 0 and 1, so these values must stay 0 and 1.
     */
    public @interface ChatInfoType {
        int NAME = 0;
        int PHOTO = 1;
    }

    private boolean loading = false;
    /**
     * Live list handed out by getMessages; insertMessage is the only method here that adds to it.
     */
    private ArrayList<IMChatMessage> messages = new ArrayList<>();
    // 群chat这里缓存其所有成员
    private List<ImGroupMemberTable> groupMembers = new ArrayList<>();
    /**
     * Becomes true only after a server member-list response is handled in emitGroupMemberInfo;
     * reset sets it back to false.
     */
    private boolean membersLoaded = false;

    /**
     * Static, so the flag is shared by every instance; only setActive changes it.
     */
    private static boolean active;
    /**
     * Chat id used by getCurrentUserId, the friend and temp-friend lookups, the cached
     * group-member probe and the member-list fetch.
     */
    private String currentChatId;

    /**
     * Used for the dp-to-pixel conversions in the image size getters.
     */
    private Context context;
    /**
     * Filled on the first friend lookup and reused until reset, even if currentChatId changes to
     * another non-empty id in the meantime.
     */
    private ImFriendsTable friendTable;
    private ImTempFriendTable tempFriendTable;
    /**
     * Each rule is built once per instance, on the first call to its getter.
     */
    private ImageOptions.ScaleRule smallImageSize;
    private ImageOptions.ScaleRule largeImageSize;
    private ImageOptions.ScaleRule thumbnailSize;
    /**
     * Screen size in pixels, read once in getThumbnailSize while either value is still zero.
     */
    private int screenWidth, screenHeight;
    private long lastUpdateTime;

    public IMChatManager(Context context) {
        this.context = context;
    }

    /**
     * Only a message whose body is an IMRetractMessageBody is sent; a null message, null body or
     * other body type is logged and dropped, and the callback is never called.
     */
    public void sendRetractMessage(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendRetractMessage: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendRetractMessage: body is null");
            return;
        }
        if(!(body instanceof IMRetractMessageBody)) {
            Logger.warn(TAG, "sendRetractMessage: body is wrong");
            return;
        }
        // The request id becomes the task's id, so the callback results can be matched to this
        // request.
        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(message);
        SendNormalMessageTask task = new SendNormalMessageTask(messageRequest.getId(), callback);
        task.onRequest(messageRequest);
        Logger.debug(TAG, "sendRetractMessage");
    }

    /**
     * Same checks and send path as sendRetractMessage, but the body must be an IMShareDynamicBody.
     */
    public void sendShareDynamic(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendShareDynamicMessage: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendShareDynamicMessage: body is null");
            return;
        }
        if(!(body instanceof IMShareDynamicBody)) {
            Logger.warn(TAG, "sendShareDynamicMessage: body is wrong");
            return;
        }
        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(message);
        SendNormalMessageTask task = new SendNormalMessageTask(messageRequest.getId(), callback);
        task.onRequest(messageRequest);
        Logger.debug(TAG, "sendShareDynamicMessage");
    }

    /**
     * Same checks and send path as sendRetractMessage, but the body must be an IMShareSpaceBody.
     */
    public void sendShareSpace(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendShareSpaceMessage: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendShareSpaceMessage: body is null");
            return;
        }
        if(!(body instanceof IMShareSpaceBody)) {
            Logger.warn(TAG, "sendShareSpaceMessage: body is wrong");
            return;
        }
        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(message);
        SendNormalMessageTask task = new SendNormalMessageTask(messageRequest.getId(), callback);
        task.onRequest(messageRequest);
        Logger.debug(TAG, "sendShareSpaceMessage");
    }


    /**
     * Beyond the null and type checks, a null or empty text is also dropped, and the text length
     * picks which send task is used.
     */
    public void sendNormalText(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendNormalText: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendNormalText: body is null");
            return;
        }
        if(!(body instanceof IMTxtMessageBody)) {
            Logger.warn(TAG, "sendNormalText: body is wrong");
            return;
        }
        String text = ((IMTxtMessageBody) body).getText();
        if(TextUtils.isEmpty(text)) {
            Logger.warn(TAG, "sendNormalText: text is empty");
            return;
        }
        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(message);
        // The length is counted in chars. For example, 201 chars goes to SendBigMessageTask, while
        // exactly 200 chars still goes to SendNormalMessageTask.
        if(text.length()>200){
            SendBigMessageTask sendBigMessageTask = new SendBigMessageTask(messageRequest.getId(), callback);
            sendBigMessageTask.onRequest(messageRequest);
        }else{
            SendNormalMessageTask task = new SendNormalMessageTask(messageRequest.getId(), callback);
            task.onRequest(messageRequest);
        }
        Logger.debug(TAG, "sendNormalText");
    }

    /**
     * Same checks and send path as sendRetractMessage, but the body must be an
     * IMRedPacketSendOutMessageBody.
     */
    public void sendRedPacket(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendRedPacket: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendRedPacket: body is null");
            return;
        }
        if(!(body instanceof IMRedPacketSendOutMessageBody)) {
            Logger.warn(TAG, "sendRedPacket: body is wrong");
            return;
        }
        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(message);
        SendNormalMessageTask task = new SendNormalMessageTask(messageRequest.getId(), callback);
        task.onRequest(messageRequest);
        Logger.debug(TAG, "sendRedPacket");
    }




    /**
     * Called only after a public send method has checked the body's class; the cast here assumes
     * that body is an IMMediaMessageBody and does not check it again.
     */
    private void sendMedia(IMChatMessage iMChatMessage, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        IMMediaMessageBody iMMediaMessageBody = (IMMediaMessageBody) iMChatMessage.getBody();
        // A body that already carries a media path is sent directly; the upload branch is taken
        // only when that path is null.
        if(iMMediaMessageBody.getMediaPath()!=null){
            MessageRequest messageRequest = IMChatMessage.converToMessageRequest(iMChatMessage);
            SendNormalMessageTask task = new SendNormalMessageTask(messageRequest.getId(), callback);
            task.onRequest(messageRequest);
        }else{
            // With no media path and no local path there is nothing to send, so the message is
            // dropped and the callback is not called.
            if(TextUtils.isEmpty(iMMediaMessageBody.getLocalMediaPath())) {
                Logger.warn(TAG, "sendNormalText: MediaPath is empty");
                return;
            }
            // LocalFileUploader takes over the message and the callback; sending happens from
            // there instead of here.
            new LocalFileUploader(iMChatMessage, callback).startUpload();
        }
    }


    /**
     * The body must be an IMImageMessageBody; the actual sending is done by sendMedia.
     */
    public void sendImage(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendImage: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendImage: body is null");
            return;
        }
        if(!(body instanceof IMImageMessageBody)) {
            Logger.warn(TAG, "sendImage: body is wrong");
            return;
        }
        sendMedia(message, callback);
        Logger.debug(TAG, "sendImage");
    }

    /**
     * The body must be an IMFileMessageBody; the actual sending is done by sendMedia.
     */
    public void sendFile(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendFile: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendFile: body is null");
            return;
        }
        if(!(body instanceof IMFileMessageBody)) {
            Logger.warn(TAG, "sendFile: body is wrong");
            return;
        }
        sendMedia(message, callback);
        Logger.debug(TAG, "sendFile");
    }

    /**
     * The body must be an IMFaceMessageBody; the actual sending is done by sendMedia.
     */
    public void sendFace(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendFace: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendFace: body is null");
            return;
        }
        if(!(body instanceof IMFaceMessageBody)) {
            Logger.warn(TAG, "sendFace: body is wrong");
            return;
        }
        sendMedia(message, callback);
        Logger.debug(TAG, "sendFace");
    }

    /**
     * The body must be an IMVoiceMessageBody; the actual sending is done by sendMedia.
     */
    public void sendAudio(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendAudio: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendAudio: body is null");
            return;
        }
        if(!(body instanceof IMVoiceMessageBody)) {
            Logger.warn(TAG, "sendAudio: body is wrong");
            return;
        }
        sendMedia(message, callback);
        Logger.debug(TAG, "sendAudio");
    }

    /**
     * The body must be an IMVideoMessageBody; the actual sending is done by sendMedia.
     */
    public void sendVideo(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendVideo: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendVideo: body is null");
            return;
        }
        if(!(body instanceof IMVideoMessageBody)) {
            Logger.warn(TAG, "sendVideo: body is wrong");
            return;
        }
        sendMedia(message, callback);
        Logger.debug(TAG, "sendVideo");
    }
    /**
     * The body must be an IMSmallVideoMessageBody; the actual sending is done by sendMedia.
     */
    public void sendSmallVideo(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if(message ==  null) {
            Logger.warn(TAG, "sendSmallVideo: message is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if(body ==  null) {
            Logger.warn(TAG, "sendSmallVideo: body is null");
            return;
        }
        if(!(body instanceof IMSmallVideoMessageBody)) {
            Logger.warn(TAG, "sendSmallVideo: body is wrong");
            return;
        }
        sendMedia(message, callback);
        Logger.debug(TAG, "sendSmallVideo");
    }

    /**
     * Builds a read-status request with RequestFactory and sends it at once.
     */
    public void markRead(String belongId, String groupId, String chatId, String lastMsgId, int readNum) {
        SyncMsgStatusRequest request = RequestFactory.createSyncMsgStatusRequest(belongId, groupId, chatId, lastMsgId, readNum);
        // The callback is null, so the caller gets no report of success or failure.
        SyncMsgStatusTask task = new SyncMsgStatusTask(request.getId(), null);
        task.onRequest(request);
    }

    /**
     * message must be non-null, because its body is read before any check is made.
     */
    public IMChatMessage resendMessage(IMChatMessage message, int sendType, int receiveType, String currentChatId, String currentUserId, String otherId, TaskCallback<MessageRequest<?>, MessageRequest> callback){
        IMMessageBody body = message.getBody();
        // For a media body, any path that ChatMediaUtil finds is written into the original
        // message's body, before the copy is made, so the new message can take the upload route in
        // sendMedia.
        if(body instanceof IMMediaMessageBody){
            IMMediaMessageBody mediaBody = (IMMediaMessageBody) body;
            String mediaPath = ChatMediaUtil.getUsefulMediaPath(message);
            if(!TextUtils.isEmpty(mediaPath)){
                mediaBody.setLocalMediaPath(mediaPath);
            }
        }
        // Builds a new message for the given sender, chat and other ids. Its subType then picks
        // the send method, whose own checks still apply.
        IMChatMessage sendMessage = IMChatMessage.converToForwardMessage(message, currentUserId, currentChatId, otherId, sendType, receiveType);
        int subType = sendMessage.getSubType();
        switch (subType) {
            case 1: // 文本
                sendNormalText(sendMessage, callback);
            break;
            case 2: // 图片
                sendImage(sendMessage, callback);
            break;
            case 6: // 语音
                sendAudio(sendMessage, callback);
            break;
            case 8: // 视频
                sendVideo(sendMessage, callback);
            break;
            case 10: // 文件
                sendFile(sendMessage, callback);
            break;
            case 7: // 小视频
                sendSmallVideo(sendMessage, callback);
            break;
            case 13: // 表情
                sendFace(sendMessage, callback);
            break;
            case 20: // 分享动态
                sendShareDynamic(sendMessage, callback);
            break;
            case 21: // 分享空间
                sendShareSpace(sendMessage, callback);
            break;
            // An unlisted subtype is only logged; nothing is sent and the callback is not called.
            default:
                Logger.warn(TAG,"resendMessage:unknow subtype:"+subType);
            break;
        }
        // The converted message is returned even when the send was dropped or its subtype was
        // unknown.
        return sendMessage;
    }


    /**
     * 当前聊天窗口处于激活状态时返回其Id，否则返回null。
     */

    public String getCurrentUserId() {
        // Returns the stored chat id only while the shared static active flag is on; the id kept
        // in the field is the same either way.
        if (isActive()) {
            return currentChatId;
        } else {
            return null;
        }
    }

    /**
     * Package-level read of the static flag; setActive is its only writer.
     */
    static boolean isActive() {
        return active;
    }

    /**
     * 当前的聊天窗口
     */

    public void setCurrentChatId(String currentChatId) {
        // A null or empty id clears the cached members and friend tables before it is stored. A
        // non-empty id is stored without clearing them.
        if (TextUtils.isEmpty(currentChatId)) {
            reset();
        }

        // The id is stored even when it is null or empty.
        this.currentChatId = currentChatId;
    }

    /**
     * 重置页面创建之后的缓存数据
     */

    public void reset() {
        // After this, the next getChatInfo call loads friend, temp-friend or group-member data
        // again, and membersLoaded false lets emitGroupMemberInfo fetch from the server again.
        membersLoaded = false;
        groupMembers.clear();
        friendTable = null;
        tempFriendTable = null;
    }

    /**
     * Same as getChatInfo with type NAME.
     */
    public Observable<String> getChatName(IMChatMessage message) {
        return getChatInfo(message, ChatInfoType.NAME);
    }

    /**
     * Same as getChatInfo with type PHOTO.
     */
    public Observable<String> getChatPhoto(IMChatMessage message) {
        return getChatInfo(message, ChatInfoType.PHOTO);
    }

    /**
     * Returns null when the member is not in the list or when type is neither 0 nor 1.
     */
    private String getMemberInfo(List<ImGroupMemberTable> groupMembers, String currentUserId, String currentChatId, String sendId, @ChatInfoType int type) {
        String result = null;
        // Probe object holding only the three key fields; indexOf finds a member only if
        // ImGroupMemberTable's equals matches on these.
        ImGroupMemberTable param = new ImGroupMemberTable();
        param.setBelongId(currentUserId);
        param.setGroupId(currentChatId);
        param.setUserId(sendId);

        int position = groupMembers.indexOf(param);
        if (position < 0) {
            Logger.info(TAG, "getCurrentChatName grouptype no such member");
        } else {
            Logger.info(TAG, "getCurrentChatName grouptype sucess");
            // 0 and 1 are the ChatInfoType values NAME and PHOTO.
            if (type == 0) {
                result = groupMembers.get(position).getUsefulMemberName();
            } else if (type == 1) {
                result = groupMembers.get(position).getPhoto();
            }
        }
        return result;
    }


    /**
     * Nothing runs until subscription. No path shown calls onComplete or onError, and a path may
     * emit nothing, one value, or, for a group, one value from local data and a second after a
     * server fetch.
     */
    public Observable<String> getChatInfo(IMChatMessage message, @ChatInfoType int type) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> emitter) throws Exception {
                // The current user id from ImClient decides whether the sender is the user
                // themself and is the owner id for every lookup below.
                final String currentUserId = ImClient.getInstance().getUserId();
                // message.getSendId() must be non-null, since equals is called on it.
                if (message.getSendId().equals(currentUserId)) {
                    Logger.info(TAG, "getCurrentChatInfo self");
                    if (type == ChatInfoType.NAME) {
                        emitter.onNext(ImClient.getInstance().getUserManager().getCurrentUser().getUserName());
                    } else if (type == ChatInfoType.PHOTO) {
                        emitter.onNext(ImClient.getInstance().getUserManager().getCurrentUser().getPhoto());
                    }
                    return;
                }
                // A message type other than 1 or 2 matches no case and emits nothing.
                switch (message.getType()) {
                    case 1: // 单聊
                        // Any chat type other than 0 or 2 is only logged; nothing is emitted.
                        switch (message.getChatType()) {
                            case 0: // 好友
                                Logger.info(TAG, "getCurrentChatInfo FRIEND");
                                // The lookup key is currentChatId, not the message's other id. The
                                // result is kept in the field, and if none is found nothing is
                                // emitted and the next call looks it up again.
                                if (friendTable == null) {
                                    friendTable = FriendHelper.getFriend(currentUserId, currentChatId);
                                }
                                if (friendTable != null) {
                                    if (type == ChatInfoType.NAME) {
                                        emitter.onNext(friendTable.getUsefulName());
                                    } else if (type == ChatInfoType.PHOTO) {
                                        emitter.onNext(friendTable.getPhoto());
                                    }
                                }
                                break;
                            // Temp chats use the same caching pattern as friends, with stranger
                            // name and photo.
                            case 2: // 临时会话
                                Logger.info(TAG, "getCurrentChatInfo TEMP");
                                if (tempFriendTable == null) {
                                    tempFriendTable = TempFriendHelper.getTempFriend(currentUserId, currentChatId);
                                }
                                if (tempFriendTable != null) {
                                    if (type == ChatInfoType.NAME) {
                                        emitter.onNext(tempFriendTable.getStrangerName());
                                    } else if (type == ChatInfoType.PHOTO) {
                                        emitter.onNext(tempFriendTable.getStrangerPhoto());
                                    }
                                }
                                break;
                            default:
                                Logger.info(TAG, "getCurrentChatInfo STRANGER");
                                break;
                        }
                        break;
                    // Group path: the first call loads members from local storage; later calls use
                    // the cached list.
                    case 2: // 群聊
                        Logger.info(TAG, "getCurrentChatInfo grouptype");

                        // An empty cache means members have not been loaded since the last reset,
                        // or the last load found none.
                        if (groupMembers.size() == 0) {
                            // The group id here is the message's other id, while the cached-list
                            // probe below uses currentChatId; the two must match for cached
                            // lookups to work.
                            groupMembers = GroupMemberManager.getInstance().queryGroupMembers(currentUserId, message.getOtherId());
                            String result = getMemberInfo(groupMembers, currentUserId, message.getOtherId(),message.getSendId(), type);
                            if (result != null) {
                                emitter.onNext(result);
                            }
                            // After the local result, emitGroupMemberInfo may fetch from the
                            // server and emit again, so subscribers can receive a second value.
                            emitGroupMemberInfo(emitter, currentUserId, message.getOtherId(),message, type);
                            return;
                        }

                        // Same probe as getMemberInfo, but keyed on currentChatId as the group id.
                        ImGroupMemberTable param = new ImGroupMemberTable();
                        param.setBelongId(currentUserId);
                        param.setGroupId(currentChatId);
                        param.setUserId(message.getSendId());

                        int position = groupMembers.indexOf(param);
                        if (position < 0) {
                            Logger.info(TAG, "getCurrentChatInfo grouptype no such member");
                        } else {
                            Logger.info(TAG, "getCurrentChatInfo grouptype sucess");
                            if (type == ChatInfoType.NAME) {
                                emitter.onNext(groupMembers.get(position).getUsefulMemberName());
                            } else if (type == ChatInfoType.PHOTO) {
                                emitter.onNext(groupMembers.get(position).getPhoto());
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * synchronized covers only the check and the start of the fetch; the response arrives later,
     * outside the lock.
     */
    private synchronized void emitGroupMemberInfo(@io.reactivex.annotations.NonNull ObservableEmitter<String> emitter,String userId, String groupId,IMChatMessage message, @ChatInfoType int type) {
        // After one server fetch has been handled, lookups use only the cached list and no further
        // request is made.
        if (membersLoaded) {
            String result = getMemberInfo(groupMembers, userId, message.getOtherId(),message.getSendId(), type);
            if (result != null) {
                emitter.onNext(result);
            }
            return;
        }

        // Tells the member-list request whether this group already exists locally.
        boolean hasGroup = GroupHelper.hasGroup(userId, message.getOtherId());
        // 拉取群成员列表后再从本地查询成员信息
        ImClient.getInstance().getGroupManager().getMemberListObservable(userId, currentChatId, null, hasGroup)
                .subscribe(new DefaultObserver() {
                    // Each response is cast to GetMemberListResponse. Because membersLoaded is set
                    // only here, calls made before the first response arrives each start their own
                    // fetch.
                    @Override
                    public void onNext(Object o) {
                        handleMemberList((GetMemberListResponse) o);
                    }

                    // The response object is not read; the member list is re-read from
                    // GroupMemberManager and then searched for the sender.
                    public void handleMemberList(GetMemberListResponse response) {
                        membersLoaded = true;
                        // Replaces the shared cached list, so later getChatInfo calls see the
                        // refreshed members.
                        groupMembers = GroupMemberManager.getInstance().queryGroupMembers(userId, groupId);
                        String result = getMemberInfo(groupMembers, userId, message.getOtherId(),message.getSendId(), type);
                        if (result != null) {
                            emitter.onNext(result);
                        }
                    }
                });
    }

    /**
     * Returns the live list, so changes made by the caller affect this manager's list.
     */
    public ArrayList<IMChatMessage> getMessages() {
        return messages;
    }


    // ------------ 图片尺寸的处理 ------------ //
    public ImageOptions.ScaleRule getSmallImageSize() {
        // Box limits of 160 by 130 dp, with a minimum of 40 dp on each side, converted to pixels
        // with this instance's context.
        if (smallImageSize == null) {
            smallImageSize = new ImageOptions.ScaleRule();
            smallImageSize.setWidth(DensityUtil.dpToPx(context, 160f));
            smallImageSize.setHeight(DensityUtil.dpToPx(context, 130f));
            smallImageSize.setMinWidth(DensityUtil.dpToPx(context, 40f));
            smallImageSize.setMinHeight(DensityUtil.dpToPx(context, 40f));
        }
        return smallImageSize;
    }

    /**
     * Square 180 dp box with a minimum of 120 dp on each side.
     */
    public ImageOptions.ScaleRule getLargeImageSize() {
        if (largeImageSize == null) {
            largeImageSize = new ImageOptions.ScaleRule();
            largeImageSize.setWidth(DensityUtil.dpToPx(context, 180f));
            largeImageSize.setHeight(DensityUtil.dpToPx(context, 180f));
            largeImageSize.setMinWidth(DensityUtil.dpToPx(context, 120f));
            largeImageSize.setMinHeight(DensityUtil.dpToPx(context, 120f));
        }
        return largeImageSize;
    }

    public ImageOptions.ScaleRule getThumbnailSize() {
        // Screen size is read from ImClient's context only while either stored value is zero; once
        // both are set it is not refreshed.
        if (screenHeight == 0 || screenWidth == 0) {
            screenWidth = DensityUtil.getDisplayMetrics(ImClient.getInstance().getContext()).widthPixels;
            screenHeight = DensityUtil.getDisplayMetrics(ImClient.getInstance().getContext()).heightPixels;
            final float ratio = screenHeight * 1.0f / screenWidth;
        }

        // Fixed 180 by 120 dp box, with no minimum sizes set.
        if (thumbnailSize == null) {
            thumbnailSize = new ImageOptions.ScaleRule();

            int thumbHeight = DensityUtil.dpToPx(context, 120f);
            int thumbWidth = DensityUtil.dpToPx(context, 180f);

            thumbnailSize.setWidth(thumbWidth);
            thumbnailSize.setHeight(thumbHeight);
        }
        return thumbnailSize;
    }


    // ------------ 消息处理 ------------ //
    public void addMessage(IMChatMessage newMessage) {
        // Appends by inserting at the current size, so the same filter in insertMessage applies.
        insertMessage(messages.size(), newMessage);
    }

    /**
     * i must be between 0 and the list size, or ArrayList.add throws IndexOutOfBoundsException;
     * the index only matters when the message is accepted.
     */
    public void insertMessage(int i, IMChatMessage message) {
        // Only subtype 2, image, has a case; a message of any other subtype is dropped without a
        // log.
        switch (message.getSubType()) {
            case 2: // 图片
                // A GIF image, or a subtype-2 message whose body is not an IMImageMessageBody, is
                // also dropped.
                if (!FileUtils.isGifMessage(message)) {
                    if(message.getBody() instanceof IMImageMessageBody) {
                        messages.add(i, message);
                    }
                }
                break;
        }
    }

    /**
     * Writes the static flag shared by every instance, which getCurrentUserId reads.
     */
    static void setActive(boolean active) {
        IMChatManager.active = active;
    }

}
