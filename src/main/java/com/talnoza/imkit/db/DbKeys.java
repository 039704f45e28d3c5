/*
 * Shared constants for database and object keys. Most are strings whose stored values sometimes
 * differ from the constant name, so code must use the constant, not the name spelled out. ONE is
 * an Integer.
 */
package com.talnoza.imkit.db;

/**
 * 数据库常量
 */
public class DbKeys {
    //对象常量
    public static final String USER_WEB = "userWeb";
    public static final String NICK_NAME = "NICK_NAME";
    public static final String IS_TELL_ME= "IS_TELL_ME";

    public static final String NOTICE = "NOTICE";
    public static final String IM_NOTIFY_TABLE = "IM_NOTIFY_TABLE";

    public static final String HEAD_PATH = "HEAD_PATH";
    public static final String AREA_ID= "AREAID";
    public static final String SECRET= "SECRET";
    public static final String SITE= "SITE";
    public static final String GROUP_NAME= "GROUPNAME";
    public static final String IDENTITY= "IDENITTY";
    public static final String NEXUS= "NEXUS";
    public static final String EXPERIENCE= "EXPERIENCE";
    public static final String LAST_TIME= "LASTTIME";
    public static final String LINK_TIME= "LINKTIME";
    public static final String MOBILE= "MOBILE";
    public static final String EMAIL= "EMAIL";
    /**
     * Values are case-sensitive as written; TYPE, TITLE, NUM, SORT and DESC use lowercase values,
     * while most constants above are uppercase.
     */
    public static final String TYPE= "type";
    public static final String TITLE= "title";
    /**
     * The only non-String constant, boxed as Integer rather than int.
     */
    public static final Integer ONE =  1;
    public static final String NUM= "num";
    public static final String USER_SHUT_UP= "USERSHUTUP";

    public static final String SORT = "sort";
    public static final String DESC = "desc";

    public static final String USER_GROUP = "USER_GROUP";
}
