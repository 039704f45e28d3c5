/*
 * Static helpers that answer friend-relation questions for a user and keep no state. Each builds a
 * probe ImFriendsTable holding userId and, where needed, partnerUserId, and hands it to the shared
 * FriendsManager. Which rows are read or deleted depends on the manager method each helper calls.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.FriendsManager;

import java.util.List;

/**
 * @description: 好友辅助类
 * 
 */
public class FriendHelper {

	/**
	 * 获取好友关系
	 * @param userId
	 * @param partnerUserId
	 * @return
	 */
	public static ImFriendsTable getFriend(String userId, String partnerUserId) {
		// Probe row only: it serves as a lookup key and is never stored.
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		friendsTable.setPartnerUserId(partnerUserId);
		return FriendsManager.getInstance().findFriendByPartner(friendsTable);
	}
	
	/**
	 * 获取好友列表
	 * @param userId
	 * @return
	 */
	public static List<ImFriendsTable> listFriends(String userId) {
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		// Goes through listVisibleFriends, whereas listAllFriends uses listByUser, so the two
		// lists can differ for the same user.
		return FriendsManager.getInstance().listVisibleFriends(friendsTable);
	}
	
	/**
	 * 更改好友关系链
	 * @param isHard
	 * @param userId
	 * @param partnerUserId
	 */
	public static void updateFriendStatus(boolean isHard,String userId, String partnerUserId) {
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		friendsTable.setPartnerUserId(partnerUserId);
		// isHard picks deleteMatching and otherwise deleteMatchingQuietly; both receive the same
		// probe.
		if(isHard) {
			FriendsManager.getInstance().deleteMatching(friendsTable);
		} else {
			FriendsManager.getInstance().deleteMatchingQuietly(friendsTable);
		}
	}
	
	/**
	 * 获取所有好友关系
	 * @param userId
	 * @return
	 */
	public static List<ImFriendsTable> listAllFriends(String userId){
		return FriendsManager.getInstance().listByUser(userId);
	}
	
	/**
	 * 删除用户所有的好友
	 * @param userId
	 */
	public static void removeFriendsByUser(String userId){
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		// The probe carries only the user id, so the deletion is keyed by the user alone, with no
		// partner filter.
		FriendsManager.getInstance().deleteRelated(friendsTable);
	}
	
	/**
	 * 是否是删除好友
	 * @param userId
	 * @param partnerUserId
	 * @return
	 */
	public static boolean isFriendDeleted(String userId, String partnerUserId) {
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		friendsTable.setPartnerUserId(partnerUserId);
		ImFriendsTable friendsTable_ = FriendsManager.getInstance().findFriendByPartner(friendsTable);
		if(friendsTable_ != null) {
			// Only link_del_type 2 counts as deleted; any other value, or no record at all, gives
			// false.
			return friendsTable_.getLink_del_type() == 2;
		}
		return false;
	}
	
	/**
	 * 是否是用户的好友（包括被删除的好友）
	 * @param userId
	 * @param targetUserId
	 * @return
	 */
	public static boolean hasFriend(String userId, String targetUserId) {
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		friendsTable.setPartnerUserId(targetUserId);
		ImFriendsTable friendsTable_ = FriendsManager.getInstance().findFriendByPartner(friendsTable);
		// Any record counts, whatever its deletion state.
		return friendsTable_ != null;
	}

	/**
	 * 获取好友记录
	 * @return
	 */
	public static ImFriendsTable findFriendRecord(String userId, String friendId){
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		friendsTable.setPartnerUserId(friendId);
		// Uses findNamedFriend rather than findFriendByPartner, so the result may differ from
		// getFriend for the same pair.
		return FriendsManager.getInstance().findNamedFriend(friendsTable);
	}

}
