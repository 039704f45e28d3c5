/*
 * Creates a configured HttpURLConnection for a download without connecting it; the caller connects
 * and reads it.
 */
package com.talnoza.imkit.http;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * 打开下载用的 HttpURLConnection (GET, 跟随重定向)
 */
public class HttpClient {
    /**
     * 42 * 1000 = 42000 ms, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MILLIS = 42 * 1000;

    /**
     * @param proxy 为 null 时直连
     * @param host  调用方标注的文件服务器名; 连接的地址以 url 为准
     */
    public static HttpURLConnection openConnection(Context context, String url, Proxy proxy, String host) throws Exception {
        URL target = new URL(url);
        // The cast throws ClassCastException for a URL whose scheme does not give an
        // HttpURLConnection.
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? target.openConnection() : target.openConnection(proxy));
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }
}
