package com.talnoza.imkit.bean;

public class GroupMemberBean {
    /** 群id */
    public String groupId;
    /** 群成员Im 用户id */
    public String userId;
    /** 邀请加入群用户id */
    public String auditUserId;
    /** 群成员创建时间 */
    public String createTime;
    /** 群成员头像 */
    public String photo;
    /** 群成员等级 */
    public int userPower;
    /** 群成员昵称 */
    public String userName; //Im名称
    /** 群成员 备注 */
    public String memoInGroup;
    /** 群成员推荐人 */
    public String  recommendByUser;
    /** 群成员性别 */
    public int sex;
    /** 群成员头像处理方式 */
    public int photoStyle;
    /** 群成员收藏 */
    public String favorite;
    /** 群成员是否屏蔽 */
    public boolean doNotDisturb;
    /** 群成员置顶时间*/
    public String groupTopTime;

    //用户大头像地址
    private String largePhoto;
    //用户签名
    private String userSign;

    /**
     * No method in this class assigns largePhoto or userSign, so these getters return null unless
     * the fields are set from outside the class's own methods.
     */
    public String getLargePhoto() {
        return largePhoto;
    }

    public String getUserSign() {
        return userSign;
    }
}
