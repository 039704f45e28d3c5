/*
 * Builds conversation rows for messages received from others. Single chats, temporary sessions and
 * the shared stranger row are built from local friend and temp-friend records, and groups from the
 * local group record. When the friend or group is not stored locally, the builder returns null and
 * a remote lookup saves the row later from its callback, outside the flag merge and notification
 * in handle. Group rows get a sender-name prefix plus @-me and red-envelope flags, which
 * updateOtherType then merges with the stored row's flags.
 */
package com.talnoza.imkit.message.engine;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnoza.comm.util.ListUtil;
import com.talnoza.imkit.bean.GroupBean;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendRequest;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.MessageStatus;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.imkit.db.cache.TempFriendOperator;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.MessageSummaryUtil;
import com.talnoza.imkit.util.MsgSettings;

public class ReceiveMsgEngine extends AbstractMsgEngine {
    private static final String TAG = "MessageOnReciveEngine";

    /**
     * 显示该未读消息的摘要信息
     */
    @Override
    protected String getSummary(MessageRequest<?> request) {
        return MessageSummaryUtil.getRequestText(request);
    }

    /**
     * 是否需要设置
     *
     * @return true 需要
     */
    @Override
    protected boolean shouldNotify() {
        // Received messages always pass this check, leaving the decision to the user settings and
        // the conditions in handle.
        return true;
    }

    /**
     * 1:@我  8：红包
     */
    @Override
    protected void updateOtherType(ImMsgTable msg) {
        // Group retraction notices keep the otherType they were built with; every other message is
        // merged here.
        if (!"groupChat".equals(data.getType()) || !TextUtils.equals(data.getSubType(), "retract")) {
            int type = 0;
            // A row whose target is the current user gets otherType 0.
            if (!TextUtils.equals(msg.getTargetId(), ImClient.getInstance().getChatManager().getCurrentUserId())) {
                // Merge with the stored row of the same owner, target and display type: flag 8
                // from either row survives, then flag 1 from either row, otherwise flag 2 from the
                // stored row only. Example: stored 2 and new 8 give 8|2 = 10; stored 9 and new 0
                // give 8|1 = 9.
                ImMsgTable table = MsgHelper.findMsg(msg.getBelongId(), msg.getTargetId(), msg.getDispalyType());
                if (table != null) {
                    if (MsgHelper.isOtherFlagEight(table) || MsgHelper.isOtherFlagEight(msg)) {
                        type = 8;
                    }
                    if (MsgHelper.isOtherFlagOne(table) || MsgHelper.isOtherFlagOne(msg)) {
                        type |= 1;
                    } else if (MsgHelper.isOtherFlagTwo(table)) {
                        type |= 2;
                    }
                } else {
                    // No stored row yet, so the new row's own flags are kept.
                    type = msg.getOtherType();
                }
            }
            msg.setOtherType(type);
        }
    }

    @Override
    public long getUnreadCount(String user, MessageRequest<?> request) {
        // Counts unread records by sender id with argument 1; handle's group path counts by group
        // id with 2 instead.
        return ChatRecordManager.getInstance().countUnread(user, request.getFrom(), 1);
    }

