/*
 * Parses one blacklist page. Response echoes the paging bounds and the total, and lists BlackBean
 * entries.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 获取黑名单
 */
public class GetBlackListResponse extends IMBaseProtocol<GetBlackListResponse.Response> {
    public static class Response {
        public String userId;//黑名单创建用户ID
        public List<BlackBean> items;//列表
        public int total;//搜索总记录数
        public int min;//起始记录数
        public int max;//最大记录数
    }

    /**
     * One blocked user, with a name, a photo, an id and an int linkType code.
     */
    public static class BlackBean {
        public String photo;//user photo
        public String userName;
        public int linkType;
        public String userId;
    }
}
