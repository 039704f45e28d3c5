/*
 * Collects the protocol constants used by the messaging client. Most commands come as a pair of a
 * string name and a numeric ID, and request classes pass both to IMBaseProtocol's constructor, as
 * AddFriendRequest does with ADD_FRIEND and ID_ADD_FRIEND. The pairs are grouped loosely by
 * feature: connection and messages, square posts, favorites, friends and groups, photos, privacy
 * settings, attention and registration. A final group holds int codes for group and user settings
 * that have no string name. All members are compile-time constants, so a changed value reaches
 * other classes only when those classes are recompiled.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 此类包含所有的协议名
 */

public class API {

    public static final int ID_CONNECT = 1001;
    /**
     * The string and the ID of a pair are independent constants and nothing here links them, so a
     * change to one has to be matched by hand in the other.
     */
    public static final String CONNECT = "Connect";

    public static final int ID_AUTH = 1002;
    public static final String AUTH = "Auth";

    public static final int ID_MESSAGE = 1003;
    public static final String MESSAGE = "Message";

    /**
     * 1031 is also the value of ID_FILE_IS_EXISTS and of BlockGroupBySystem below, so a table or
     * switch keyed only on the number cannot tell these apart; their strings do differ.
     */
    public static final int ID_SYNC_MSG_STATUS = 1031;
    public static final String SYNC_MSG_STATUS = "SyncMsgStatus";


    /**
     * ConfirmRequest sends MESSAGE_CONFIRM together with this ID.
     */
    public static final int ID_MESSAGE_CONFIRM = 1045;
    public static final String MESSAGE_CONFIRM = "MessageConfirm";

    public static final String QC_TIMEOUT = "QRCancel";
    public static final int ID_QC_TIMEOUT = 1081;


    public static final int ID_EXIT_NOTIFY = 1083;
    public static final String EXIT_NOTIFY = "ExitNotify";

    public static final String PC_EXIT = "ForceExit";
    public static final int ID_PC_EXIT = 1082;

    /**
     * 1030 is shared with UnblockGroupByAdmin in the code group at the end.
     */
    public static final String GET_OFFLINE_MESSAGE_LIST = "GetOfflineMessageList"; //获取离线消息
    public static final int ID_GET_OFFLINE_MESSAGE_LIST = 1030;
    /**
     * 广场动态
     */
    public static final String NEW_ATTENTION = "NewAttention"; //有新的关注
    public static final int ID_NEW_ATTENTION = 1087;
    public static final String PUBLISH_DYNAMIC = "PublishDynamic"; //发布动态
    public static final int ID_PUBLISH_DYNAMIC = 1071;
    public static final String PUBLISH_COMMENT = "PublishComment"; //发布评论
    public static final int ID_PUBLISH_COMMENT = 1072;
    /**
     * 收藏
     */
    public static final String SET_FAVORITES = "SetFavorites";
    public static final int ID_SET_FAVORITES = 1086;
    /**
     * 好友相关接口
     */
    public static final String GET_CONTACTS = "GetContactsList";//获取我的好友列表,群列表，群成员的好友列表
    public static final int ID_GET_CONTACTS = 1004;

    public static final String GET_BLACK_LIST = "GetBlackList";//获取黑名单列表
    public static final int ID_GET_BLACK_LIST = 1005;

    public static final String GET_MEMBER = "GetMember";//获取成员
    public static final int ID_GET_MEMBER = 1006;

    public static final String GET_MEMBER_LIST = "GetMemberList";//获取成员列表
    public static final int ID_GET_MEMBER_LIST = 1007;

    public static final String GET_ADMIN_LIST = "GetAdminList";//获取管理员列表
    public static final int ID_GET_ADMIN_LIST = 1008;

    public static final String GET_USER = "GetUser";//获取用户
    public static final int ID_GET_USER = 1009;

    public static final String UPDATE_USER = "UpdateUser";//更新用户
    public static final int ID_UPDATE_USER = 1010;

    public static final String UPDATE_FRIEND_SET = "UpdateFriendSet";//更新好友设置
    public static final int ID_UPDATE_FRIEND_SET = 1011;


    public static final String UPDATE_GROUP = "UpdateGroup";//更新群
    public static final int ID_UPDATE_GROUP = 1013;

    public static final String CREATE_GROUP = "CreateGroup";//创建群
    /**
     * IDs are not declared in numeric order: CREATE_GROUP is 1012, UPDATE_GROUP above it is 1013
     * and GET_GROUP_LIST is 1014.
     */
    public static final int ID_CREATE_GROUP = 1012;

