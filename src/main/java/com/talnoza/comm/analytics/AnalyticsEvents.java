/*
 * Constant event-id strings for analytics, grouped by area: chat, uploads and memory, praise and
 * forwarding, socket and network state, system and service lifecycle, login, and the dynamic feed.
 * Only the string values carry meaning as data. A constant can be renamed freely, but changing its
 * value produces a different id string.
 */
package com.talnoza.comm.analytics;

public class AnalyticsEvents {
    public static final String CHAT = "chat";

    /**
     * The chat send-result id is separate from the chatroom one, so one-to-one sends and room
     * sends are reported under different strings.
     */
    public static final String CHAT_SEND = "chat_send";
    public static final String CHAT_NOTIFY = "chat_notify";
    public static final String CHAT_SEND_RESULT = "chat_send_result";
    public static final String CHATROOM_SEND_RESULT = "chatroom_send_result";
    public static final String CHAT_RECEIVE_RESULT = "chat_receive_result";
    public static final String FILE_UPLOAD = "file_upload";
    public static final String MEMORY_INFO = "memory_info";

    public static final String SPACE_PRAISE = "space_praise";
    public static final String FORWARD_MESSAGE = "forward_message";
    /**
     * 转发空间消息
     */
    public static final String FORWARD_SPACE = "forward_space";
    /**
     * 转发动态消息
     */
    public static final String FORWARD_DYNAMIC = "forward_dynamic";
    /**
     * Each success id pairs with one forward id above, one per kind: message, space and dynamic.
     */
    public static final String FORWARD_MESSAGE_SUCCESS = "forward_message_success";
    /**
     * 转发空间消息成功
     */
    public static final String FORWARD_SPACE_SUCCESS = "forward_space_success";
    /**
     * 转发动态消息成功
     */
    public static final String FORWARD_DYNAMIC_SUCCESS = "forward_dynamic_success";
    public static final String ATTENTION = "attention";
    public static final String DYNAMIC_DO_NOT_WANT_WATCH = "dynamic_do_not_want_watch";
    public static final String DYNAMIC_REPORT = "dynamic_report";

    /**
     * Generic exceptions, API errors and socket exceptions each get their own id string.
     */
    public static final String ERROR_EXCEPTION = "error_exception";
    public static final String ERROR_API = "error_api";
    public static final String SOCKET_EXCEPTION = "socket_exception";

    public static final String SOCKET_CONNECTED = "socket_connected";
    public static final String SOCKET_DISCONNECTED = "socket_disconnected";
    /**
     * The value keeps a camel-case tail, unlike its neighbours, so it must be matched exactly as
     * written.
     */
    public static final String SOCKET_SESSION_IDLE = "socket_sessionIdle";
    public static final String HEART_BEAT = "heart_beat";
    public static final String HEART_BEAT_ALARM = "heart_beat_alarm";

    public static final String NET_CONNECTED = "net_connected";
    public static final String NET_DISCONNECTED= "net_disconnected";

    /**
     * System and service lifecycle ids cover screen on and off, foreground and background, and
     * service create, start and destroy.
     */
    public static final String SYS_SCREEN_ON = "sys_screen_on";
    public static final String SYS_SCREEN_OFF = "sys_screen_off";
    public static final String SYS_BACKGROUND = "sys_background";
    public static final String SYS_FOREGROUND = "sys_foreground";
    public static final String SERVICE_START = "service_start";
    public static final String SERVICE_DESTROY = "service_destory";
    public static final String SERVICE_CREATE = "service_create";

    /**
     * The login ids cover connect, auth and status. The dynamic ids that follow cover list, info,
     * preview, publish, reply and praise.
     */
    public static final String LOGIN_CONNECT = "login_connect";
    public static final String LOGIN_AUTH = "login_auth";
    public static final String LOGIN_STATUS = "login_statue";
    public static final String DYNAMIC_LIST = "dynamic_list";
    public static final String DYNAMIC_INFO = "dynamic_info";
    public static final String DYNAMIC_PREVIEW= "dynamic_preview";
    public static final String DYNAMIC_PUBLISH = "dynamic_publish";
    public static final String DYNAMIC_REPLY = "dynamic_reply";
    public static final String DYNAMIC_PRAISE = "dynamic_praise";
}
