/*
 * Builds analytics events for the chat client's connection, login, messaging, social feed and
 * forwarding activity. Each one is sent through AnalyticsManager with the client's context. Each
 * method that reports starts from a fresh map, copies in the shared identity keys from
 * commonParams, adds its own keys and fires one named event, and nothing is kept between calls.
 * Several methods fire only when their success flag is true, so their events never carry a
 * failure. Event names and keys are the literal strings below, so editing one changes what is
 * recorded.
 */
package com.talnoza.imkit.core;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    /**common event params*/
    private static Map<String, String> commonParams(){
        // Holds userId on every call and adds name only when a current user is loaded, so with no
        // user the map has just userId. HashMap accepts null values, so a null user id or name is
        // passed through as null.
        Map<String, String> parms = new HashMap<>(2);
        parms.put("userId", ImClient.getInstance().getUserId());
        ImUserInfoTable self = ImClient.getInstance().getUserManager().getCurrentUser();
        if (self != null) {
            parms.put("name", self.getUserName());
        }
        return parms;
    }

    public static void reportException(String name, String exception){
        Map<String, String> parms = new HashMap<>();
        // The shared keys are copied first, so any key put afterwards with the same name would
        // replace them. None of the keys used in this class clash with userId or name.
        parms.putAll(commonParams());
        parms.put("title", name);
        parms.put("exception", exception);
        // The name argument is recorded under title, next to the exception text.
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "error_exception", parms);
    }

    public static void reportSocketException(String exception){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("exception", exception);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "socket_exception", parms);
    }

    public static void reportSocketConnected(){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "socket_connected", parms);
    }

    public static void reportSocketDisconnected(){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "socket_disconnected", parms);
    }

    public static void reportSocketSessionIdle(String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("content", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "socket_sessionIdle", parms);
    }

    /**
     * Received and sent heartbeats share the heart_beat event and are told apart only by the type
     * key.
     */
    public static void reportHeartBeatReceive(){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("type","receive");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "heart_beat", parms);
    }

    public static void reportHeartBeatSend(long timeSpan){
        // Integer division drops the remainder: a timeSpan of 2350 gives a count of 23, and
        // anything from 0 to 99 gives 0.
        int count = (int)(timeSpan / 100L);
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("type","send");
        parms.put("count", count+"");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "heart_beat", parms);
    }

    /**
     * Shares type send with reportHeartBeatSend but carries content instead of count, so each send
     * event has one key or the other.
     */
    public static void reportHeartBeatSendContent(String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("type","send");
        parms.put("content", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "heart_beat", parms);
    }

    public static void reportHeartBeatAlarm(boolean isAfterSleep){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        // The boolean is concatenated into the text true or false.
        parms.put("alarm", isAfterSleep+"");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "heart_beat_alarm", parms);
    }

    /**
     * The flag only selects between net_connected and net_disconnected, and content is stored
     * under the type key for both.
     */
    public static void reportNetState(boolean isConnected, String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("type", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(),
                isConnected ? "net_connected" : "net_disconnected", parms);
    }

    public static void reportScreenState(boolean isScreenOn){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(),
                isScreenOn ? "sys_screen_on" : "sys_screen_off", parms);
    }

    /**
     * The flag picks sys_background or sys_foreground, and timeSpan is recorded as decimal text
     * under cacheTime in both cases.
     */
    public static void reportAppBackground(boolean isBackground, long timeSpan){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("cacheTime", timeSpan+"");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(),
                isBackground ? "sys_background" : "sys_foreground", parms);
    }

    public static void reportLoginConnect(int count, String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("count", count+"");
        parms.put("content", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "login_connect", parms);
    }

    public static void reportLoginAuth(String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("content", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "login_auth", parms);
    }

    /**
     * The key statue and the event login_statue are sent exactly as spelled here, so anything
     * reading these events must use the same strings.
     */
    public static void reportLoginStatus(int status, String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("statue", status+"");
        parms.put("content", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "login_statue", parms);
    }

    /**
     * type and content are passed through unchanged, so a null for either is stored as a null
     * value.
     */
    public static void reportChatSend(String type, String content, boolean isGroup, boolean encrypt){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("type", type);
        parms.put("content", content);
        parms.put("chatType", isGroup ? "" : "");
        parms.put("", encrypt+"");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "chat_send", parms);
    }

    public static void reportChatSendResult(boolean send, boolean encrypt, boolean resend){
        // Only a true send is reported, so the success key always reads true and a failed send
        // leaves no chat_send_result event.
        if(send){
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", send+"");
            parms.put("", encrypt+"");
            parms.put("reSend", resend+"");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "chat_send_result", parms);
        }
    }

    /**
     * Same gate as reportChatSendResult, recorded under its own event name for chatroom sends.
     */
    public static void reportChatroomSendResult(boolean send, boolean encrypt, boolean resend){
        if(send){
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", send+"");
            parms.put("", encrypt+"");
            parms.put("reSend", resend+"");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "chatroom_send_result", parms);
        }
    }

    /**
     * The fromPcSync flag is sent as the text true or false alongside the target's id and name.
     */
    public static void reportChatReceive(String targetId, String targetName, boolean fromPcSync, String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("content", content);
        parms.put("targetId", targetId);
        parms.put("targetName", targetName);
        parms.put("fromPcSync", fromPcSync+"");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "chat_receive_result", parms);
    }

    /**
     * content is recorded under messageCount, userName under targetName and userId under targetId,
     * and type becomes friendType as decimal text.
     */
    public static void reportChatNotify(String content, String userName, String userId, int type, int subType){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("messageCount", content);
        parms.put("targetName", userName);
        parms.put("targetId", userId);
        parms.put("friendType", type+"");
        parms.put("chatType", subType == 1 ? "" : "");
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "chat_notify", parms);
    }

    public static void reportDynamicPublish(boolean success, String privateType){
        // Only successful publishes are reported, and privateType is stored under the content key.
        if(success){
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success+"");
            parms.put("content", privateType);
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "dynamic_publish", parms);
        }
    }

    public static void reportDynamicReply(boolean success, String postId){
        // Only successful replies are reported, and the postId is stored under content.
        if(success){
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success+"");
            parms.put("content", postId);
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "dynamic_reply", parms);
        }
    }

    public static void reportDynamicPraise(boolean success, boolean praise){
        // Both flags must be true, so only successful likes are recorded and isPraise always reads
        // true.
        if(success && praise){//praise表示点赞，false表示取消点赞
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success+"");
            parms.put("isPraise", praise+"");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "dynamic_praise", parms);
        }
    }

    public static void reportSpacePraise(boolean success, boolean praise){
        // Same gate as reportDynamicPraise, under the space_praise event.
        if(success && praise){//praise表示点赞，false表示取消点赞
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success+"");
            parms.put("isPraise", praise+"");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "space_praise", parms);
        }
    }

    public static void reportAttention(boolean success, boolean subscribe){
        // Only success gates this call, so both follow and unfollow are reported, told apart by
        // isAttention.
        if(success){
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success+"");
            parms.put("isAttention", subscribe+"");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "attention", parms);
        }
    }

    /**
     * Both outcomes are sent here, unlike the gated reports above, and the success key tells them
     * apart.
     */
    public static void reportFileUpload(boolean success, String content){
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("success", success+"");
        parms.put("content", content);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "file_upload", parms);
    }

    public static void reportNothing(int status, String content){

    }

    /**
     * subType is converted with String.valueOf, and reportForwardMessageSuccess uses the same key,
     * so an attempt and its success can be matched.
     */
    public static void reportForwardMessage(int subType) {
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("subType", String.valueOf(subType));
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "forward_message", parms);
    }

    /**
     * The argument is recorded under spaceId even though the parameter is called subType, as in
     * reportForwardSpaceSuccess.
     */
    public static void reportForwardSpace(String subType) {
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("spaceId", subType);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "forward_space", parms);
    }

    /**
     * The string is stored unchanged under subType, the same key reportForwardDynamicSuccess uses.
     */
    public static void reportForwardDynamic(String subType) {
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("subType", subType);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "forward_dynamic", parms);
    }

    public static void reportForwardMessageSuccess(int subType) {
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("subType", String.valueOf(subType));
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "forward_message_success", parms);
    }

    public static void reportForwardSpaceSuccess(String subType) {
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("spaceId", subType);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "forward_space_success", parms);
    }

    public static void reportForwardDynamicSuccess(String subType) {
        Map<String, String> parms = new HashMap<>();
        parms.putAll(commonParams());
        parms.put("subType", subType);
        AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "forward_dynamic_success", parms);
    }

    /**
     * Only successful requests are reported, so success always reads true.
     */
    public static void reportDynamicNotWatch(boolean success) {
        if (success) {
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success + "");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "dynamic_do_not_want_watch", parms);
        }
    }

    /**
     * Same gate as reportDynamicNotWatch, under the dynamic_report event.
     */
    public static void reportDynamicReport(boolean success) {
        if (success) {
            Map<String, String> parms = new HashMap<>();
            parms.putAll(commonParams());
            parms.put("success", success + "");
            AnalyticsManager.onEventWithMap(ImClient.getInstance().getContext(), "dynamic_report", parms);
        }
    }
}
