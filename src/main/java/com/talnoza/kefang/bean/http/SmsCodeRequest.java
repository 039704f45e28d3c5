/*
 * Body asking the server to send a login or sign-up SMS code. It carries mobile, device id, the
 * caller's smsType and an OS field that the constructor always sets.
 */
package com.talnoza.kefang.bean.http;

/**
 * 获取登录/注册短信验证码
 */
public class SmsCodeRequest {
	private String mobile;
	private String imei;
	private int msgOs;
	private int smsType;

	public SmsCodeRequest(String mobile, int smsType, String imei) {
		this.mobile = mobile;
		this.smsType = smsType;
		this.imei = imei;
		this.msgOs = 3;
	}

	@Override
	public String toString() {
		// Shows only mobile and imei; smsType and msgOs are left out.
		return "SmsCodeRequest{" +
				"mobile='" + mobile + '\'' +
				", imei='" + imei + '\'' +
				'}';
	}
}
