/*
 * Carries the fields of one returned red-packet system message: id, transaction number, amount,
 * reason, type and accounting date.
 */
package com.talnoza.imkit.bean;

import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

public class NotcieRedPacketReturnBean extends BaseSystemMsgBean {

    public long    	id;         	//long
    public String 	transNo;      	//string
    public double  	amount;        	//double
    public String 	returnReason;        	//string
    public int 		returnType;		//int
    public String	accountingDate;		//string

}
