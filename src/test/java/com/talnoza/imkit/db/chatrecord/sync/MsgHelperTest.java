/*
 * Checks the session list kept for each owner. It covers sessions created by pushed messages, the
 * unread total from countByBelong, ordering and replacing in listMsgs, and friend changes carried
 * into a session. The first test goes through a real login and a peer. The other two write rows
 * directly under an owner id made from nanoTime, so they need no login.
 */
package com.talnoza.imkit.db.chatrecord.sync;

import com.talnoza.imkit.db.StoreTestClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.testing.Peer;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.State;

import static com.talnoza.imkit.db.StoreTestClient.await;
import static org.junit.Assert.assertEquals;

/**
 * The conversation list (IM_MSG_TABLE) kept by MessageManager and MsgHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgHelperTest {

    @Before
    public void setUp() {
        StoreTestClient.start();
    }

    @After
    public void tearDown() {
        StoreTestClient.logout();
    }

    @Test
    public void receivedMessagesMakeASessionWithAnUnreadCountThatReadingClears() {
        State.User me = StoreTestClient.newUser("list");
        State.User friend = StoreTestClient.newUser("writer");
        StandIn.friends(me, friend);
        StoreTestClient.login(me);
        // Two texts are sent to me as the friend over the server; the session and the owner's
        // total should both count them.
        try (Peer peer = StandIn.peer(friend)) {
            peer.sendText(me.id, false, "one");
            peer.sendText(me.id, false, "two");
        }
        await("session with 2 unread", () -> {
            // Sessions are found by owner, target and type 4, the type that every session in this
            // file uses.
            ImMsgTable session = MsgHelper.findMsg(me.id, friend.id, 4);
            return session != null && session.getUnreadMsgCount() == 2;
        });
        assertEquals(2, MsgHelper.countByBelong(me.id));

        // reading the chat: its records and its session
        ChatRecordManager.getInstance().markAsRead(me.id, friend.id, 1);
        MsgHelper.markReadAndSync(me.id, friend.id, 4);
        await("all read", () -> MsgHelper.findMsg(me.id, friend.id, 4).getUnreadMsgCount() == 0
                && MsgHelper.countByBelong(me.id) == 0
                && ChatRecordManager.getInstance().countUnread(me.id, friend.id, 1) == 0);
    }

    @Test
    public void listPutsStickyFirstAndTheTotalSkipsMutedSessions() {
        String me = "sessions" + System.nanoTime();
        MessageManager sessions = MessageManager.getInstance();
        sessions.insertOrReplaceAndNotify(MsgHelper.buildMsg(2, me, "a", "A", "", "hi", 10, 10, 0, false, false, 3, 0, 4));
        sessions.insertOrReplaceAndNotify(MsgHelper.buildMsg(2, me, "b", "B", "", "hi", 20, 20, 0, false, true, 5, 0, 4));
        sessions.insertOrReplaceAndNotify(MsgHelper.buildMsg(2, me, "c", "C", "", "hi", 5, 5, 2, false, false, 1, 0, 4));
        // the same session again replaces the row
        sessions.insertOrReplaceAndNotify(MsgHelper.buildMsg(2, me, "a", "A", "", "hi!", 30, 30, 0, false, false, 4, 0, 4));

        List<ImMsgTable> list = MsgHelper.listMsgs(me);
        assertEquals(3, list.size());
        // c leads although its times are the oldest, and a follows with the newest times. The list
        // holds 3 rows because a's second save replaced the first.
        assertEquals("c", list.get(0).getTargetId());
        assertEquals("a", list.get(1).getTargetId());
        // The total of 5 is the replacing a's 4 plus c's 1; b's 5 is left out.
        assertEquals(5, MsgHelper.countByBelong(me));
    }

    @Test
    public void aFriendsChangesReachTheirSession() {
        String me = "owner" + System.nanoTime();
        MessageManager.getInstance().insertOrReplaceAndNotify(MsgHelper.buildMsg(2, me, "p", "old name", "", "hi", 1, 1, 0, false, false, 1, 0, 4));
        ImFriendsTable friend = new ImFriendsTable();
        friend.setUserId(me);
        friend.setPartnerUserId("p");
        friend.setUserName("p");
        friend.setPartnerRemark("Pat");
        friend.setDoNotDisturb(1);
        // Saving the friend with a remark and do-not-disturb set should rename and mute the
        // session whose target is p.
        FriendsManager.getInstance().insertOrReplaceAndNotify(friend);
        await("renamed and muted", () -> "Pat".equals(MsgHelper.findMsg(me, "p", 4).getName())
                && MsgHelper.findMsg(me, "p", 4).getSkipMsg());

        // Deleting the friend row also removes its session, as the wait checks.
        FriendsManager.getInstance().deleteMatching(friend);
        await("session gone with the friend", () -> MsgHelper.findMsg(me, "p", 4) == null);
    }
}
