/*
 * Adds to ApiResult a flag that reports whether the submitted base info contained sensitive words.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

public class SetBaseInfoResponse extends ApiResult {

	private boolean isSensitiveWords;

	public boolean isSensitiveWords() {
		return isSensitiveWords;
	}

	public void setSensitiveWords(boolean sensitiveWords) {
		isSensitiveWords = sensitiveWords;
	}
}
