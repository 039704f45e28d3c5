/*
 * Immutable body for code login or sign-up: mobile, SMS code and device id, all set once in the
 * constructor.
 */
package com.talnoza.kefang.bean.http;

/**
 * 验证码登录/注册: 手机号未注册时注册新用户
 */
public class RegisterRequest {
	private String mobile;
	private String verificationCode;
	private String imei;

	public RegisterRequest(String mobile, String verificationCode, String imei) {
		this.mobile = mobile;
		this.verificationCode = verificationCode;
		this.imei = imei;
	}

	@Override
	public String toString() {
		// Shows mobile and code only; imei is left out of the text.
		return "RegisterRequest{" +
				"mobile='" + mobile + '\'' +
				", verificationCode='" + verificationCode + '\'' +
				'}';
	}
}