    /**
     * 创建群聊天消息对象
     *
     * @param user   当前用户
     * @param cursor 消息游标
     */
    @Override
    protected ImMsgTable buildGroupTable(String user, MessageRequest<?> request, int who, long cursor, long unreadMsgCount) {
        ImMsgTable msg = null;
        MessageRequest.Request<?> body = request.getData();

        ImGroupTable origin = new ImGroupTable();
        origin.setUserId(user);
        MessageRequest.GroupInfo info = body.getGroupInfo();
        origin.setGroupId(info.getGroupId());
        // The lookup key is the current user plus the group id, so the same group stored for
        // another user does not match.
        ImGroupTable groupTable = GroupManager.getInstance().findGroupOfUser(origin);

        // Text and flags are built before the group check so the deferred callback can reuse them
        // unchanged.
        String text = buildSenderPrefix(request, user, info.getGroupId());
        int otherType = getGroupFlags(request, info);

        long time = DateUtils.parseIsoMillis(request.getTime());
        if (groupTable == null) {//群不存在
            // Group not stored locally: msg stays null here and the row is saved later, if at all,
            // by fetchAndSaveGroup.
            fetchAndSaveGroup(user, cursor, unreadMsgCount, info, text, time, otherType);
        } else {
            // The top flag is 2 when the group's top time is above 0, and do-not-disturb is on
            // only when the stored value equals 1.
            msg = MsgHelper.buildMsgWithOtherType(4, user, groupTable.getGroupId(), groupTable.getGroupName(), groupTable.getGroupPhoto(),
                    text, time, time, groupTable.getGroupTopTime() > 0 ? 2 : 0, false, groupTable.getGroupDoNotDisturb() == 1, unreadMsgCount, cursor, 3, otherType);
        }
        return msg;
    }

    /**
     * Combines the bits listed on updateOtherType: red envelope and @-me together give 8|1 = 9,
     * either alone gives 8 or 1, and neither gives 0.
     */
    private int getGroupFlags(MessageRequest<?> request, MessageRequest.GroupInfo info) {
        int type = 0;

        // Both checks receive the group id as the id compared with the current user.
        boolean isRedEnvelopesSentOut = isRedEnvelopeSentOut(info.getGroupId(), request);
        boolean isAtMe = isAtMe(info.getGroupId(), request);

        if (isRedEnvelopesSentOut) {
            type = 8;
        }

        if (isAtMe) {
            type |= 1;
        }
        return type;
    }

    /**
     * 判断是否为来自他人的红包消息
     *
     * @param fromWho 消息发送对象
     * @param request 请求的json
     */
    private boolean isRedEnvelopeSentOut(String fromWho, MessageRequest<?> request) {
        // True only when fromWho differs from the current user id and the body's subType is
        // redEnvelopesSendOut; the group path passes a group id here and the chat path passes the
        // sender id.
        return !fromWho.equals(ImClient.getInstance().getChatManager().getCurrentUserId())
                && TextUtils.equals(
                request.getData().getSubType(),
                "redEnvelopesSendOut");
    }

    /**
     * 群聊里是否@我
     */
    @Nullable
    private boolean isAtMe(String fromWho, MessageRequest<?> request) {
        // Compares fromWho with the chat manager's current user id, but looks up the client's user
        // id in the body's tokenIds list.
        return !fromWho.equals(ImClient.getInstance().getChatManager().getCurrentUserId())
                && ListUtil.contains(request.getData().getTokenIds(), ImClient.getInstance().getUserId());
    }