    public static final String ADD_FRIEND = "AddFriend";//申请加好友
    /**
     * AddFriendRequest sends this pair, and AddFriendAcceptedRequest sends the next one.
     */
    public static final int ID_ADD_FRIEND = 1015;

    public static final String ADD_FRIEND_ACCEPTED = "AddFriendAccepted";//同意加好友
    public static final int ID_ADD_FRIEND_ACCEPTED = 1016;

    /**
     * This ID has no string name beside it, unlike the pairs around it.
     */
    public static final int ID_ADD_FRIEND_CONFIRM = 1017;

    public static final String GET_FRIEND_APPLY_LIST = "GetFriendApplyList";//获取加好友列表
    /**
     * 1021 is also the value of ResolveGroupChatAdmin.
     */
    public static final int ID_GET_FRIEND_APPLY_LIST = 1021;

    public static final String UPDATE_FRIEND_RELATION = "UpdateFriendRelation";//更新好友关系
    public static final int ID_UPDATE_FRIEND_RELATION = 1020;

    public static final String DELETE_FRIEND = "DeleteFriend";//删除好友
    public static final int ID_DELETE_FRIEND = 1019;

    public static final String JOIN_GROUP = "JoinGroup";//申请加群
    public static final int ID_JOIN_GROUP = 1023;

    public static final String JOIN_GROUP_ACCEPTED = "JoinGroupAccepted";//同意加群
    public static final int ID_JOIN_GROUP_ACCEPTED = 1024;

    public static final String INVITE_JOIN_GROUP = "InviteJoinGroup";//邀请加群
    public static final int ID_INVITE_JOIN_GROUP = 1025;

    public static final String EXIT_GROUP = "ExitGroup";//退出群
    /**
     * The ID is spelled ID_EXITGROUP, without the underscore that EXIT_GROUP has, so a search for
     * ID_EXIT_GROUP finds nothing.
     */
    public static final int ID_EXITGROUP = 1026;

    public static final String SET_MEMBER_POWER = "SetMemberPower";//设置成员权限
    public static final int ID_SET_MEMBER_POWER = 1027;

    public static final String GET_GROUP = "GetGroup";//获取群
    public static final int ID_GET_GROUP = 1028;

    public static final String UPDATE_USERSETS_INGROUP = "UpdateUserSetsInGroup";//更新群内用户设置
    public static final int ID_UPDATE_USERSETS_INGROUP = 1029;

    public static final String GET_GROUP_LIST = "GetMyGroupList";//获取群列表
    public static final int ID_GET_GROUP_LIST = 1014;

    public static final String FILE_IS_EXISTS = "FileIsExists";//判断文件是否存在
    public static final int ID_FILE_IS_EXISTS = 1031;

    public static final String GET_CARD = "GetCard";//获取名片
    public static final int ID_GET_CARD = 1050;

    public static final String UPDATE_PHOTO_RANK = "UpdatePhotoRank";//更新相册图片排序
    public static final int ID_UPDATE_PHOTO_RANK = 1052;

    public static final String ADD_PHOTO = "AddPhoto";
    public static final int ID_ADD_PHOTO = 1022;

    public static final String GET_PHOTO_LIST = "GetPhotoList";
    public static final int ID_GET_PHOTO_LIST = 1053;

    public static final String DELETE_PHOTO = "DeletePhoto";
    public static final int ID_DELETE_PHOTO = 1051;

    public static final String GET_FRIEND = "GetFriend";//获取好友
    public static final int ID_GET_FRIEND = 1069;

    public static final String GET_USER_MESSAGE_SETTING = "GetUserMessageSetting";//获取用户聊天设置信息
    public static final int ID_GET_USER_MESSAGE_SETTING = 1054;

    public static final String GET_USER_PRIVACY_SETTING = "GetUserPrivacySetting";//获取用户隐私设置信息
    public static final int ID_GET_USER_PRIVACY_SETTING = 1055;

    public static final String SET_END_CHAT_FOR_STRANGER = "SetEndChatForStranger";//设置陌生人聊天状态
    public static final int ID_SET_END_CHAT_FOR_STRANGER = 1066;

    public static final String ADD_MY_NOT_SEE_DYNAMIC_USER = "AddMyNotSeeDynamicUser";//添加我不看的好友/陌生人
    /**
     * 1056, 1057 and 1059 are sent by AddMyNotSeeDynamicUserRequest,
     * AddCannotSeeMyDynamicUserRequest and DeleteCannotSeeMyDynamicUserRequest respectively.
     */
    public static final int ID_ADD_MY_NOT_SEE_DYNAMIC_USER = 1056;

    public static final String ADD_CANNOT_SEE_MY_DY_USER = "AddCannotSeeMyDynamicUser";//添加好友/陌生人 不能看我的动态
    public static final int ID_ADD_CANNOT_SEE_MY_DY_USER = 1057;

