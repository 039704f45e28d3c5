/*
 * Reads and writes three per-target boolean flags in ImPreferences. Each key is a fixed prefix
 * plus the target id, the read default is false and writes are committed synchronously.
 */
package com.talnoza.imkit.util;

public class MsgSettings {
    public static final String PREFIX_TOP_MSG = "st_top_msg_";
    public static final String PREFIX_NO_DISTURB_MSG = "st_no_disturb_msg_";
    public static final String PREFIX_SKIP_MSG = "st_skip_msg_";

    /**
     * The key is plain concatenation, so target "g1" reads "st_top_msg_g1", and a null id reads
     * "st_top_msg_null".
     */
    public static boolean isTopMsg(String targetId) {
        return ImPreferences.getInstance().getBoolean(PREFIX_TOP_MSG + targetId, false);
    }

    public static boolean isNoDisturbMsg(String targetId) {
        return ImPreferences.getInstance().getBoolean(PREFIX_NO_DISTURB_MSG + targetId, false);
    }

    public static boolean isSkipMsg(String targetId) {
        return ImPreferences.getInstance().getBoolean(PREFIX_SKIP_MSG + targetId, false);
    }

    public static void setTopMsg(String targetId,boolean topMsg){
        ImPreferences.getInstance().putBooleanCommit(PREFIX_TOP_MSG+targetId,topMsg);
    }

    public static void setNoDisturbMsg(String targetId,boolean disturbMsg){
        ImPreferences.getInstance().putBooleanCommit(PREFIX_NO_DISTURB_MSG+targetId,disturbMsg);
    }

    public static void setSkipMsg(String targetId,boolean skipMsg){
        ImPreferences.getInstance().putBooleanCommit(PREFIX_SKIP_MSG+targetId,skipMsg);
    }
}
