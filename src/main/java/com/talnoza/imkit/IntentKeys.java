/*
 * Holds shared string keys as public static final constants, so code that stores a named value and
 * code that reads it back use the same spelling. The keys are grouped by nested class: user and
 * account settings, photo selection, and dynamic posts with their replies. Only the string values
 * matter at runtime. Two keys with the same value in one container overwrite each other, so a new
 * key needs a value that is not already used next to it.
 */
package com.talnoza.imkit;

public class IntentKeys {
	
	public static final String titleKey = "title";//标题

	/**
	 * Each value equals its field name without the Key suffix, except searchByPhoneKey.
	 */
	public static class UserKeys{
		public static final String isFromBusinessCardKey = "isFromBusinessCard";//是否从名片中跳转
		public static final String userSignedKey = "userSigned";
		public static final String typeKey = "type";
		public static final String phoneKey = "phone";//手机号
		public static final String userIdKey = "userId";//用户Id

		/**
		 * Its value does not follow the field-name pattern of its neighbours, so write and read it
		 * only through this constant.
		 */
		public static final String searchByPhoneKey = "search_by_phone";// 根据用户手机号
		public static final String tokenValKey = "tokenVal";
		public static final String userHeadKey = "userHead";//用户头像
		public static final String nameKey = "name";
		public static final String sexKey = "sex";
		public static final String birthdayKey = "birthday";
		public static final String photoDeleteListKey = "photoDeleteList";
		public static final String currentIndexKey = "currentIndex";
		public static final String hasNotLoginPasswordKey = "hasNotLoginPassword";//用户还没有登陆密码
		public static final String isPayPasswordKey = "isPayPassword"; //是否支付密码
		public static final String forgetPayPasswordKey = "forgetPayPassword"; //忘记支付密码
		public static final String isResetPayPasswordKey = "isResetPayPassword";//是否重置支付密码
		public static final String groupIdKey = "groupId";//群组ID
		//查找我
		public static final String findMeTypeKey = "findMeType";
		public static final String allowStrangerSeeDynamicKey = "allowStrangerSeeDynamic"; //允许陌生人看到我的动态
		public static final String findMeByMobileKey = "findMeByMobile"; //手机查找
		public static final String findMeByNameKey = "findMeByName"; //账号查找
		public static final String findMeByAddressKey = "findMeByAddress"; //地址查找
		//我不让他看的动态
		public static final String notSeeDynamicKey = "notSeeDynamic";
		public static final String businessTypeKey = "businessType";
		public static final String isLoginKey = "isLogin";
		public static final String pocketMoneyKey = "pocketMoney";
		public static final String isFromRedPacketInfoKey = "isFromRedPacketInfo";
	}
	/**
	 * Keys for a photo path and for the largest number of photos that may be selected.
	 */
	public static class PhotoKeys{
		public static final String photoPathKey = "photoPath";
		public static final String maxSelectPhotoNumKey = "maxSelectPhotoNum";
	}
	/**
	 * Keys for dynamic posts: ids, post objects, reply targets, list position, image index, and
	 * flags that tell the receiving side where it was opened from or whether it must refresh.
	 * Every value equals its field name without the Key suffix.
	 */
	public static class DynamicKeys{
		public static final String dynamicIdKey = "dynamicId";
		public static final String isMyDynamicKey = "isMyDynamic"; //判断是否是我自己的动态
		public static final String isReplyAtUserKey = "isReplyAtUser"; //是否回复@的人
		public static final String dynamicReplyAtUserIdKey = "dynamicReplyAtUserId"; //回复@用户ID
		public static final String dynamicReplyAtUserNameKey = "dynamicReplyAtUserName"; //回复@用户名
		public static final String dynamicResultKey = "dynamicResult";
		public static final String dynamicInfoKey = "dynamicInfo"; //动态Bean
		public static final String dynamicInfoHotKey = "dynamicInfoHot"; //动态热门Bean
		public static final String dynamicListPositionKey = "dynamicListPosition";
		public static final String dynamicFriendReplyKey = "dynamicFriendReply"; //动态好友评论
		public static final String dynamicImageIndexKey = "dynamicImageIndex"; //动态图片index
		public static final String dynamicDeleteKey = "dynamicDelete";
		public static final String dynamicNeedUpdateKey = "dynamicNeedUpdate";//动态是否需要更新
		public static final String dynamicInfoContentKey = "dynamicInfoContent";//动态详情正文
		public static final String dynamicNotifyOnlyNotReadKey = "dynamicNotifyOnlyNotRead";
		public static final String fromDynamicInfoKey = "fromDynamicInfo";//标志位:从动态详情跳转过去的
		public static final String fromDynamicListKey = "fromDynamicList";//标志位:从动态列表跳转过去的
		public static final String dynamicBackgroundKey = "dynamicBackground";

	}
}
