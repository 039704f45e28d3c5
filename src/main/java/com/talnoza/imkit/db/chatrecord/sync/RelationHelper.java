/*
 * Static checks on one user's relation to a partner, reading link types from the shared
 * BlackListCache and FriendsManager. Each method builds a probe row with the ids and reads
 * linkType from the matched record, and a missing record always gives false.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import com.talnoza.imkit.db.bean.ImBlackTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.cache.FriendsManager;

import java.util.List;

/**
 * @description: 好友黑名单辅助类
 * 
 */
public class RelationHelper {

	/**
	 * 获取用户的黑名单列表
	 * @param userId
	 * @return
	 */
	public static List<ImBlackTable> listBlackByUser(String userId) {
		ImBlackTable blackTable = new ImBlackTable();
		blackTable.setUserId(userId);
		// The probe also sets linkType 1, so the listing receives that value along with the user
		// id.
		blackTable.setLinkType(1);
		return BlackListCache.getInstance().listBlocked(blackTable);
	}
	
	/**
	 * 是否是好友关系链
	 * @param userId
	 * @param partnerUserId
	 * @return
	 */
	public static boolean isBlockedByPartner(String userId, String partnerUserId) {
		ImFriendsTable friendsTable = new ImFriendsTable();
		friendsTable.setUserId(userId);
		friendsTable.setPartnerUserId(partnerUserId);
		ImFriendsTable imFriendsTable = FriendsManager.getInstance().findFriendByPartner(friendsTable);
		if (imFriendsTable != null) {
			int linkType = imFriendsTable.getLinkType();
			// Friend records with linkType 2 or 3 give true; any other value, or no record, gives
			// false.
			if (linkType == 2 || linkType == 3) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 是否在黑名单中
	 * @param userId
	 * @param partnerUserId
	 * @return
	 */
	public static boolean isBlack(String userId, String partnerUserId) {
		ImBlackTable blackTable = new ImBlackTable();
		blackTable.setUserId(userId);
		blackTable.setPartnerUserId(partnerUserId);
		ImBlackTable imBlackTable = BlackListCache.getInstance().findByPartner(blackTable);
		if (imBlackTable != null) {
			// Black-list records with linkType 1 or 3 give true; the value 3 also appears in
			// isBlockedByPartner, but that method checks the friends table, not this one.
			if(imBlackTable.getLinkType() == 1 
					|| imBlackTable.getLinkType() == 3) {
				return true;
			}
		}
		return false;
	}
	
}
