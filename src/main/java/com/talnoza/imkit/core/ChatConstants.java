/*
 * Holds shared string keys, each explained by the comment beside it, and two page sizes for paged
 * lists.
 */
package com.talnoza.imkit.core;

public class ChatConstants {

    /**
     * Each value is the literal string used for lookups, so changing a value breaks any code that
     * still reads the old string.
     */
    public static final String CHAT_TYPE = "chatType";        //聊天类型
    public static final String USERNAME = "username";         //用户名称
    public static final String LOGIN_JID = "loginJid";        //登录用户的Jid
    public static final String USER_JID = "userJid";          //要聊天的对象的Jid
    public static final String TARGET_ID = "targetId";        //要聊天的对象的Id(其值可以为UserId，也可以是GroupId)
    public static final String ROOM_JID = "roomJid";          //聊天群组Jid
    public static final String ROOM_NAME = "roomName";        //群组名称
    public static final String NAME = "name";                 //用户名or群组名
    public static final String USER_WEB = "userweb";          //个人Web
    public static final String PERSON_TYPE = "personType";    //个人职位
    public static final String IS_SAVE_TO_DB = "isSaveToDB";
    public static final String ADD_FRIEND = "addFriend";
    public static final String IS_APPLY = "isApply";
    public static final String IS_GROUP = "isGroup";
    public static final String IS_FROM_IM = "isFromIm";
    public static final String IS_SHUT_UP = "is_shutup";      //当前聊天室是否被禁言
    public static final String ROOM_PASSWORD = "room_password";      //当前聊天室的密码
    public static final String WHERE_REMARK = "whereRemark";    //判断从哪里进入单聊界面
    public static final String IMAGE_PATHS = "imagePaths";      //已选择的本地图片
    public static final String IS_CAMERA = "isCamera";          //是否点击了相机按钮
    public static final String IS_SEND_VIDEO = "isSendVideo";   //是否直接发送短视频

    /**
     * Page sizes of 10 and 20 rows; e.g. a zero-based third page at LARGE_LIMIT starts after 2 ×
     * 20 = 40 rows.
     */
    public static final int SMALL_LIMIT = 10;         //每页条目数量(小数量)
    public static final int LARGE_LIMIT = 20;         //每页条目数量(多数量)
}
