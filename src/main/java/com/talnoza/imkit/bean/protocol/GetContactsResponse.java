package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 获取联系人列表
 */
public class GetContactsResponse extends IMBaseProtocol<GetContactsResponse.Response> {
    public static class Response {
        public String userId;//用户ID
        /**
         * This is the value that a later GetContactsRequest should send back as its locally cached
         * version.
         */
        public String version;//分组版本号
        public List<FriendBean> items;//列表
    }

    /**
     * This is also reused as the single item in GetFriendResponse, so changes affect both replies.
     */
    public static class FriendBean {
        public String partnerUserId;//联系人UserId
        public String partnerRemark;//备注
        public String photo;//user photo
        public String userName;
        public int linkType;//1=好友；2=非好友；3=黑名单
        public int linkDelType;//1=拉黑操作删除；2=双方联系人列表；3=本方单方联系人列表；4=对方单方列表；5=本方删除对方
        public String createTime;
        public String areaAName;//用户地区名称
        public String areaBName;//用户地区名称
        public String userId;
        public String friendTopTime; //置顶时间 非空 时是星标好友
        public String favorite;//非空时是 收藏好友
        public String birthday;
        /**
         * It has a getter and no setter, so nothing outside this class can assign it through a
         * method.
         */
        private String userSign;//设置聊聊签名

        private String largePhoto;

        public String getUserSign() {
            return userSign;
        }

        public String getLargePhoto() {
            return largePhoto;
        }

        public int sex;//  1:男 2：女
        /**
         * 非好友状态的头像样式
         * 1：默认头像(男区01、女区02)
         * 2：富强民主(男区03)
         * 3：自由和谐(男区04)
         * 4：爱国敬业(男区05)
         * 5：平等公正(男区06)
         * 6：文明友善(男区07)
         * 7：诚信法治(女区08)
         */
        public int photoStyle;
        public int doNotDisturb;    //消息免打扰:0,否  1,是
    }
}