    private String buildSenderPrefix(MessageRequest<?> request, String user, String groupId) {
        String text = null;
        try {
            MessageRequest.Request<?> body = request.getData();
            MessageRequest.SenderInfo senderInfo = body.getSenderInfo();
            // No name prefix for redEnvelopesReceive or when senderInfo is absent; the text is
            // then the summary alone.
            boolean addNick = !TextUtils.equals(body.getSubType(), "redEnvelopesReceive") && senderInfo != null;

            String prefix = "";
            if (addNick) {
                String senderId = request.getFrom();

                MessageRequest.GroupInfo groupInfo = body.getGroupInfo();
                ImGroupMemberTable target = new ImGroupMemberTable();
                target.setBelongId(user);
                target.setGroupId(groupInfo.getGroupId());
                target.setUserId(senderId);
                // The member record for this sender in this group, as stored for the current user;
                // its member name wins over the sender's own user name.
                ImGroupMemberTable findMember = GroupMemberManager.getInstance().findMember(target);

                // Retractions join name and summary with a space and other messages with a colon
                // and space, e.g. name + ": " + summary.
                if (TextUtils.equals(body.getSubType(), "retract")) {//撤回消息处理 ex： “张三” 做的类似这样
                    prefix = (findMember == null ? senderInfo.getUserName() : findMember.getUsefulMemberName()) + " ";
                } else {
                    prefix = (findMember == null ? senderInfo.getUserName() : findMember.getUsefulMemberName()) + ": ";
                }
            }
            text = prefix + getSummary(request);
        } catch (Exception e) {
            // Any failure leaves text null, and the builders then receive null.
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Values are captured as final so the asynchronous callback builds the same row the local path
     * would have built.
     */
    private void fetchAndSaveGroup(final String user, final long cursor, final long unreadMsgCount, final MessageRequest.GroupInfo info, final String text, final long time, final int otherType) {
        ImClient.getInstance().getGroupManager()
                .getGroupInfo(user, info.getGroupId(), true, new TaskCallback() {

                    @Override
                    public void success(Object o) {
                        saveGroupInfo((GetGroupInfoResponse) o);
                    }

                    @Override
                    public void error(Object o) {
                        // Error and timeout both drop the message's conversation row; nothing is
                        // saved or retried.
                        ignoreGroupError((GetGroupInfoResponse) o);
                    }

                    private void ignoreGroupError(GetGroupInfoResponse o) {
                        //网络问题不用保存群聊会话
                    }

                    @Override
                    public void timeOut(Object o) {
                        ignoreGroupTimeout((GetGroupInfoRequest) o);
                    }

                    private void ignoreGroupTimeout(GetGroupInfoRequest o) {
                        //网络问题不用保存群聊会话
                    }

                    private void saveGroupInfo(GetGroupInfoResponse response) {
                        try {
                            // Saved only when the response says the user is still in the group;
                            // otherwise the message gets no row.
                            if (response.getData().userIsInGroup) {
                                GetGroupInfoResponse.Response res = response.getData();
                                GroupBean group = res.item;
                                long topTime = DateUtils.parseIsoMillis(group.groupTopTime);
                                // Same row shape as the local group path, with the top flag from
                                // the parsed groupTopTime and the response's doNotDisturb passed
                                // through directly.
                                ImMsgTable msg = MsgHelper.buildMsgWithOtherType(4, user, group.groupId, group.groupName,
                                        group.groupPhoto, text, time, time, topTime > 0 ? 2 : 0,
                                        false, group.doNotDisturb, unreadMsgCount, cursor, 3, otherType);
                                // Inserted directly, so this row skips updateOtherType and the
                                // notification step in handle.
                                MessageManager.getInstance().insertOrReplaceAndNotify(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected ImMsgTable buildChatTable(String user, MessageRequest<?> request, int who, long cursor, long unreadMsgCount) {
        MessageRequest.Request<?> body = request.getData();
        ImMsgTable msg = null;
        String text = getSummary(request);
        long time = DateUtils.parseIsoMillis(request.getTime());
        final int chatType = body.getChatType();
        // Only the red-envelope bit is set for single chats; the @-me bit is not checked here.
        int otherType = isRedEnvelopeSentOut(request.getFrom(), request) ? 8 : 0;
        if (chatType == 0) {//单聊
            final String fromId = request.getFrom();
            // chatType 0 builds from the local friend record, using the partner remark as the name
            // unless it is empty, then the user name.
            ImFriendsTable friends = FriendHelper.getFriend(user, fromId);
            if (friends != null) {
                String displayName = friends.getPartnerRemark();
                displayName = TextUtils.isEmpty(displayName) ? friends.getUserName() : displayName;
                msg = MsgHelper.buildMsgWithOtherType(2, user, friends.getPartnerUserId(), displayName,
                        friends.getPhoto(), text, time, time, friends.getFriendTopTime() > 0 ? 2 : 0,
                        false, friends.getDoNotDisturb() == 1, unreadMsgCount, cursor, 4, otherType);
            } else {//不是好友的情况
                // Not a stored friend: msg stays null now and the row comes from the friend lookup
                // callback.
                fetchAndSaveFriend(user, request, cursor, unreadMsgCount, text, time, otherType);
            }
        } else if (chatType == 2) {//临时会话
            // Temporary session: an existing temp-friend record is reused, or a new one keyed by
            // user and sender is created.
            ImTempFriendTable friend = TempFriendHelper.getTempFriend(user, request.getFrom());
            if (friend == null) {
                friend = new ImTempFriendTable();
                friend.setUserId(user);
                friend.setStrangerId(request.getFrom());
            }
            MessageRequest.SenderInfo senderInfo = body.getSenderInfo();
            if (senderInfo != null) {
                String name = senderInfo.getUserName();
                String photo = senderInfo.getPhoto();
                // An empty name or photo from senderInfo never overwrites the stored values.
                if (!TextUtils.isEmpty(name)) {
                    friend.setStrangerName(name);
                }
                if (!TextUtils.isEmpty(photo)) {
                    friend.setStrangerPhoto(photo);
                }
            }
            //更新昵称与头像
            TempFriendOperator.getInstance().insertOrReplaceAndNotify(friend);
            // Runs after the temp-friend save, so the stranger summary sees the new name and
            // photo.
            MsgHelper.refreshStrangerSummary(user);
            msg = MsgHelper.buildMsgWithOtherType(5, user,
                    request.getFrom(), friend.getStrangerName(),
                    friend.getStrangerPhoto(), text,
                    time, time, friend.getTopTime() > 0 ? 2 : 0, false,
                    friend.getDoNotDisturb() == 1, unreadMsgCount, cursor, 4, otherType);
        } else if (chatType == 1 && !MsgSettings.isSkipMsg(user)) {
            String photo = "";
            MessageRequest.SenderInfo senderInfo = body.getSenderInfo();
            if (senderInfo != null) {
                photo = senderInfo.getPhoto();
            }
            msg = MsgHelper.buildMsgWithOtherType(3, user, MessageStatus.strangerSender, "陌生人消息"
                    , photo, text, time, time, MsgSettings.isTopMsg(user) ? 2 : 0, false,
                    MsgSettings.isNoDisturbMsg(user), ChatRecordManager.getInstance().countUnreadChats(user), cursor,
                    MessageStatus.displayStranger, otherType);
        }
        return msg;
    }

    private void fetchAndSaveFriend(final String user, final MessageRequest<?> request, final long cursor, final long unreadMsgCount, final String text, final long time, final int otherType) {
        ImClient.getInstance().getFriendManager().getFriend(user, request.getFrom(), true, new TaskCallback() {
            @Override
            public void success(Object o) {
                saveFriend((GetFriendResponse) o);
            }

            @Override
            public void error(Object o) {
                ignoreFriendError((GetFriendResponse) o);
            }

            private void ignoreFriendError(GetFriendResponse o) {
                //do nothing
            }

            @Override
            public void timeOut(Object o) {
                ignoreFriendTimeout((GetFriendRequest) o);
            }

            private void ignoreFriendTimeout(GetFriendRequest o) {
                //do nothing
            }

            private void saveFriend(GetFriendResponse response) {
                try {
                    GetFriendResponse.Response res = response.getData();
                    GetContactsResponse.FriendBean friend = res.item;
                    long topTime = DateUtils.parseIsoMillis(friend.friendTopTime);
                    // Falls back to userName only when partnerRemark is null, and do-not-disturb
                    // is on only when doNotDisturb equals 1.
                    ImMsgTable msg = MsgHelper.buildMsgWithOtherType(2, user, friend.partnerUserId,
                            friend.partnerRemark == null ? friend.userName : friend.partnerRemark,
                            friend.photo, text, time, time, topTime > 0 ? 2 : 0,
                            false, friend.doNotDisturb == 1, unreadMsgCount, cursor, 4, otherType);
                    // Inserted directly, so this row bypasses the flag merge and notification in
                    // handle.
                    MessageManager.getInstance().insertOrReplaceAndNotify(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
