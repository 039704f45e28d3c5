/*
 * Holds shared constants for the chat kit: integer error codes, some negative and some positive,
 * and fixed message strings for a network failure and for no record found. The class has only
 * static final fields and no behavior.
 */
package com.talnoza.imkit.chat;

/**
 * 定义常见错误码
 */
public class ErrorCodes {

    public static final int ERROR_UNKNOWN = -9999;
    public static final String ERROR_NETWORK_MESSAGE = "网络异常";
    public static final int ERROR_CODE_1111 = -1111;

    /**
     * 定义一些常见的异常
     */
    public static final int ERROR_CODE_403 = 403;

    public static final int ERROR_CODE_401 = 401;

    public static final int ERROR_CODE_4 = -4;

    public static final int ERROR_CODE_635 = 635;

    public static final int ERROR_CODE_643 = 643;


    public static final int ERROR_CODE_642 = 642;

    public static final int ERROR_CODE_646 = 646;


    public static final int ERROR_CODE_648 = 648;

    public static final int ERROR_CODE_649 = 649;

    public static final int ERROR_CODE_650 = 650;


    /**
     * 未找到相关记录
     */
    public static final String MSG_NO_RECORD_FOUND = "未找到相关记录";

    /**
     * Shares the value -101 with ERROR_NO_CONTEXT, and ERROR_CODE_102 shares -102 with
     * ERROR_CODE_102_ALT, so a comparison on the number alone cannot tell either pair apart, and a
     * switch cannot use both of a pair as case labels.
     */
    public static final int ERROR_NOT_INITIALIZED = -101;


    public static final int ERROR_CODE_102 = -102;


    public static final int ERROR_CODE_100 = -100;

    public static final int ERROR_NO_CONTEXT = -101;

    public static final int ERROR_CODE_102_ALT = -102;

    public static final int ERROR_CODE_103 = -103;
}