    public static final String DELETE_MY_NOT_SEE_DYNAMIC_USER = "DeleteMyNotSeeDynamicUser";//删除 我不看的动态的好友/陌生人
    public static final int ID_DELETE_MY_NOT_SEE_DYNAMIC_USER = 1058;

    public static final String DELETE_CANNOT_SEE_MY_DY_USER = "DeleteCannotSeeMyDynamicUser";//删除好友/陌生人的不能看我动态权限
    public static final int ID_DELETE_CANNOT_SEE_MY_DY_USER = 1059;

    public static final String GET_MY_NOT_SEE_DYNAMIC_USER_LIST = "GetMyNotSeeDynamicUserList";//获取我不看动态好友/陌生人列表
    public static final int ID_GET_MY_NOT_SEE_DYNAMIC_USER_LIST = 1060;

    public static final String GET_CANNOT_SEE_MYDYNAMIC_USER_LIST = "GetCannotSeeMyDynamicUserList";//不能看我动态的好友/陌生人列表
    public static final int ID_GET_CANNOT_SEE_MYDYNAMIC_USER_LIST = 1061;

    public static final String SEARCH_NEW_FRIEND = "SearchNewFriend";//获取最新好友
    public static final int ID_SEARCH_NEW_FRIEND = 1062;

    public static final String SYS_NOTIFY = "SysNotify";
    public static final int ID_SYS_NOTIFY = 1100;

    public static final String TOP_ATTENTION_USER = "TopAttentionUser";
    public static final int ID_TOP_ATTENTION_USER = 1047;

    public static final String GET_ATTENTION_LIST = "GetAttentionList";
    public static final int ID_GET_ATTENTION_LIST = 1046;

    public static final String DELETE_ATTENTION_USER = "DeleteAttentionUser";
    /**
     * DeleteAttentionRequest sends this pair, with only a strangerLinkId as its payload.
     */
    public static final int ID_DELETE_ATTENTION_USER = 1049;


    public static final String DELETE_FRIEND_APPLY = "DeleteFriendApply";//删除加好友请求
    /**
     * DeleteFriendApplyRequest sends this pair.
     */
    public static final int ID_DELETE_FRIEND_APPLY = 1048;

    public static final String ADD_ATTENTION = "AddAttention";
    public static final int ID_ADD_ATTENTION = 1065;

    public static final String ADD_NOTICE = "AddNotice";
    /**
     * This ID lies far outside the 1001–1100 span that every other ID and code in this class falls
     * in.
     */
    public static final int ID_ADD_NOTICE = 1099999;

    /**
     * 注册接口
     */
    public static final int ID_IS_MOBILE_NOREGISTER = 1034;

    public static final String IS_MOBILE_NOREGISTER = "IsMobileNoRegister";//判断手机号是否注册

    public static final String CHECK_PASSWORD = "CheckPassword";
    public static final int ID_CHECK_PASSWORD = 1068;

    public static final String CHECK_REGISTER_STATUS = "CheckRegisterStatus";//判断手机号是否注册
    /**
     * Same value as ID_IS_MOBILE_NOREGISTER, 1034; CheckRegisterStatusRequest sends this name with
     * it, so the two names share one number.
     */
    public static final int ID_CHECK_REGISTER_STATUS = 1034;

    /**
     * 解散群聊
     */
    public static final String DISMISS_GROUP = "DismissGroup";
    /**
     * The int codes after this one have no string names and use values from 1021 to 1039. Several
     * of them (1021, 1030, 1031) are also protocol IDs above, so a code and an ID cannot be told
     * apart by value alone.
     */
    public static final int ID_DISMISS_GROUP = 1040;

    /**
     * IM 相关设置响应码
     */

    /**
     * 成为群管理员
     */
    public static final int UpgradeToAdmin = 1038;

    /**
     * 解除群管理员
     */
    public static final int ResolveGroupChatAdmin = 1021;

    /**
     * 封群
     */
    public static final int ReportUserOrGroup = 1039;

    /**
     * 解封群
     */
    public static final int UnblockGroupByAdmin = 1030;

    /**
     * 封号（黑名单）
     */
    public static final int BlockGroupBySystem = 1031;

    /**
     * 解除封号（黑名单）
     */
    public static final int UnblockGroupBySystem = 1032;

    /**
     * 设置免打扰
     */
    public static final int Silent = 1033;

    /**
     * 取消静音
     */
    public static final int UnSubscribe = 1035;

    /**
     * 用户禁言
     */
    public static final int UserShutUp = 1036;

    /**
     * 用户解除禁言
     */
    public static final int UserUnShutUp = 1037;
}
