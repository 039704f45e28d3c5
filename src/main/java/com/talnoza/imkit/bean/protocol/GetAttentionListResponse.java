/*
 * Parses the GetAttentionList reply. Response holds a total and the min and max bounds for one
 * page, along with AttentionBean entries for the strangers on the list.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 获取聊聊列表
 */
public class GetAttentionListResponse extends IMBaseProtocol<GetAttentionListResponse.Response> {


    public static class Response {
        public String userId;//用户ID
        public List<AttentionBean> items;
        public int total;
        public int min;
        public int max;
    }

    /**
     * One list entry. attentionStatus and pastStatus are int codes, and createTime,
     * attentionTopTime and recoverChatTime are kept as the strings the server sent.
     */
    public static class AttentionBean {
        public String createTime;
        public String strangerId;
        public String strangerName;
        public String strangerPhoto;
        public String userId;
        public int attentionStatus; //状态  1=正常。2=拉黑。3=删除。
        public String attentionTopTime; //置顶时间
        public int pastStatus;//1=星标关注，2=屏蔽
        public String pastTopTime;   //非空 时是星标关注朋友
        public int sex;
        public boolean haveChat;
        public boolean endChat;
        public String recoverChatTime;
        public int strangerLinkId;
    }
}
