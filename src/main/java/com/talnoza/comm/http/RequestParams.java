/*
 * Builds the common request parameters: token, version and the current millisecond time, plus a
 * signature computed by Md5Util.md5 over that same time string followed by SECRET_KEY.
 */
package com.talnoza.comm.http;

import com.talnoza.comm.util.Md5Util;

import java.util.HashMap;

public class RequestParams {
    public static final String EMPTY = "";
    private static final String HTTP_SCHEME = "http";
    private final static String SECRET_KEY = "YOUR_SIGN_SECRET";

    public static HashMap<String,String> buildParams(String token){
        HashMap<String,String> params = new HashMap<>(4);
        params.put("token",token);
        long timestamp = System.currentTimeMillis();
        params.put("timeStamp",timestamp+EMPTY);
        params.put("version","1.0");
        params.put("signature",Md5Util.md5(timestamp+SECRET_KEY));

        return params;

    }

}
