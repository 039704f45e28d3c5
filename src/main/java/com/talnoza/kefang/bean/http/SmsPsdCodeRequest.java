/*
 * Requests an SMS code for a mobile and imei. smsType is an int such as TYPE_LOGIN (101),
 * TYPE_FOUND_LOGIN_PSD (102) or TYPE_FOUND_PAY_PSD (103).
 */
package com.talnoza.kefang.bean.http;

/**
 * @desc 获取短登录密码验证码
 *
 */
public class SmsPsdCodeRequest {

	public static final int TYPE_LOGIN = 101;
	public static final int TYPE_FOUND_LOGIN_PSD = 102;
	public static final int TYPE_FOUND_PAY_PSD = 103;

	/** 手机号码 */
	private String mobile;
	/** iMei号 */
	private String imei;

	/** 消息渠道 */
	private int msgOs;

	private int smsType;

	public SmsPsdCodeRequest(String mobile, String imei, int smsType) {
		this.mobile = mobile;
		this.imei = imei;
		this.smsType = smsType;
		// Set to 3 by the constructor, whatever arguments are given.
		this.msgOs = 3;
	}


	@Override
	public String toString() {
		// Prints only mobile and imei, leaving out msgOs and smsType.
		return "SmsPsdCodeRequest{" +
				"mobile='" + mobile + '\'' +
				", imei='" + imei + '\'' +
				'}';
	}


}
