/*
 * Answer on whether a mobile number is registered, plus its user id, on top of ApiResult's common
 * fields.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

/**
 * 手机号是否已注册
 */
public class IsRegisterMobileResponse extends ApiResult {
	private boolean isRegister;
	private String userId;

	public boolean isRegister() {
		return isRegister;
	}

	public String getUserId() {
		return userId;
	}
}
