/*
 * Static helpers over the shared GroupManager for one user's group rows, each identified by user
 * id plus group id. The setters read the row, change one field and write it back with
 * insertOrReplaceAndNotify, and do nothing when no row exists. The queries return null, false or 0
 * for a missing group.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;

import java.util.List;

/**
 * @description: 群聊辅助类
 * 
 */
public class GroupHelper {
	
	/**
	 * 删除用户的全部群聊
	 * @param userId
	 */
	public static void deleteAllGroups(String userId) {
		// Calls deleteByUser with the bare id, while deleteGroupsOf passes a probe row to
		// deleteRelated.
		GroupManager.getInstance().deleteByUser(userId);
	}
	
	/**
	 * 删除群聊列表
	 * @param userId
	 */
	public static void deleteGroupsOf(String userId){
		ImGroupTable groupTable = new ImGroupTable();
		groupTable.setUserId(userId);
		GroupManager.getInstance().deleteRelated(groupTable);
	}

	/**
	 * 获取群聊对象
	 * @param userId
	 * @param gid
	 * @return
	 */
	public static ImGroupTable getGroup(String userId, String gid) {
		ImGroupTable groupTable = new ImGroupTable();
		groupTable.setUserId(userId);
		groupTable.setGroupId(gid);
		return GroupManager.getInstance().findGroupOfUser(groupTable);
	}
	
	/**
	 * 保存或替换群聊
	 * @param imGroupTable
	 */
	public static void saveGroup(ImGroupTable imGroupTable) {
		GroupManager.getInstance().insertOrReplaceAndNotify(imGroupTable);
	}
	
	/**
	 * 群聊常用 ：置顶群聊操作
	 * @param userId
	 * @param gid
	 * @param time
	 */
	public static void setGroupTopTime(String userId, String gid, long time) {
		ImGroupTable groupTable = new ImGroupTable();
		groupTable.setUserId(userId);
		groupTable.setGroupId(gid);
		// No row for this user and group means nothing is written.
		ImGroupTable g = GroupManager.getInstance().findGroupOfUser(groupTable);
		if(g == null){
			return;
		}
		// Only the top time changes; the rest of the loaded row is written back as it was read.
		g.setGroupTopTime(time);
		GroupManager.getInstance().insertOrReplaceAndNotify(g);
	}
	
	/**
	 * 群聊免打扰消息设置
	 * @param userId
	 * @param gid
	 * @param doNotDisturb
	 */
	public static void setGroupDoNotDisturb(String userId, String gid, int doNotDisturb) {
		ImGroupTable groupTable = new ImGroupTable();
		groupTable.setUserId(userId);
		groupTable.setGroupId(gid);
		ImGroupTable g = GroupManager.getInstance().findGroupOfUser(groupTable);
		if(g == null){
			return;
		}
		// The value is stored as given, with no range check here.
		g.setGroupDoNotDisturb(doNotDisturb);
		GroupManager.getInstance().insertOrReplaceAndNotify(g);
	}
	
	/**
	 * 是否已经是群成员
	 * @param userId
	 * @param gid
	 * @return
	 */
	public static boolean hasGroup(String userId, String gid) {
		boolean has = false;
		ImGroupTable imGroupTable = getGroup(userId, gid);
		if(imGroupTable != null) {
			has = true;
		}
		return has;
	}
	
	/**
	 * 获取群成员数
	 * @param userId
	 * @param gid
	 * @return
	 */
	public static int getGroupMemberCount(String userId, String gid) {
		ImGroupTable groupTable = getGroup(userId, gid);
		// A group the user is not in gives 0, the same as a stored member count of 0.
		return groupTable != null ? groupTable.getGroupNumMember() : 0;
	}
	
	/**
	 * 设置本人的群聊角色
	 * @param userId
	 * @param gid
	 * @param rule
	 */
	public static void setSelfRole(String userId, String gid, int rule){
		ImGroupTable groupTable = getGroup(userId, gid);
		if(groupTable != null){
			// Written through saveGroup, so it takes the same insertOrReplaceAndNotify path as the
			// other setters.
			groupTable.setSelfRole(rule);
			saveGroup(groupTable);
		}
	}

	/**
	 * 获取本人的群聊列表
	 * @param userId
	 * @return
	 */
	public static List<ImGroupTable> listGroups(String userId) {
		ImGroupTable imGroupTable = new ImGroupTable();
		imGroupTable.setUserId(userId);
		// Lists through listGroupsOfUserSafe with a probe that carries only the user id.
		return GroupManager.getInstance().listGroupsOfUserSafe(imGroupTable);
	}

}
