/*
 * Latest-version answer built on ApiResult: version code and name, release notes text, and whether
 * the update is forced. toString leaves out the notes and the forced flag and appends ApiResult's
 * own text.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

/**
 * 最新安卓版本
 */
public class GetVersionResponse extends ApiResult {
	private int versionCode;
	private String versionName;
	private String versionInfo;
	private boolean forcedUpdate;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public boolean isForcedUpdate() {
		return forcedUpdate;
	}

	@Override
	public String toString() {
		return "GetVersionResponse{versionCode=" + versionCode + ", versionName='" + versionName + "'} " + super.toString();
	}
}
