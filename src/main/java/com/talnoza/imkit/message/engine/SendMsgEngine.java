/*
 * Builds conversation rows for messages the current user sends, reading the request's chat message
 * rather than its body. Only actions 2, 3 and 6 produce a row. Friend, group and temp-friend
 * details come from local records only, with no remote lookup, so a missing group yields no row.
 * shouldNotify returns false, so the inherited notifier never posts for sent messages. A plain
 * message, subType 0, marks the row with otherType 2.
 */
package com.talnoza.imkit.message.engine;

import android.text.TextUtils;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.TempFriendOperator;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.util.MessageSummaryUtil;

import java.util.List;

public class SendMsgEngine extends AbstractMsgEngine {
    private static final String TAG = "MessageOnSendEngine";

    @Override
    protected String getSummary(MessageRequest<?> request) {
        return MessageSummaryUtil.getRequestSummary(request);
    }

    @Override
    protected boolean shouldNotify() {
        return false;
    }

    /**
     * 合并已有会话与新消息的提示标记
     */
    @Override
    protected void updateOtherType(ImMsgTable msg) {
        int type = 0;
        // Merged for every chat type: a target equal to the current user gives 0; otherwise flag 8
        // from either row, then 1 from either row, else 2 from either row. Example: a stored row
        // with 1 and a plain message with 2 give 1, since 2 is taken only when neither row has 1.
        if (!TextUtils.equals(msg.getTargetId(), ImClient.getInstance().getChatManager().getCurrentUserId())) {
            ImMsgTable table = MsgHelper.findMsg(msg.getBelongId(), msg.getTargetId(), msg.getDispalyType());
            if (table != null) {
                if (MsgHelper.isOtherFlagEight(table) || MsgHelper.isOtherFlagEight(msg)) {
                    type = 8;
                }
                if (MsgHelper.isOtherFlagOne(table) || MsgHelper.isOtherFlagOne(msg)) {
                    type |= 1;
                } else if (MsgHelper.isOtherFlagTwo(table) || MsgHelper.isOtherFlagTwo(msg)) {
                    type |= 2;
                }

            } else {
                // No stored row, so the built flags are kept; a plain message therefore keeps 2.
                type = msg.getOtherType();
            }
        }
        msg.setOtherType(type);
    }

    @Override
    public long getUnreadCount(String user, MessageRequest<?> request) {
        // Counts by recipient id, since the sender here is the current user.
        return ChatRecordManager.getInstance().countUnread(user, request.getTo(), 1);
    }

    @Override
    protected ImMsgTable buildGroupTable(String user, MessageRequest<?> request, int who, long cursor, long unreadMsgCount) {
        ImMsgTable msg = null;
        IMChatMessage chat = request.getChatMessage();

        // Any other action returns null, and handle stores nothing.
        if (who == 2 || who == 3 || who == 6) {
            MsgHelper.findMsg(user, chat.getOtherId(), 3);
            long time = chat.getSendTime();
            if (chat.getSubType() != 4) {

            }
            if (chat.getSubType() != 4 && chat.getSubType() != 18) {

            }
            String text = getSummary(request);
            // String.valueOf turns a null summary into the text "null".
            text = String.valueOf(text);
            int otherType = isPlainMessage(request) ? 2 : 0;
            // The group must exist locally; with no record the method returns null.
            ImGroupTable groupTable = GroupHelper.getGroup(user, chat.getOtherId());
            if (groupTable != null) {
                // Passes who != 2 where the receive engine passes false.
                msg = MsgHelper.buildMsgWithOtherType(4, user, groupTable.getGroupId(), groupTable.getGroupName(), groupTable.getGroupPhoto(),
                        text, time, time, groupTable.getGroupTopTime() > 0 ? 2 : 0, who != 2, groupTable.getGroupDoNotDisturb() == 1, unreadMsgCount, cursor, 3, otherType);
            }
        }
        return msg;
    }

