/*
 * Manages a user's conversation-list sessions through the shared MessageManager and keeps
 * notifications and the app badge in step with them. Each session is identified by owner id,
 * target id and display type. Most methods find the session with findMsg, change fields and write
 * it back with insertOrReplaceAndNotify, doing nothing when no session exists. The stranger
 * session is a single shared row with target "stranger" and display type 2, which
 * refreshStrangerSummary rebuilds from ChatRecordManager's records. Marking a session read also
 * cancels its notification and recomputes the badge.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import android.text.TextUtils;

import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.comm.R;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.MessageStatus;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.imkit.message.engine.AbstractNotifier;
import com.talnoza.imkit.util.MessageSummaryUtil;
import com.talnoza.imkit.util.MsgSettings;

import java.util.List;

/**
 * @description: 消息会话辅助类
 * 
 */
public class MsgHelper {
	
	/**
	 * 清零未读消息
	 */
	public static void clearUnread(String userId, String targetId, @MessageStatus.DisplayTypeMarker int displayType) {
		// Besides zeroing the unread count, this blanks the summary text, clears the error flag
		// and resets every otherType bit.
		ImMsgTable msgTable = MsgHelper.findMsg(userId, targetId, displayType);
		if(msgTable != null) {
			msgTable.setContent("");
			msgTable.setIsError(false);
			msgTable.setOtherType(0);
			msgTable.setUnreadMsgCount(0L);
			MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);
		}
	}
	
	/**
	 * 消息置为已读，同步通知栏和未读数
	 * @param userId
	 * @param targetId
	 * @param displayType
	 */
	public static void markReadAndSync(String userId, String targetId, @MessageStatus.DisplayTypeMarker int displayType) {
		ImMsgTable msgTable = findMsg(userId, targetId, displayType);
		if(msgTable != null) {
			msgTable.setUnreadMsgCount(0L);

			String summary = msgTable.getContent();
			// Loaded from the app's string resources, so ImClient must hold a context.
			String toPersonPrefix = ImClient.getInstance().getContext().getString(R.string.to_person);
			// Only msgType 4 summaries lose the prefix, and replace removes every occurrence of
			// it, not only the leading one.
			if(msgTable.getMsgType() == 4
					&& !TextUtils.isEmpty(summary)
					&& summary.startsWith(toPersonPrefix)){
				msgTable.setContent(summary.replace(toPersonPrefix, ""));
			}

			// Resets all otherType bits, so isOtherFlagOne, isOtherFlagTwo and isOtherFlagEight
			// all read false afterward.
			msgTable.setOtherType(0);
			MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);

			// The notification id is derived from msgType and targetId; deleteMsg cancels by the
			// same derivation.
			int flags = AbstractNotifier.getNotifyId(msgTable.getMsgType(), msgTable.getTargetId());
			NotificationHelper.getInstance().cancelNotification(flags);

			// The badge adds unread chats from ChatRecordManager to the unread counts summed over
			// this user's sessions, counted after the save above; the long total is cast to int
			// for setBadgeNumber.
			long unreadTotal = ChatRecordManager.getInstance().countUnreadChats(userId);
			unreadTotal += MsgHelper.countByBelong(userId);
			NotificationHelper.getInstance().setBadgeNumber((int) unreadTotal);
		}
	}
	
	/**
	 * otherType的bit 0001为标识
	 * @param msgTable
	 * @return
	 */
	public static boolean isOtherFlagOne(ImMsgTable msgTable) {
		if(msgTable != null) {
			int other = msgTable.getOtherType();
			// Example: otherType 9 (binary 1001) gives true here, false from isOtherFlagTwo and
			// true from isOtherFlagEight; a null row gives false.
			return (other & 1) == 1;
		}
		return false;
	}
	
	/**
	 * otherType的bit 0010为标识
	 * @param msgTable
	 * @return
	 */
	public static boolean isOtherFlagTwo(ImMsgTable msgTable) {
		if(msgTable != null) {
			int other = msgTable.getOtherType();
			// Tests the bit worth 2; otherType 6 (binary 110) gives true, and 5 (binary 101) gives
			// false.
			return (other & 2) == 2;
		}
		return false;
	}
	
	/**
	 * otherType的bit 1000为标识
	 * @param msgTable
	 * @return
	 */
	public static boolean isOtherFlagEight(ImMsgTable msgTable) {
		if(msgTable != null) {
			int other = msgTable.getOtherType();
			// Shifting right by three and masking with 1 tests the bit worth 8; otherType 8 or 12
			// gives true, and 7 gives false.
			return ((other >> 3) & 1) == 1;
		}
		return false;
	}
	
	/**
	 * 获取会话对象
	 * @param userId
	 * @param targetId
	 * @return
	 */
	public static ImMsgTable findMsg(String userId, String targetId, @MessageStatus.DisplayTypeMarker int displayType) {
		ImMsgTable tmp = new ImMsgTable();
		tmp.setBelongId(userId);
		tmp.setTargetId(targetId);
		tmp.setDispalyType(displayType);
		return MessageManager.getInstance().findSession(tmp);
	}
	
	/**
	 * 设置匿名消息置顶
	 * @param isSticky
	 * @param userId
	 */
	public static void setStrangerSticky(String userId, boolean isSticky) {
		// The stranger session is always looked up under target "stranger" and display type 2;
		// nothing happens if it was never built.
		ImMsgTable msgTable = findMsg(userId, "stranger", 2);
		if(msgTable != null) {
			// Sticky is stored as stickState 2 and not sticky as 0, the same values
			// refreshStrangerSummary takes from MsgSettings.
			msgTable.setStickState(isSticky ? 2 : 0);
			MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);
		}
	}
	
	/**
	 * 设置匿名消息免打扰
	 * @param userId
	 * @param isNoDisturb
	 */
	public static void setStrangerSkipMsg(String userId, boolean isNoDisturb){
		ImMsgTable msgTable = findMsg(userId, "stranger", 2);
		if(msgTable != null) {
			msgTable.setSkipMsg(isNoDisturb);
			MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);
		}
	}
	
	/**
	 * 各次未读消息数总计
	 * @param userId
	 * @return
	 */
	public static long countByBelong(String userId){
		ImMsgTable imMsgTable = new ImMsgTable();
		imMsgTable.setBelongId(userId);
		// Delegates the summing to countUnreadMessages, with a probe that carries only the owner
		// id.
		return MessageManager.getInstance().countUnreadMessages(imMsgTable);
	}
	
	/**
	 * 设置匿名消息的未读数
	 * @param userId
	 * @param unReadCount
	 */
	public static void setStrangerUnread(String userId, long unReadCount) {
		ImMsgTable msgTable = findMsg(userId, "stranger", 2);
		if(msgTable != null) {
			msgTable.setUnreadMsgCount(unReadCount);
			MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);
		}
	}
	
	/**
	 * 根据实体删除对应的会话
	 * @param userId
	 * @param targetId
	 */
	public static void deleteMsg(String userId, String targetId, @MessageStatus.DisplayTypeMarker int displayType) {
		ImMsgTable msgTable = findMsg(userId, targetId, displayType);
		if(msgTable != null) {
			// Deletes the row before cancelling its notification; the notification id comes from
			// the loaded row, not from the arguments.
			MessageManager.getInstance().deleteMatching(msgTable);
			int flags = AbstractNotifier.getNotifyId(msgTable.getMsgType(), msgTable.getTargetId());
			NotificationHelper.getInstance().cancelNotification(flags);
		}
	}
	
	/**
	 * 更新会话的操作时间
	 * @param userId
	 * @param targetId
	 */
	public static void updateOpTime(String userId, String targetId, @MessageStatus.DisplayTypeMarker int displayType) {
		ImMsgTable msgTable = findMsg(userId, targetId, displayType);
		if(msgTable != null) {
			// Stamps the current wall-clock time in milliseconds.
			msgTable.setOpTime(System.currentTimeMillis());
			MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);
		}
	}

	/**
	 * 获取消息会话列表
	 * @param userId
	 * @return
	 */
	public static List<ImMsgTable> listMsgs(String userId) {
		ImMsgTable msgTable = new ImMsgTable();
		msgTable.setBelongId(userId);
		return MessageManager.getInstance().listSessions(msgTable);
	}
	
	/**
	 * 新建消息会话对象
	 * @param msgType
	 * @param userId
	 * @param fromId
	 * @param name
	 * @param icon
	 * @param content
	 * @param reciveTime
	 * @param opTime
	 * @param stickState
	 * @param errorFlag
	 * @param skipMsg
	 * @param unReadMsgCount
	 * @param messageId
	 * @param displayType
	 * @return
	 */
	public static ImMsgTable buildMsg(int msgType, String userId, String fromId, String name, String icon, String content, 
			long reciveTime, long opTime, int stickState, boolean errorFlag, boolean skipMsg, long unReadMsgCount, 
			long messageId, @MessageStatus.DisplayTypeMarker int displayType) {
		// Same as buildMsgWithOtherType with otherType 0, so no flag bit is set.
		return buildMsgWithOtherType(msgType, userId, fromId, name, icon, content,
				reciveTime, opTime, stickState, errorFlag, skipMsg, unReadMsgCount,
				messageId, displayType, 0);
	}

	/**
	 * 新建消息会话对象
	 * @param msgType
	 * @param userId
	 * @param fromId
	 * @param name
	 * @param icon
	 * @param content
	 * @param reciveTime
	 * @param opTime
	 * @param stickState
	 * @param errorFlag
	 * @param skipMsg
	 * @param unReadMsgCount
	 * @param messageId
	 * @param displayType
	 * @param otherType
	 * @return
	 */
	public static ImMsgTable buildMsgWithOtherType(int msgType, String userId, String fromId, String name, String icon, String content,
     			long reciveTime, long opTime, int stickState, boolean errorFlag, boolean skipMsg, long unReadMsgCount,
     			long messageId, @MessageStatus.DisplayTypeMarker int displayType, @MessageStatus.StatusMarker int otherType) {
     		// Only fills a new object, and the caller must write it; fromId becomes the target id
     		// and userId the owner id.
     		ImMsgTable msgTable = new ImMsgTable();
     		msgTable.setMsgType(msgType);
     		msgTable.setBelongId(userId);
     		msgTable.setTargetId(fromId);
     		msgTable.setName(name);
     		msgTable.setIcon(icon);
     		msgTable.setContent(content);
     		msgTable.setReciveTime(reciveTime);
     		msgTable.setOpTime(opTime);
     		msgTable.setStickState(stickState);
     		msgTable.setIsError(errorFlag);
     		msgTable.setSkipMsg(skipMsg);
     		msgTable.setUnreadMsgCount(unReadMsgCount);
     		msgTable.setMessageId(messageId);
     		msgTable.setDispalyType(displayType);
     		msgTable.setOtherType(otherType);
    		return msgTable;
    	}
	
	/**
	 * 匿名消息刷新
	 */
	public static void refreshStrangerSummary(final String userId) {
		try {
			// The raw cast lets the returned list be read as IMChatMessage items; the first
			// element supplies the summary, send time and sql id.
			List<IMChatMessage> mms = (List) ChatRecordManager.getInstance().loadSessionMessages(userId, 1);
			ImMsgTable imMsgTable = findMsg(userId, "stranger", 2);
			if (mms != null && mms.size() > 0) {
				IMChatMessage msg = mms.get(0);
				String summary = MessageSummaryUtil.getMessageSummary(msg);
				// The session's unread count is taken from ChatRecordManager's count of unread
				// chats for this user.
				long unReadCount = ChatRecordManager.getInstance().countUnreadChats(userId);
				// An existing session only gets the new summary and unread count; its times, name
				// and stick state stay as stored.
				if (imMsgTable != null) {
					imMsgTable.setContent(summary);
					imMsgTable.setUnreadMsgCount(unReadCount);
					MessageManager.getInstance().insertOrReplaceAndNotify(imMsgTable);
				} else {
					// A new session uses msgType 3 and display type 2, takes both times from the
					// message's send time, takes stickState (2 or 0) and skipMsg from MsgSettings,
					// and uses the message's sql id as messageId.
					imMsgTable = MsgHelper.buildMsg(3, userId,
							"stranger", "陌生人消息", "", 
							summary, msg.getSendTime(),msg.getSendTime(),
							MsgSettings.isTopMsg(userId) ? 2 : 0,
							false, MsgSettings.isNoDisturbMsg(userId), unReadCount,
							msg.getSqlId(), 2);
					MessageManager.getInstance().insertOrReplaceAndNotify(imMsgTable);
				}
			} else {
				// 陌生人消息已无，删除之
				MsgHelper.deleteMsg(userId, "stranger", 2);
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the stranger session may be left as it was.
			e.printStackTrace();
		}
	}

}
