/*
 * Turns chat events such as invitations, joins, retractions, permission changes, drafts and
 * refusals into locally built IMChatMessage objects, and hands them to ChatMessageEngine under the
 * logged-in user's id. The event methods get a message from an IMChatMessage factory, often with
 * text from Android string resources through ImClient's context. They then post it through
 * sendMessage, which uses the receiveSynced path. The invite overload of saveMessage also uses
 * saveMessage, the receiveMessage path, and sendInviteJoinGroupReceipt sends through
 * SendNormalMessageTask instead. One shared instance is reached through getInstance, and its only
 * state is the active flag, whose setter also clears a notification.
 */
package com.talnoza.imkit.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.comm.R;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.task.SendNormalMessageTask;
import com.talnoza.imkit.util.IMTools;

import java.util.List;

public class ChatNotifier {

    /**
     * Set only through setActive and read through isActive. Nothing else in this class reads it,
     * so any effect it has on notifications outside setActive comes from callers.
     */
    private boolean active;

    /**
     * 设置当前发送通知的状态
     *
     * @param active
     */
    public void setActive(boolean active) {
        this.active = active;

        // Becoming active clears the notification with id MAX_NOTIFY_ID. Going inactive
        // leaves existing notifications alone.
        if (this.active) {
            NotificationHelper.getInstance().cancelNotification(NotificationHelper.MAX_NOTIFY_ID);
        }
    }