    @Override
    protected ImMsgTable buildChatTable(String user, MessageRequest<?> request, int who, long cursor, long unreadMsgCount) {
        ImMsgTable msg = null;
        IMChatMessage chat = request.getChatMessage();
        if (who == 2
                || who == 3
                || who == 6) {
            long time = chat.getSendTime();
            String text = getSummary(request);
            int otherType;
            if (isPlainMessage(request)) {
                otherType = 2;
            } else {
                otherType = 0;
            }
            int chatType = chat.getChatType();
            if (chatType == 0) {//单聊
                // chatType 0 builds from the stored friend, remark first and the user name when
                // the remark is empty.
                ImFriendsTable friends = FriendHelper.getFriend(user, chat.getOtherId());
                String displayName = friends.getPartnerRemark();
                displayName = TextUtils.isEmpty(displayName) ? friends.getUserName() : displayName;
                msg = MsgHelper.buildMsgWithOtherType(2, user, friends.getPartnerUserId(), displayName,
                        friends.getPhoto(), text, time, time, friends.getFriendTopTime() > 0 ? 2 : 0,
                        who != 2, friends.getDoNotDisturb() == 1, unreadMsgCount, cursor, 4, otherType);
            } else if (chatType == 2 || chatType == 1) {//临时会话,陌生人消息
                // Stored messages with this other party are switched to chatType 2 before the
                // temp-friend record is written.
                updateMessageChatType(user, chat);

                ImTempFriendTable friend = TempFriendHelper.getTempFriend(user, chat.getOtherId());
                if (friend == null) {
                    friend = new ImTempFriendTable();
                }
                // subType 4 only sets the keys and leaves any stored name and photo as they are;
                // other subtypes also take a non-empty head path and nickname from the chat
                // message.
                if (chat.getSubType() == 4) {
                    friend.setStrangerId(chat.getOtherId());
                    friend.setUserId(user);
                } else {
                    friend.setStrangerId(chat.getOtherId());
                    friend.setUserId(user);
                    if (!TextUtils.isEmpty(chat.getTargetHeadPath())) {
                        friend.setStrangerPhoto(chat.getTargetHeadPath());
                    }
                    if (!TextUtils.isEmpty(chat.getTargetNickName())) {
                        friend.setStrangerName(chat.getTargetNickName());
                    }
                }
                //更新昵称与头像
                TempFriendOperator.getInstance().insertOrReplaceAndNotify(friend);
                // Temporary sessions and stranger chats both end as type 5 rows keyed by the other
                // party's id.
                msg = MsgHelper.buildMsgWithOtherType(5, user,
                        chat.getOtherId(), friend.getStrangerName(),
                        friend.getStrangerPhoto(), text,
                        time, time, friend.getTopTime() > 0 ? 2 : 0, who != 2,
                        friend.getDoNotDisturb() == 1, unreadMsgCount, cursor, 4, otherType);
            }
        }
        return msg;
    }

    private void updateMessageChatType(String user, IMChatMessage message) {
        try {
            // Loads session messages with argument 1, sets chatType 2 on those whose otherId
            // matches, and writes them back and refreshes the stranger summary only if at least
            // one matched; failures are printed and ignored.
            List<IMChatMessage> imChatMessageList = (List<IMChatMessage>) ChatRecordManager.getInstance().loadSessionMessages(user, 1);
            if (imChatMessageList != null && imChatMessageList.size() > 0) {
                boolean flag = false;
                for (IMChatMessage msg : imChatMessageList) {
                    if (TextUtils.equals(msg.getOtherId(), message.getOtherId())) {
                        msg.setChatType(2);
                        flag = true;
                    }
                }
                if (flag) {
                    ChatRecordManager.getInstance().insertOrReplaceEntities(imChatMessageList);
                    MsgHelper.refreshStrangerSummary(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为 平常消息
     */
    private boolean isPlainMessage(MessageRequest<?> request) {
        // Plain means subType 0; both builders use this to set otherType 2.
        return request.getChatMessage().getSubType() == 0;
    }
}
