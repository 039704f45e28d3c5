/*
 * Collects device and account details for a login call. Each constructor fills one login shape:
 * mobile, password and imei; a token alone; or nothing, leaving every field null.
 */
package com.talnoza.kefang.bean.http;

public class LoginRequest {

	/**手机型号*/
	private String deviceModel;

	/**手机系统版本*/
	private String deviceOs;

	private String registSource;

	/**归属地*/
	private String ipBelongArea;

	private String ip;

	private String touserComeFromken;

   	/**用户邮箱*/
	private String userEmail;

	/**token*/
	private String token;

	/** 手机 */
	private String userMobile;
	/**  登录密码 */
	private String userPwd;
	/**  手机唯一标识*/
	private String imei;


	private String idfa;


	private String imVersion;



	public LoginRequest(String userMobile, String userPwd, String imei) {
		this.userMobile = userMobile;
		this.userPwd = userPwd;
		this.imei = imei;
	}

	public LoginRequest() {
	}

	/**
	 * Leaves mobile, password and imei null, so only the token identifies the user.
	 */
	public LoginRequest(String token) {
		this.token = token;
	}
}
