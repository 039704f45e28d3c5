/*
 * Adds to ApiResult a list of keyword entries and a time string that can only be read; each entry
 * has public id, word, type and flag fields.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class KeywordRes extends ApiResult {
	public List<Keyword> items;
	/** 本次变更的时间, 下次同步从它开始 */
	private String time;

	public String getTime() {
		return time;
	}

	public static class Keyword {
		public String id;
		public String word;
		public int type;
		public int flag;
	}
}
