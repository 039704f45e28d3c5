/*
 * Carries a mobile number and the verification code to check against it. Both fields are set only
 * by the constructor, and toString prints both values.
 */
package com.talnoza.kefang.bean.http;

/**
 * @desc 校验短登录密码验证码
 *
 */
public class CheckSmsPsdCodeRequest {

	/** 手机号码 */
	private String mobile;
	/** 验证码 */
	private String verificationCode;

	public CheckSmsPsdCodeRequest(String mobile, String verificationCode) {
		super();
		this.mobile = mobile;
		this.verificationCode = verificationCode;
	}

	@Override
	public String toString() {
		return "CheckSmsPsdCodeRequest{" +
				"mobile='" + mobile + '\'' +
				", verificationCode='" + verificationCode + '\'' +
				'}';
	}
}
