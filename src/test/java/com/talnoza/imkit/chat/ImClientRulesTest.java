package com.talnoza.imkit.chat;

import com.google.gson.JsonObject;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.testing.Peer;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.Json;
import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.imkit.chat.ImTestClient.login;
import static com.talnoza.imkit.chat.ImTestClient.storedMessage;
import static com.talnoza.imkit.chat.ImTestClient.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Rules of the IM client that the jobs rest on: refused logins, where pushed messages are filed,
 * pushes meant for someone else, and retracted messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ImClientRulesTest {
    @BeforeClass
    public static void server() {
        // before MainApplication.onCreate reads the settings
        StandIn.start();
    }

    /**
     * Starts the client fresh for each test; tearDown logs out, so no test inherits another's
     * session.
     */
    @Before
    public void setUp() {
        ImTestClient.start();
    }

    @After
    public void tearDown() {
        ImTestClient.logout();
    }

    @Test
    public void anUnknownTokenIsRefusedAndLogsOut() {
        State.User me = user("expired");
        // The listener class from ImClientTest records the kick-out event the client posts on its
        // event bus.
        ImClientTest.KickOutListener kick = new ImClientTest.KickOutListener();
        ImClient.getInstance().getEventBus().register(kick);
        try {
            ImClient.getInstance().loginWithToken(me.id, "no-such-token", null);
            // A refused token is reported as a kick-out, and the session is then cleared.
            await("kick-out notice", () -> kick.event != null);
            assertEquals("登录已过期,请重新登录", kick.event.getContent());
            await("session cleared", () -> !ImClient.getInstance().getUserManager().isSessionValid());
            assertFalse(ImClient.getInstance().isLoggedIn());
        } finally {
            // Unregistered even when an await fails, so the listener does not stay on the client's
            // bus for later tests.
            ImClient.getInstance().getEventBus().unregister(kick);
        }
    }

    @Test
    public void aGroupMessageIsFiledUnderItsGroup() {
        State.User me = user("g1");
        State.User other = user("g2");
        StandIn.friends(me, other);
        String groupId;
        try (Peer peer = StandIn.peer(other)) {
            JsonObject reply = peer.request(1012, "CreateGroup", null,
                    Json.obj("groupPhoto", "", "items", Json.arr(Collections.singletonList(me.id))));
            groupId = Json.str(Json.obj(reply, "data"), "groupId");
            login(me);
            // The second argument is true here, where the target is a group, and false in the
            // tests that target a user.
            String id = Json.str(peer.sendText(groupId, true, "to the group"), "id");
            await("group message stored", () -> storedMessage(me.id, id) != null);
            IMChatMessage message = storedMessage(me.id, id);
            // Type 2 with the group as target: a group message is filed under the group, while the
            // sender stays in sendId.
            assertEquals(2, message.getType());
            assertEquals(groupId, message.getTargetId());
            assertEquals(other.id, message.getSendId());
        }
    }

    @Test
    public void aPushForAnotherUserIsDropped() {
        State.User me = user("mine");
        State.User stranger = user("theirs");
        login(me);
        // A dispatcher built directly takes raw push strings, without the socket.
        ProtocolDispatcher dispatcher = new ProtocolDispatcher();
        // nanoTime makes the two message ids unique for this run.
        String misdirected = "m" + System.nanoTime();
        String addressed = "a" + System.nanoTime();
        // The misdirected push goes first. Both pushes carry the same body and differ only in id
        // and in the to field.
        for (String[] push : Arrays.asList(new String[]{misdirected, stranger.id}, new String[]{addressed, me.id})) {
            dispatcher.onResult(Json.obj("api", "Message", "apiId", 1003, "id", push[0], "from", "42", "to", push[1],
                    "time", Json.now(), "data", Json.obj("type", "chat", "subType", "txt", "body", Json.obj("text", "hi"),
                            "senderInfo", Json.obj("userName", "x", "photo", ""))).toString());
        }
        // Waiting for the later, addressed push gives the earlier one time to be handled before
        // its absence is checked.
        await("addressed push stored", () -> storedMessage(me.id, addressed) != null);
        assertNull(storedMessage(me.id, misdirected));
    }

    @Test
    public void aRetractReplacesTheReceivedMessage() {
        State.User me = user("r1");
        State.User friend = user("r2");
        StandIn.friends(me, friend);
        login(me);
        await("friend synced", () -> FriendHelper.getFriend(me.id, friend.id) != null);
        try (Peer peer = StandIn.peer(friend)) {
            String id = Json.str(peer.sendText(me.id, false, "oops"), "id");
            await("message stored", () -> storedMessage(me.id, id) != null);
            // Subtype 1 is the text message it arrived as.
            assertEquals(1, storedMessage(me.id, id).getSubType());
            peer.sendMessage(me.id, false, "retract", Json.obj("retractId", id, "retarctType", 0));
            // The retract push names the stored message by retractId. The message stays stored
            // under the same id, but its subtype becomes something other than 1.
            await("message retracted", () -> storedMessage(me.id, id).getSubType() != 1);
        }
    }
}
