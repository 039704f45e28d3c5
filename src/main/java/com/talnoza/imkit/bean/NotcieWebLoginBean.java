/*
 * Adds only a user id on top of the base system-message fields.
 */
package com.talnoza.imkit.bean;

import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

public class NotcieWebLoginBean extends BaseSystemMsgBean {

    public String userId;
}
