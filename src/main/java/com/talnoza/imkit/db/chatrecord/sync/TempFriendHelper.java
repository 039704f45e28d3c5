/*
 * Static helpers that look up, check and delete one user's temporary friends through
 * TempFriendOperator, passing a probe row with userId and strangerId as the key. A failed lookup
 * returns null and a failed existence check returns false, because TempFriendOperator catches
 * those exceptions.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.cache.TempFriendOperator;

/**
 * @description: 临时好友辅助类
 * 
 */
public class TempFriendHelper {

	/**
	 * 获取临时好友
	 * @param userId
	 * @param strangerId
	 * @return
	 */
	public static ImTempFriendTable getTempFriend(String userId, String strangerId) {
		ImTempFriendTable tempFriendTable = new ImTempFriendTable();
		tempFriendTable.setUserId(userId);
		tempFriendTable.setStrangerId(strangerId);
		return TempFriendOperator.getInstance().findByUserAndStranger(tempFriendTable);
	}
	
	/**
	 * 删除临时好友
	 * @param userId
	 * @param strangerId
	 */
	public static void removeTempFriend(String userId, String strangerId) {
		ImTempFriendTable tempFriendTable = new ImTempFriendTable();
		tempFriendTable.setUserId(userId);
		tempFriendTable.setStrangerId(strangerId);
		// Deletes the rows matching this user and stranger pair through deleteMatching.
		TempFriendOperator.getInstance().deleteMatching(tempFriendTable);
	}
	
	/**
	 * 是否是临时好友
	 * @param userId
	 * @param strangerId
	 * @return
	 */
	public static boolean isTempFriend(String userId, String strangerId){
		ImTempFriendTable tempFriendTable = new ImTempFriendTable();
		tempFriendTable.setUserId(userId);
		tempFriendTable.setStrangerId(strangerId);
		return TempFriendOperator.getInstance().existsByUserAndStranger(tempFriendTable);
	}
	
	/**
	 * 删除所有临时好友
	 * @param userId
	 */
	public static void removeTempFriendsOf(String userId) {
		// Passes only the user id to deleteByUser, with no stranger filter.
		TempFriendOperator.getInstance().deleteByUser(userId);
	}

}
