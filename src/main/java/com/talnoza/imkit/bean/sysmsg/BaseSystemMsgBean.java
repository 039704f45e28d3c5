package com.talnoza.imkit.bean.sysmsg;

import com.talnoza.imkit.chat.ChatConstants;

/**
 * <pre>
 *     desc   : 系统消息bean子类基类
 * </pre>
 */
public class BaseSystemMsgBean {

    //系统消息类型
    @ChatConstants.ErrorCodes
    public int sysType;
    //该条系统消息接收时间
    public long reciveTime;
    //是否已读 true已读 false未读
    public boolean isRead;

}
