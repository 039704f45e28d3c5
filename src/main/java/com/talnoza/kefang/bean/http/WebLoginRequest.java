/*
 * Write-only body filled through setters with the session id from a scanned code and the current
 * user's token, id, name, photo and type. It has no getters, so the values leave the object only
 * through its serialization.
 */
package com.talnoza.kefang.bean.http;

/**
 * 扫码登录网页版: 把当前用户交给二维码里的会话
 */
public class WebLoginRequest {
	private String sessionId;
	private String token;
	private String userId;
	private String userName;
	private String photo;
	private int userType;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
