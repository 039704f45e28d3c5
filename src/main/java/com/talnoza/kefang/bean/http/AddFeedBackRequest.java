/*
 * Bundles a user id, feedback text and source type into one feedback request.
 */
package com.talnoza.kefang.bean.http;

public class AddFeedBackRequest {
	
	public String userId;
	public String content;
	public int sourceType;

	public AddFeedBackRequest(String userId, String content, int sourceType) {
		this.userId = userId;
		this.content = content;
		this.sourceType = sourceType;
	}
}
