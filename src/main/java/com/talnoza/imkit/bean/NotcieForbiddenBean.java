/*
 * Carries a user id and a disable duration for a system message.
 */
package com.talnoza.imkit.bean;

import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

public class NotcieForbiddenBean extends BaseSystemMsgBean {

    public String userId;	//用户id
    public long disableTime;	//禁用时长

}
