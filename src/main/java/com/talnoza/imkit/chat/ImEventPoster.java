/*
 * Static helpers that turn app happenings into event objects and post them on the shared event bus
 * obtained from ImClient, so callers need neither the bus nor the event setup. Each method builds
 * one event, fills its fields from the arguments and posts it at once. Delivery to subscribers and
 * the threads they run on are left to the bus. The class holds no state of its own.
 */
package com.talnoza.imkit.chat;

import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.MediaChatInfo;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;

/**
 * 内部事件广播
 */
public class ImEventPoster {

    public static void postFinishLogin() {
        ImClient.getInstance().getEventBus().post(new Event.FinishLoginActivity());
    }

    public static void postLogout() {
        ImClient.getInstance().getEventBus().post(new Event.Logout());
    }

    /**
     * Only the time is set. The content field of the kick-out event keeps its default, the reverse
     * of postKickOutContent.
     */
    public static void postKickOutTime(String time) {
        Event.KickOut kickOut = new Event.KickOut();
        kickOut.setTime(time);
        ImClient.getInstance().getEventBus().post(kickOut);
    }

    public static void postKickOutContent(String content) {
        Event.KickOut kickOut = new Event.KickOut();
        kickOut.setContent(content);
        ImClient.getInstance().getEventBus().post(kickOut);
    }


    public static void postNewDynamic(DynamicNoticeTable table) {
        ImClient.getInstance().getEventBus().post(new Event.HasNewDynamic(table));
    }


    public static void postFreshMain(boolean isError) {
        ImClient.getInstance().getEventBus().post(new Event.IMFreshMainMsg(isError));
    }


    /**
     * The record must be non-null because its id is read first. Null ids become -1 so subscribers
     * always get a number: a record with a null id and a null filterId posts id -1 and filterId
     * -1, with the target id and the record attached.
     */
    public static void postSingleChatMsg(ImChatRecordTable table, Long filterId) {
        Long id = table.getId();
        Event.ImSingleChatMsg msg = new Event.ImSingleChatMsg();
        msg.id = (id != null) ? id : -1;
        msg.filterId = (filterId != null) ? filterId : -1;
        msg.targetJid = table.getTarget_id();
        msg.data = table;
        ImClient.getInstance().getEventBus().post(msg);
    }


    public static void postFreshFriendInfo() {
        ImClient.getInstance().getEventBus().post(new Event.ImFreshFriendInfo());
    }

    /**
     * Wraps the bare action string in an Actions object, the same wrapper the socket service posts
     * for network and phone changes.
     */
    public static void postAction(String action) {
        ImClient.getInstance().getEventBus().post(new Actions(action));
    }

    public static void postIMCall(MediaChatInfo info) {
        Event.IMCall imCall = new Event.IMCall();
        imCall.mediaChatInfo = info;
        ImClient.getInstance().getEventBus().post(imCall);
    }

    public static void postRefreshUserInfo() {
        ImClient.getInstance().getEventBus().post(new Event.IMRefreshUserInfo());
    }

    public static void postAddFriendAccepted(boolean isSuccess, String error, String action) {
        Event.IMAddFriendAccptedInfo addFriendAccptedInfo = new Event.IMAddFriendAccptedInfo();
        addFriendAccptedInfo.isSuccess = isSuccess;
        addFriendAccptedInfo.error = error;
        ImClient.getInstance().getEventBus().post(addFriendAccptedInfo);
    }

    /**
     * Success flag, error text and group response are copied as given with no checks, so a null
     * group reaches subscribers as null.
     */
    public static void postInviteGroupInfo(boolean isSuccess, String error, InviteJoinGroupResponse group) {
        Event.IMInviteGroupInfo inviteGroupInfo = new Event.IMInviteGroupInfo();
        inviteGroupInfo.isSuccess = isSuccess;
        inviteGroupInfo.error = error;
        inviteGroupInfo.group = group;
        ImClient.getInstance().getEventBus().post(inviteGroupInfo);
    }

    public static void postExitGroup() {
        Event.IMExitGroupInfo exitGroupInfo = new Event.IMExitGroupInfo();
        ImClient.getInstance().getEventBus().post(exitGroupInfo);
    }

}
