/*
 * Supplies the IM server host and port. Each call reads a JVM system property and falls back to
 * the ChatConstants value, so a property set later takes effect on the next call.
 */
package com.talnoza.imkit;

import com.talnoza.imkit.chat.ChatConstants;

/**
 * IM 服务器地址: 由系统属性 kefang.im.host / kefang.im.port 设定, 未设定时用 ChatConstants 中的地址
 */
public class ServerConfig {

    public static String getHost() {
        return System.getProperty("kefang.im.host", ChatConstants.SERVER_HOST);
    }

    public static int getPort() {
        // Integer.parseInt throws NumberFormatException if kefang.im.port holds something other
        // than a whole number.
        return Integer.parseInt(System.getProperty("kefang.im.port", String.valueOf(ChatConstants.PRIMARY_PORT)));
    }
}
