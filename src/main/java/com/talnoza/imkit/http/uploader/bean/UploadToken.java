/*
 * Wraps the token string that UploadCallback.onSuccess passes to listeners.
 */
package com.talnoza.imkit.http.uploader.bean;

public class UploadToken {
    public String token;

    public UploadToken(String token) {
        this.token = token;
    }
}
