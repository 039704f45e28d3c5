/*
 * Holds shared constants for this package: string tokens, numeric codes, ports, a host and a few
 * byte values, grouped in nested holder types or declared as top-level fields. There is no
 * behaviour here; other code compares values against these fields. Every String and primitive
 * field is a compile-time constant, so javac copies its value into each caller that uses it, and
 * changing one here requires those callers to be recompiled. The two byte arrays and the string
 * array are not copied that way. Several names in different groups share one value, so an equality
 * check cannot tell those names apart.
 */
package com.talnoza.imkit.chat;

public class ChatConstants {
    /**
     * An annotation type with no elements, used here to carry constants. Members declared in it
     * are implicitly public, static and final, and the type can still be applied as a marker
     * annotation.
     */
    public static @interface Choice {
        interface ChoiceValues {
            /**
             * ONE and ONE_ALT hold the same string, as do ZERO and ZERO_ALT, so equals cannot tell
             * which name a value came from.
             */
            String ONE = "1";
            String ZERO = "0";
            String ONE_ALT = "1";
            String ZERO_ALT = "0";
        }

        /**
         * These int codes are separate from the string values above, so the string "1" matches ONE
         * only after parsing, e.g. Integer.parseInt("1") == ONE.
         */
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    /**
     * Matches Choice member for member and value for value, but it is a distinct type, so a value
     * that matches one group also matches the other.
     */
    public static @interface Selection {
        interface SelectionValues {
            String ONE = "1";
            String ZERO = "0";
            String ONE_ALT = "1";
            String ZERO_ALT = "0";
        }

        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    public static @interface Mode {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    public static @interface Category {
        /**
         * There are three labels but four int codes. String.valueOf(Category.ONE) equals LABEL_1,
         * while String.valueOf(FOUR) gives "4", which has no label here.
         */
        interface CategoryLabels {
            String LABEL_1 = "1";
            String LABEL_2 = "2";
            String LABEL_3 = "3";
        }

        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
    }

    /**
     * A plain interface, not an annotation. Its ints run 1 to 4 and then jump to TEN, with no
     * names for 5 to 9.
     */
    public interface Level {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int TEN = 10;
    }

    public static class TypeCode {
        /**
         * There are 21 codes, listed out of numeric order. They cover 0, 4 to 7, 9 and 11 to 25,
         * skipping 1 to 3, 8 and 10, so they do not form a dense range for array indexing.
         */
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_17 = 17;
        public static final int TYPE_18 = 18;
        public static final int TYPE_23 = 23;
        public static final int TYPE_22 = 22;
        public static final int TYPE_19 = 19;
        public static final int TYPE_21 = 21;
        public static final int TYPE_16 = 16;
        public static final int TYPE_20 = 20;
        public static final int TYPE_9 = 9;
        public static final int TYPE_24 = 24;
        public static final int TYPE_12 = 12;
        public static final int TYPE_4 = 4;
        public static final int TYPE_14 = 14;
        public static final int TYPE_25 = 25;
        public static final int TYPE_13 = 13;
        public static final int TYPE_0 = 0;
        public static final int TYPE_15 = 15;
        public static final int TYPE_11 = 11;
        public static final int TYPE_7 = 7;
    }

    /**
     * String forms of 0 and 1. Compare them with equals, because == on strings checks identity.
     * BinaryFlag and BinaryOption below give the same two values as ints.
     */
    public static class StringFlag {
        public static final String ZERO = "0";
        public static final String ONE = "1";
    }

    public interface BinaryFlag {
        int ZERO = 0;
        int ONE = 1;
    }

    public interface BinaryOption {
        int ZERO = 0;
        int ONE = 1;
    }

    /**
     * Numeric codes kept as strings: Integer.parseInt turns NEGATIVE_ONE into -1 and TEN into 10.
     */
    public static class StatusCode {
        public static final String NEGATIVE_ONE = "-1";
        public static final String TEN = "10";
        public static final String ZERO = "0";
    }

    public static @interface CodeType {
        /**
         * These hold the same values as the top-level CODE_401 and CODE_107 fields, so either name
         * gives the same comparison.
         */
        int CODE_401 = 401;
        int CODE_107 = 107;
    }

    /**
     * 系统消息类型, 取值为 API 中的响应码
     */
    public static @interface ErrorCodes {
    }

    /**
     * UN_ADMIN differs in case from UNADMIN_ACTION and UNADMIN_STATE ("unadmin"). String.equals is
     * case-sensitive, so "unAdmin" matches only UN_ADMIN.
     */
    public static @interface AdminAction {
        String ADMIN = "admin";
        String UN_ADMIN = "unAdmin";
    }

    public static final String ONE = "1";
    public static final int LEVEL_1 = 1;
    public static final String DELETE_GROUP_NOTICE = "deleteGroupNotice";
    /**
     * Same string as AdminAction.ADMIN.
     */
    public static final String ADMIN_STATE = "admin";
    public static final String SERVER_HOST = "203.0.113.10";
    /**
     * Declared as byte, so it compares directly with other byte values without a cast;
     * FRAME_TYPE_5 works the same way.
     */
    public static final byte FRAME_TYPE_7 = 7;
    public static final String BIG_TXT_TYPE = "bigtxt";
    public static final String CANCEL_ACTION = "cancel";
    /**
     * RESULT_STATE, RESULT_TYPE and RESULT_ACTION all hold "result", and ERROR_TYPE, ERROR_STATE
     * and ERROR_ACTION all hold "error".
     */
    public static final String RESULT_STATE = "result";
    public static final String ERROR_TYPE = "error";
    public static final int CODE_106 = 106;
    public static final String RESULT_TYPE = "result";
    public static final String INTERACT_TYPE = "interact";
    public static final String LIVE_UN_SILENT_USER = "liveUnSlientUser";
    public static final String LIVE_REAL_NAME_AUTH = "liveRealNameAuth";
    public static final String SPACE_TYPE = "space";
    public static final String SUBSCRIBE_ACTION = "subscribe";
    public static final String AVAILABLE_STATUS = "available";
    public static final String LIVE_END = "liveEnd";
    public static final String LIVE_USER_SUPPORT = "liveUserSupport";
    public static final String LIVE_START = "liveStart";
    public static final int CODE_401 = 401;
    public static final String GOODS_GROUP = "goodsgroup";
    public static final String SYSTEM_SOURCE = "system";
    public static final String BOTH_STATE = "both";
    public static final String GOOD_LUCK_TYPE = "goodluck";
    public static final String NONE_STATE = "none";
    /**
     * PRIMARY_PORT, SECONDARY_PORT, PORT_6221 and PORT_6224 are plain ints, and all fall inside
     * the 0 to 65535 port range.
     */
    public static final int PRIMARY_PORT = 2018;
    public static final String FACE_TYPE = "face";
    public static final String SET_ACTION = "set";
    public static final String CHAT_TYPE = "chat";
    public static final String OVER_TYPE = "over";
    public static final String ERROR_STATE = "error";
    public static final String NORMAL_TYPE = "normal";
    public static final String LIVE_UPVOTE = "liveUpvote";
    public static final int COUNT_EIGHT = 8;
    public static final String IGNORE_STATE = "ignore";
    public static final int CODE_105 = 105;
    public static final String LIVE_SILENT_USER = "liveSlientUser";
    public static final String TXT_TYPE = "txt";
    public static final String CIRCLE_TYPE = "circle";
    public static final String REPORT_STATE = "report";
    public static final String CANCEL_TOP_ACTION = "cancelTop";
    public static final String BOTHCAST_STATE = "bothcast";
    public static final String LIVE_GLOBAL_AFFICHE = "liveGlobalAffiche";
    public static final String SHARE_SPACE = "shareSpace";
    public static final String LIVE_USER_LEAVE = "liveUserLeave";
    public static final int LEVEL_3 = 3;
    public static final String WARNING_TYPE = "warning";
    public static final String SHOW_TYPE = "show";
    public static final String INVITE_JOIN_GROUP = "inviteJoinGroup";
    public static final String OFFLINE_STATE = "offline";
    public static final String SUBMIT_ACTION = "submit";
    public static final String SHARE_DYN = "shareDyn";
    public static final String REQUEST_ACTION = "request";
    public static final int CODE_107 = 107;
    public static final String LIVE_GLOBAL_OPEN = "liveGlobaOpen";
    public static final String RETRACT_MSG = "retract";
    public static final String LIVE_UN_SILENT_ANCHOR = "liveUnSlientAnchor";
    public static final String GET_GOODS_TYPE = "getgoods";
    public static final String LIVE_CHAT = "liveChat";
    public static final String LIVE_USER_ENTER = "liveUserEnter";
    public static final String GET_ACTION = "get";
    public static final String UNADMIN_ACTION = "unadmin";
    public static final int KIND_2 = 2;
    public static final String AUDIO_TYPE = "audio";
    public static final String KEYWORDS_KEY = "keywords";
    public static final int CODE_101 = 101;
    public static final String LIVE_UN_FORBID = "liveUnFormbid";
    public static final String SET_GROUP_ACTION = "setgroup";
    public static final String RED_ENVELOPE_RETURN = "redEnvelopesReturn";
    public static final String RED_ENVELOPE_SEND = "redEnvelopesSendOut";
    public static final String LIVE_FORCE_STOP = "liveForceStop";
    public static final String LIVE_SILENT_ANCHOR = "liveSlientAnchor";
    public static final int KIND_1 = 1;
    public static final int KIND_5 = 5;
    /**
     * Same string as SYSTEM_SOURCE. RETRACT_MSG and RETRACT_ACTION likewise share "retract".
     */
    public static final String SYSTEM_TYPE = "system";
    public static final String UNSUBSCRIBE_ACTION = "unsubscribe";
    public static final String HELPER_TYPE = "helper";
    public static final String RED_ENVELOPE_RECEIVE = "redEnvelopesReceive";
    public static final String UDP_NAT_TYPE = "udp_nat";
    /**
     * Java bytes are signed, so (byte) 255 stores -1 and (byte) 254 stores -2. Comparing against
     * unsigned values needs & 0xFF first.
     */
    public static final byte[] BYTES_FF_FF = new byte[]{(byte) 255, (byte) 255};
    public static final byte[] BYTES_FF_FE = new byte[]{(byte) 255, (byte) 254};
    public static final String SMALL_VIDEO_MSG = "smallVideo";
    /**
     * Appending "_" and each entry to KEYWORDS_KEY gives exactly KEYWORDS_7_KEY and
     * KEYWORDS_8_KEY.
     */
    public static final String[] KEYWORD_VARIANTS = new String[]{"7", "8"};
    public static final String LOSE_TYPE = "lose";
    public static final String UNSUBSCRIBED_STATUS = "unsubscribed";
    public static final String KEYWORDS_8_KEY = "keywords_8";
    public static final int CODE_103 = 103;
    public static final String ONLINE_FILE_MSG = "onlinefile";
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_4 = 4;
    public static final String SUBSCRIBED_STATUS = "subscribed";
    public static final String UPDATE_TYPE = "update";
    public static final String LIVE_WARNING_USER = "liveWarningUser";
    public static final String LIVE_WISH_REACH = "liveWishReach";
    public static final String ERROR_ACTION = "error";
    public static final String LIVE_TOP_N_ONLINE_USERS = "liveTopNOnlineUsers";
    public static final String VIDEO_MSG = "video";
    public static final String LIVE_GLOBAL_CLOSE = "liveGlobaClose";
    public static final String ONLINE_STATE = "online";
    public static final String SET_TOP_ACTION = "setTop";
    public static final String RETRACT_ACTION = "retract";
    public static final String ADD_GROUP_NOTICE = "addGroupNotice";
    /**
     * Same "0" as StatusCode.ZERO and StringFlag.ZERO.
     */
    public static final String ZERO_CODE = "0";
    public static final int CODE_108 = 108;
    /**
     * A char, not a String, so it is compared with == against a single char such as the result of
     * charAt.
     */
    public static final char BRACE_CHAR = '{';
    public static final String ACCOUNTS_TYPE = "accounts";
    public static final String LIVE_PAUSE = "livePause";
    public static final byte FRAME_TYPE_5 = 5;
    public static final int CODE_104 = 104;
    public static final String LIVE_WARNING_ANCHOR = "liveWarningAnchor";
    public static final String OUTCAST_STATE = "outcast";
    public static final String UNADMIN_STATE = "unadmin";
    public static final String ACTIVITY_TYPE = "activity";
    public static final String CALL_MSG = "call";
    /**
     * 32 is the ASCII code for a space, so this equals (byte) ' '.
     */
    public static final byte SPACE_BYTE = 32;
    public static final String UPDATE_ACTION = "update";
    public static final String REQUEST_STATE = "request";
    public static final String NO_SHOW_TYPE = "noshow";
    public static final String INCAST_STATE = "incast";
    public static final String FILE_MSG = "file";
    public static final String GROUP_CHAT_TYPE = "groupChat";
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final String LIVE_RESUME = "liveResume";
    public static final String LIVE_FOREVER_FORBID = "liveForeverFormbid";
    public static final String RESULT_ACTION = "result";
    public static final String HEADLINE_TYPE = "headline";
    public static final String RESPONSE_TYPE = "response";
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_6 = 6;
    /**
     * The top-level LEVEL_* ints cover -1 and 1 to 8, which goes beyond the Level interface.
     */
    public static final int LEVEL_NEGATIVE_ONE = -1;
    public static final int CODE_102 = 102;
    public static final String UNAVAILABLE_STATUS = "unavailable";
    public static final String CHANGE_STATE = "change";
    public static final int SECONDARY_PORT = 9018;
    public static final int PORT_6224 = 6224;
    public static final int PORT_6221 = 6221;
    public static final int COUNT_TEN_THOUSAND = 10000;
    public static final String KEYWORDS_7_KEY = "keywords_7";
    public static final String IMG_TYPE = "img";
}
