/*
 * Static helpers over SysMsgOperator for one user's system messages, keyed by BelongId and MsgId.
 * Marking messages read sets each loaded row's read flag and writes every row back. It then resets
 * the shared system session (target "system", display type 1) through MsgHelper, which also
 * updates notifications and the badge.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import com.talnoza.imkit.db.bean.ImSysMsgTable;
import com.talnoza.imkit.db.cache.SysMsgOperator;

import java.util.List;

/**
 * @description: 系统消息辅助类
 * 
 */
public class SysMsgHelper {
	
	/**
	 * 判断用户是否已经拥有某消息
	 * @param userId
	 * @param msgId 消息ID，需保证该值唯一
	 * @return  true：已经存在；false：尚未存在
	 */
	public static boolean existsSysMsg(String userId, String msgId) {
		ImSysMsgTable sysMsgTable = new ImSysMsgTable();
		sysMsgTable.setBelongId(userId);
		sysMsgTable.setMsgId(msgId);
		// True when a row with this owner and message id exists; a failed query also yields false.
		return SysMsgOperator.getInstance().findByBelongIdAndMsgId(sysMsgTable) != null;
	}
	
	public static long countUnread(String userId) {
		// Counts unread rows in memory after loading the full list; a null or empty list gives 0.
		long unReadCount = 0;
		List<ImSysMsgTable> sysMsgs = listSysMsgs(userId);
		if(sysMsgs != null && sysMsgs.size() > 0) {
			for(ImSysMsgTable msg : sysMsgs) {
				if(!msg.getIsRead()) {
					++unReadCount;
				}
			}
		}
		return unReadCount;
	}
	
	/**
	 * 获取用户系统消息列表
	 * @param userId
	 * @return
	 */
	public static List<ImSysMsgTable> listSysMsgs(String userId) {
		ImSysMsgTable imSysMsgTable = new ImSysMsgTable();
		imSysMsgTable.setBelongId(userId);
		return SysMsgOperator.getInstance().listByBelongIdOrderByTime(imSysMsgTable);
	}
	
	/**
	 * 获取用户系统消息并置为已读
	 * 
	 * 请注意：
	 * 该操作成功只可清除系统消息提示和未读计数，不可清除对应的系统消息列表和消息会话
	 * 
	 * @param userId
	 * @return
	 */
	public static List<ImSysMsgTable> listAndMarkRead(String userId) {
		// Returns the same objects that markRead has just set to read.
		List<ImSysMsgTable> imSysMsgTables = SysMsgHelper.listSysMsgs(userId);
		markRead(userId, imSysMsgTables);
		return imSysMsgTables;
	}
	
	/**
	 * 系统消息置为已读
	 * @param userId
	 * @param imSysMsgTables
	 */
	public static void markRead(String userId, List<ImSysMsgTable> imSysMsgTables) {
		if(imSysMsgTables != null && imSysMsgTables.size() > 0) {
			for (ImSysMsgTable sysMsgTable : imSysMsgTables) {
				sysMsgTable.setIsRead(true);
			}
		}
		// Runs even when the list is null or empty, and so does the session sync below.
		SysMsgOperator.getInstance().insertOrReplaceAllAndNotify(imSysMsgTables);
		MsgHelper.markReadAndSync(userId, "system", 1);
	}
	
}