    private ChatNotifier() {
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call, and JVM class
     * initialisation makes that creation happen exactly once even across threads.
     */
    private static class SingletonHolder {

        private static final ChatNotifier INSTANCE = new ChatNotifier();
    }

    public static ChatNotifier getInstance() {
        return ChatNotifier.SingletonHolder.INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 发送消息,用于同步消息
     *
     * @param imChatMessage
     */
    public void sendMessage(IMChatMessage imChatMessage) {

        // The request is built from imChatMessage and then given the same object back, so the
        // engine receives the message together with its protocol form.
        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(imChatMessage);

        messageRequest.setChatMessage(imChatMessage);

        // Differs from saveMessage only in the engine entry point: receiveSynced here and
        // receiveMessage there, both keyed by the current user's id from ImClient.
        ChatMessageEngine.getInstance().receiveSynced(ImClient.getInstance().getUserId(), messageRequest);
    }

    /**
     * 仅保存在本地dao中，不同步
     *
     * @param imChatMessage
     */
    public void saveMessage(IMChatMessage imChatMessage) {

        MessageRequest messageRequest = IMChatMessage.converToMessageRequest(imChatMessage);

        messageRequest.setChatMessage(imChatMessage);

        ChatMessageEngine.getInstance().receiveMessage(ImClient.getInstance().getUserId(), messageRequest);
    }

    /**
     * 本地生成邀请入群通知消息,只显示时间
     *
     * @param inviteJoinGroupResponse
     */
    public void saveMessage(InviteJoinGroupResponse inviteJoinGroupResponse) {

        // A null or empty list from the factory is allowed and produces nothing.
        List<IMChatMessage> imChatMessages = IMChatMessage.obtainInviteJoinGroupMessage(0, inviteJoinGroupResponse);

        if (imChatMessages != null && imChatMessages.size() > 0) {

            for (IMChatMessage message : imChatMessages) {

                // Each message is routed by its body's isSend flag: true goes through sendMessage
                // (receiveSynced) and false through saveMessage (receiveMessage). The call
                // resolves to the IMChatMessage overload, not back to this one.
                if (message.getBody().isSend()) {

                    //同步消息
                    this.sendMessage(message);

                } else {

                    //仅保存本地
                    this.saveMessage(message);
                }
            }
        }
    }

    /**
     * 本地生成邀请入群通知消息，显示邀请的好友名称
     *
     * @param inviteJoinGroupResponse
     */
    public void notifyMessage(InviteJoinGroupResponse inviteJoinGroupResponse) {

        InviteJoinGroupResponse.Request requestData = inviteJoinGroupResponse.getData();

        // A null userIds list posts nothing at all. An empty list still posts a message with count
        // 0 and no names.
        List<String> friendIds = requestData.userIds;

        if (friendIds != null) {

            StringBuilder names = new StringBuilder();

            for (String friend : friendIds) {

                // Friends are looked up under the current user's id. Ids with no local friend row
                // are left out of the name list but still counted below.
                ImFriendsTable face = FriendHelper.getFriend(ImClient.getInstance().getUserId(), friend);

                if (face != null) {

                    String friendName = face.getUsefulName();

                    // Names are joined with the full-width comma, which is a single char, so one
                    // trailing separator remains after the loop.
                    names.append(friendName).append("，");
                }
            }

            if (names.length() > 0) {
                // Removes that one trailing separator. Example: ids a, b, c where only a ("Ann")
                // and c ("Cy") are found gives "Ann，Cy" here and count "3" below.
                names.deleteCharAt(names.length() - 1);
            }

            // The count is the size of the id list, not the number of names found.
            String count = "" + friendIds.size();

            String name = ImClient.getInstance().getContext().getString(R.string.chat_has_invite_join_group_msg, count, names.toString());

            // Posted to requestData.groupId with no extra and with the response's time string
            // parsed by IMTools.parseTimeMillis.
            IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(requestData.groupId,
                    2, 0, name, null, IMTools.parseTimeMillis(inviteJoinGroupResponse.getTime(), true));

            this.sendMessage(imChatMessage);
        }
    }

    /**
     * 本地接受入群邀请，然后生成入群成功回执消息,显示时间
     *
     * @param inviteJoinGroupRequest
     */
    public void sendInviteJoinGroupReceipt(InviteJoinGroupRequest inviteJoinGroupRequest) {

        // Copies the request into a response object field by field because
        // obtainInviteJoinGroupMessage takes a response. A field added to the request is not
        // carried over unless it is copied here.
        InviteJoinGroupResponse inviteJoinGroupResponse = new InviteJoinGroupResponse();

        inviteJoinGroupResponse.setAppName(inviteJoinGroupRequest.getAppName());
        inviteJoinGroupResponse.setCode(inviteJoinGroupRequest.getCode());
        inviteJoinGroupResponse.setId(inviteJoinGroupRequest.getId());
        inviteJoinGroupResponse.setFrom(inviteJoinGroupRequest.getFrom());
        inviteJoinGroupResponse.setTo(inviteJoinGroupRequest.getTo());
        inviteJoinGroupResponse.setTime(inviteJoinGroupRequest.getTime());
        inviteJoinGroupResponse.setSyncMsg(inviteJoinGroupRequest.getSyncMsg());

        InviteJoinGroupResponse.Request requestData = new InviteJoinGroupResponse.Request();

        // The userIds list is shared by reference with the request, not copied, so later changes
        // to either list show in both.
        requestData.userIds = inviteJoinGroupRequest.getData().userIds;
        requestData.groupId = inviteJoinGroupRequest.getData().groupId;
        requestData.InviteUserId = inviteJoinGroupRequest.getData().InviteUserId;
        requestData.groupName = inviteJoinGroupRequest.getData().groupName;
        requestData.groupPhoto = inviteJoinGroupRequest.getData().groupPhoto;
        requestData.groupIntroduction = inviteJoinGroupRequest.getData().groupIntroduction;

        inviteJoinGroupResponse.setData(requestData);


        List<IMChatMessage> imChatMessages = IMChatMessage.obtainInviteJoinGroupMessage(0, inviteJoinGroupResponse);

        if (imChatMessages != null && imChatMessages.size() > 0) {

            for (IMChatMessage message : imChatMessages) {

                // Unlike the other methods, each message is converted and pushed straight into a
                // SendNormalMessageTask keyed by its request id with a null callback. This
                // bypasses ChatMessageEngine and does not route by isSend.
                MessageRequest messageRequest = IMChatMessage.converToMessageRequest(message);

                SendNormalMessageTask sendNormalMessageTask = new SendNormalMessageTask(messageRequest.getId(), null);

                sendNormalMessageTask.onRequest(messageRequest);
            }
        }
    }

    /**
     * 本地生成申请入群通知消息，因为靠后只显示时间
     *
     * @param requestJoinGroupResponse
     */
    public void saveMessage(RequestJoinGroupResponse requestJoinGroupResponse) {
        // Builds a single message from the response and always takes the receiveSynced path.
        IMChatMessage message = IMChatMessage.obtainRequestJoinGroupMessage(requestJoinGroupResponse);

        this.sendMessage(message);
    }

    /**
     * 聊天内本地生成群聊临时会话的通知消息
     *
     * @param friendId
     */
    public void notifyNeedChangeToTemp(String friendId, boolean redPacket) {

        // friendId and the redPacket flag go straight to the factory together with the fixed 1 and
        // 0.
        IMChatMessage imChatMessage = IMChatMessage.obtainNeedChangeToTempMessage(friendId, 1, 0, redPacket);

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成有新成员入群的通知（非主动）
     *
     * @param joinGroupAcceptedResponse
     * @return
     */
    public String onJoinGroupAccepted(JoinGroupAcceptedResponse joinGroupAcceptedResponse) {

        String name = "";

        // Picks the self text by comparing the joined member's id with the current user's id.
        // memberId must be non-null because equals is called on it.
        if (joinGroupAcceptedResponse.getData().memberId.equals(ImClient.getInstance().getUserId())) {

            Context context = ImClient.getInstance().getContext();

            name = context.getString(R.string.chat_join_group_msg_self);

        } else {

            // For another member the shown name is userName, or memberId when userName is null or
            // empty, since TextUtils.isEmpty covers both cases.
            name = ImClient.getInstance().getContext().getString(R.string.chat_join_group_msg, TextUtils.isEmpty(joinGroupAcceptedResponse.getData().userName) ? joinGroupAcceptedResponse.getData().memberId : joinGroupAcceptedResponse.getData().userName);
        }

        // The response id becomes the message's extra, and the returned string is exactly the text
        // that was posted.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(joinGroupAcceptedResponse.getData().groupId, 2,
                0, name, joinGroupAcceptedResponse.getId(),
                IMTools.parseTimeMillis(joinGroupAcceptedResponse.getTime(), true));

        this.sendMessage(imChatMessage);

        return name;
    }

    /**
     * 自己主动加入此群聊，显示通知
     *
     * @param joinResponse
     * @return
     */
    public String notifyMessage(RequestJoinGroupResponse joinResponse) {

        String name = "";

        RequestJoinGroupResponse.Request requestData = joinResponse.getData();

        // Only the current user's own join produces a message. For anyone else the method returns
        // the empty string and posts nothing, so callers can tell the two cases apart by the
        // result.
        if (!requestData.userId.equals(ImClient.getInstance().getUserId())) {

            return name;
        }

        name = ImClient.getInstance().getContext().getString(R.string.chat_join_group_msg_self);

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(requestData.groupId, 2,
                0, name, joinResponse.getId(), IMTools.parseTimeMillis(joinResponse.getTime(), true));

        this.sendMessage(imChatMessage);

        return name;
    }

    /**
     * 本地生成系统消息，没有名字，显示时间
     *
     * @param content 系统消息内容
     * @param extra   系统消息附加数据，一般为消息ID
     * @param time    时间
     */
    public void notifySystemMessage(String friendId, String content, String extra, long time) {

        // A pass-through: friendId, content, extra and time reach obtainSystemMessage unchanged.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(friendId, 2,
                0, content, extra, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息, 对方处于黑名单，拒绝接收消息
     *
     * @param groupId
     */
    public void handleBlackRelation(String groupId) {

        // Uses the shorter obtainSystemMessage overload without extra and time, as do the other
        // refusal notices below.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 1,
                0, ImClient.getInstance().getContext().getString(R.string.chat_black_refuse_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息,你已被对方加入黑名单，这条消息仅你可见
     *
     * @param friendId
     */
    public void handleSendCode635(String friendId) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(friendId, 1,
                0, ImClient.getInstance().getContext().getString(R.string.chat_black_in_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息, 对方处于黑名单，拒绝接收红包
     *
     * @param groupId
     * @param type
     */
    public void notifyRedPacketRefused(String groupId, int type) {

        // Unlike the neighbouring notices, the type is supplied by the caller instead of being
        // fixed.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, type,
                0, ImClient.getInstance().getContext().getString(R.string.chat_red_packet_black_refuse_msg));

        this.sendMessage(imChatMessage);
    }

    // 发送接收红包的消息
    public void notifyRedPacketOpened(String targetId, String headPath, String nickName, int belongType, int chatType,
                                       int type, long sendDate, boolean singleWay, String redId, String userRedId) {

        // All ten arguments go to obtainRedPacketReceiveMessage in the same order, and the message
        // then takes the receiveSynced path like the rest.
        IMChatMessage imChatMessage = IMChatMessage.obtainRedPacketReceiveMessage(targetId, headPath,
                nickName, belongType, chatType, type, sendDate, singleWay, redId, userRedId);

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息,对方拒绝接收陌生人消息,对陌生人可见
     *
     * @param friendId
     */
    public void handleSendCode643(String friendId) {

        // Differs from handleSendCode635 only in the third argument (2 instead of 0) and in the
        // string resource.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(friendId, 1,
                2, ImClient.getInstance().getContext().getString(R.string.chat_stranger_no_more_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息（陌生人尝试发送群聊临时消息），对陌生人可见
     *
     * @param groupId
     */
    public void handleSendCode648(String groupId) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 1,
                2, ImClient.getInstance().getContext().getString(R.string.chat_stranger_not_rec_anonymous_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息（群聊临时会话结束提示）,对陌生人可见
     *
     * @param groupId
     * @param onlyAtForwardSide
     */
    public void handleChatRelation(String groupId, boolean onlyAtForwardSide) {

        // onlyAtForwardSide true picks the over_me resource and false picks the over_other one. In
        // both cases exactly one message goes to groupId.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 1,
                2, onlyAtForwardSide ?
                ImClient.getInstance().getContext().getString(R.string.chat_stranger_temp_chat_over_me_msg) : ImClient.getInstance().getContext().getString(R.string.chat_stranger_temp_chat_over_other_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 尝试发消息给陌生人，本地生成系统消息（：您已添加群成员为闪聊好友，系统将自动删除该好友）
     *
     * @param friendId
     */
    public void notifyNotFriend(String friendId) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(friendId, 1,
                2, ImClient.getInstance().getContext().getString(R.string.chat_has_change_to_temp_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息，不是群成员，拒绝处理
     *
     * @param groupId
     */
    public void notifyNotInGroup(String groupId) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, ImClient.getInstance().getContext().getString(R.string.chat_not_groupmember_refuse_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息,当前群已经被解散，拒绝处理
     *
     * @param groupId
     */
    public void handleSendCode650(String groupId) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, ImClient.getInstance().getContext().getString(R.string.chat_group_not_exit_refuse_msg));

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息，群已解散
     *
     * @param groupId
     * @param messageId
     */
    public void onGroupDismissed(String groupId, String messageId, long time) {

        // The caller's messageId and time become the message's extra and timestamp.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, ImClient.getInstance().getContext().getString(R.string.chat_dismiss_group_msg), messageId, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成撤回消息
     *
     * @param baseMessage
     */
    public void notifyRetract(IMChatMessage baseMessage) {

        // Delegates to buildRetractMessage, which callers can also use directly to get the
        // replacement message without posting it.
        IMChatMessage imChatMessage = buildRetractMessage(baseMessage);

        this.sendMessage(imChatMessage);
    }

    @NonNull
    public IMChatMessage buildRetractMessage(IMChatMessage baseMessage) {
        // Read once and used both as the fallback display name and as the system message's nick
        // name.
        String nickName = baseMessage.getNickName();

        String displayMsg = "";

        // The notice text depends on the original message's type. Type 1 and the default case only
        // tell own messages from others, while type 2 also resolves a display name for other
        // senders.
        switch (baseMessage.getType()) {

            case 1:
                // A message counts as one's own when its sendId equals its belongId. sendId must
                // be non-null because equals is called on it.
                displayMsg = baseMessage.getSendId().equals(baseMessage.getBelongId()) ? ImClient.getInstance().getContext().getString(R.string.im_retract_msg_me) : ImClient.getInstance().getContext().getString(R.string.im_retract_msg_other);

                break;

            case 2:

                if (baseMessage.getSendId().equals(baseMessage.getBelongId())) {

                    displayMsg = ImClient.getInstance().getContext().getString(R.string.im_retract_msg_me);
                } else {

                    //展示群聊群名片
                    String userId = baseMessage.getMemberId();

                    // The filter carries belongId, the target id as the group id, and the member
                    // id. When findMember returns null, the message's own nickName is shown
                    // instead.
                    ImGroupMemberTable filter = new ImGroupMemberTable();

                    filter.setBelongId(baseMessage.getBelongId());
                    filter.setGroupId(baseMessage.getTargetId());
                    filter.setUserId(userId);

                    ImGroupMemberTable memberTable = GroupMemberManager.getInstance().findMember(filter);

                    displayMsg = ImClient.getInstance().getContext().getString(R.string.im_retract_msg_member, (memberTable == null ? nickName : memberTable.getUsefulMemberName()));
                }

                break;

            default:

                displayMsg = ImClient.getInstance().getContext().getString(R.string.im_retract_msg_other);

                break;
        }

        String targetId = baseMessage.getTargetId();

        // The system message keeps the original sender, head path, target, type, chat type,
        // message id and send time, so it carries the same conversation fields and position in
        // time.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(baseMessage.getSendId(), nickName,
                baseMessage.getHeadPath(), targetId, baseMessage.getType(),
                baseMessage.getChatType(), displayMsg, baseMessage.getMessageId(), baseMessage.getSendTime());

        // The sqlId and messageId are copied from the original, so the result keeps the stored
        // message's identity instead of getting new ids. It is also marked read.
        imChatMessage.setSqlId(baseMessage.getSqlId());

        imChatMessage.setMessageId(baseMessage.getMessageId());
        imChatMessage.setRead(true);

        return imChatMessage;
    }

    /**
     * 本地生成系统消息，群设置权限变化
     *
     * @param groupId
     * @param changeAuthType
     * @param extra
     */
    public void notifyJoinAuthTypeChanged(String groupId, String changeAuthType, String extra, long time) {

        // Starts empty, so an unknown type still posts a message, with an empty name in the
        // formatted text.
        String typeName = "";

        Context context = ImClient.getInstance().getContext();

        // changeAuthType must be non-null, because a switch on a null String throws
        // NullPointerException. The codes "2", "1" and "3" map to the freedom, manager and
        // password labels.
        switch (changeAuthType) {

            case "2":

                typeName = context.getString(R.string.im_group_setting_auth_type_freedom);

                break;

            case "1":

                typeName = context.getString(R.string.im_group_setting_auth_type_manager);

                break;

            case "3":

                typeName = context.getString(R.string.im_group_setting_auth_type_password);

                break;

            default:

                break;
        }

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, context.getString(R.string.chat_group_auth_type_msg, typeName), extra, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 本地生成系统消息，群成员权限变化
     *
     * @param groupId
     * @param userName
     * @param userId
     * @param changeAuthType
     * @param messageId
     */
    public void saveMemberPowerMessage(String groupId, String userName, String userId, String changeAuthType, String messageId, long time) {

        // Stays empty for any changeAuthType other than "admin" or "unAdmin", and the message is
        // still posted with that empty text.
        String text = "";

        Context context = ImClient.getInstance().getContext();

        // The match is case-sensitive, and a null changeAuthType throws NullPointerException from
        // the switch.
        switch (changeAuthType) {

            case "admin":

                // The self text is chosen by comparing userId, not userName, with the current user.
                // In other cases userName is shown as it is.
                text = userId.equals(ImClient.getInstance().getUserId()) ? context.getString(R.string.chat_member_power_admin_self_msg) : context.getString(R.string.chat_member_power_admin_msg, userName);

                break;

            case "unAdmin":

                // Same rule as the admin case, using the unadmin strings.
                text = userId.equals(ImClient.getInstance().getUserId()) ? context.getString(R.string.chat_member_power_unadmin_self_msg) : context.getString(R.string.chat_member_power_unadmin_msg, userName);

                break;

            default:

                break;
        }

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, text, messageId, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 群聊系统提醒
     *
     * @param groupId
     * @param systemMsg
     * @param msgId
     * @param time
     */
    public void insertGroupTip(String groupId, String systemMsg, String msgId, long time) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, systemMsg, msgId, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 单聊系统提醒
     *
     * @param friendId
     * @param groupId
     * @param systemMsg
     * @param msgId
     * @param time
     */
    public void insertTipMessage(String friendId, String groupId, String systemMsg, String msgId, long time) {

        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 1,
                0, systemMsg, msgId, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 添加群公告
     *
     * @param userId
     * @param groupId
     * @param time
     */
    public void notifyAddNotice(String userId, String groupId, long time) {

        Context context = ImClient.getInstance().getContext();

        // Fixed notice text with no extra and the caller's time.
        IMChatMessage imChatMessage = IMChatMessage.obtainSystemMessage(groupId, 2,
                0, context.getString(R.string.chat_add_notice_msg), null, time);

        this.sendMessage(imChatMessage);
    }

    /**
     * 草稿信息
     *
     * @param targetId
     * @param sendId
     * @param draft
     * @param type
     * @param chatType
     * @param remarkName
     */
    public void saveDraft(String targetId, String sendId, String draft, int type, int chatType, String remarkName) {

        // Drafts go through the same receiveSynced path as the other messages here. The factory's
        // last argument is left null.
        IMChatMessage imChatMessage = IMChatMessage.obtainDraftMessage(targetId, sendId, draft, type,
                chatType, remarkName, null);

        this.sendMessage(imChatMessage);
    }

    //禁言消息通知
    public void notifySendInterval(String chatId, int type, int chatType, long time) {

        // The chat id, both types and the time go to obtainForbiddenSendMessage as given.
        IMChatMessage imChatMessage = IMChatMessage.obtainForbiddenSendMessage(chatId, type, chatType, time);
        this.sendMessage(imChatMessage);
    }
}
