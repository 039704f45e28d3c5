package com.talnoza.imkit.task;

import com.google.gson.JsonObject;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImTestClient;
import com.talnoza.imkit.db.StoreTestClient;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.testing.Peer;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.Json;
import standin.State;

import static com.talnoza.imkit.db.StoreTestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chat messages sent through IMChatManager as the chat screen sends them: SendNormalMessageTask and
 * SendBigMessageTask (both on MessageTask), their status in the chat record, the task timer.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTaskTest {
    private State.User me;
    private State.User friend;

    @Before
    public void setUp() {
        StoreTestClient.start();
        me = StoreTestClient.newUser("sender");
        friend = StoreTestClient.newUser("receiver");
        StandIn.friends(me, friend);
    }

    @After
    public void tearDown() {
        StoreTestClient.logout();
    }

    private IMChatMessage text(String text) {
        return IMChatMessage.obtainTextMessage(friend.id, "receiver", "", 1, 0, text, null);
    }

    /**
     * Returning -1 for a missing record lets await conditions poll before the record is written,
     * without a null check.
     */
    private static int status(String belongId, String messageId) {
        ImChatRecordTable record = ChatRecordManager.getInstance().findRecordByMessageId(belongId, messageId);
        return record == null ? -1 : record.getStatus();
    }

    /** What the callback of a send got: "success", "error" or "timeOut". */
    private static AtomicReference<String> send(IMChatMessage message) {
        // Stays null until a callback fires, which the timer test relies on to stop ticking.
        final AtomicReference<String> outcome = new AtomicReference<>();
        ImClient.getInstance().getChatManager().sendNormalText(message, new TaskCallback<MessageRequest<?>, MessageRequest>() {
            @Override
            public void success(MessageRequest data) {
                outcome.set("success");
            }

            @Override
            public void error(MessageRequest data) {
                outcome.set("error");
            }

            @Override
            public void timeOut(MessageRequest<?> data) {
                outcome.set("timeOut");
            }
        });
        return outcome;
    }

    @Test
    public void aMessageIsSentAndMarkedSentOnTheServersAck() {
        StoreTestClient.login(me);
        try (Peer peer = StandIn.peer(friend)) {
            IMChatMessage message = text("hello");
            AtomicReference<String> outcome = send(message);
            assertEquals("hello", peer.awaitText());
            // Status 2 is the value this test expects once the server has acknowledged the
            // message.
            await("ack", () -> "success".equals(outcome.get()));
            await("marked sent", () -> status(me.id, message.getMessageId()) == 2);
        }
    }

    @Test
    public void anUnansweredMessageIsResentByTheTimerAndMarkedFailedOnTimeout() {
        StoreTestClient.login(me);
        // The message is built while logged in as me, and the client is then logged out, so the
        // send reaches no server and gets no ack.
        IMChatMessage message = text("lost");
        StoreTestClient.logout();
        AtomicReference<String> outcome = send(message);
        // Right after the send the record already exists with status 1, before any answer or
        // timeout.
        assertEquals(1, status(me.id, message.getMessageId()));

        // the task timer's ticks (one a second): resends at 8 and 16, gives up after 20
        TimerTaskThread timer = ImClient.getInstance().getTaskTimer();
        // Instead of waiting real seconds, each pass runs every registered task's onStart once and
        // drains the main looper, one simulated tick. The loop stops as soon as a callback has
        // fired and is capped at 30 ticks, past the 20 after which the task gives up.
        for (int tick = 0; tick < 30 && outcome.get() == null; tick++) {
            for (TaskListener task : timer.getTasks()) {
                task.onStart();
            }
            StoreTestClient.idle();
        }
        await("timeout", () -> "timeOut".equals(outcome.get()));
        await("marked failed", () -> status(me.id, message.getMessageId()) == 3);
        // The timed-out task must no longer be registered with the timer.
        assertTrue(timer.getTasks().isEmpty());
    }

    @Test
    public void aLongTextGoesInPartsAndIsMergedBackOnReceipt() {
        StringBuilder sb = new StringBuilder();
        // 45 chunks of nine digits plus a comma give 450 characters, a text the test expects to go
        // out in exactly three parts.
        for (int i = 0; i < 45; i++) {
            sb.append(String.format("%09d,", i));
        }
        String longText = sb.toString();
        StoreTestClient.login(me);
        try (Peer peer = StandIn.peer(friend)) {
            IMChatMessage message = text(longText);
            AtomicReference<String> outcome = send(message);
            String[] parts = new String[3];
            for (int i = 0; i < 3; i++) {
                // Each part arrives as its own push and they may come in any order, so each is
                // stored by its partOrder and the three are joined in order afterwards.
                JsonObject body = Json.obj(Json.obj(peer.awaitPush(1003), "data"), "body");
                assertEquals(3, Json.integer(body, 0, "partTotal"));
                parts[Json.integer(body, -1, "partOrder")] = Json.str(body, "text");
            }
            assertEquals(longText, parts[0] + parts[1] + parts[2]);
            // The single send callback is expected to report success for the whole message, not
            // once per part.
            await("all parts acknowledged", () -> "success".equals(outcome.get()));
            await("marked sent", () -> status(me.id, message.getMessageId()) == 2);

            // the friend answers with the same text in parts, in another order
            String partName = "reply" + System.nanoTime();
            List<String> ids = new ArrayList<>();
            // Sending the parts in the order 2, 0, 1 checks that the receiver merges by partOrder,
            // not by arrival; the unique partName ties the three parts together.
            for (int order : new int[]{2, 0, 1}) {
                JsonObject ack = peer.sendMessage(me.id, false, "bigtxt", Json.obj("text", parts[order],
                        "partName", partName, "partTotal", 3, "partOrder", order));
                ids.add(Json.str(ack, "id"));
            }
            await("merged reply stored", () -> {
                // The merged reply is found by its sender and its full text among the first page
                // of stored messages between the two users.
                for (IMChatMessage m : ChatRecordManager.getInstance().loadMessagePage(me.id, friend.id, 1, 0, 0).blockingFirst()) {
                    if (m.getSendId().equals(friend.id) && m.getBody() instanceof IMTxtMessageBody
                            && longText.equals(((IMTxtMessageBody) m.getBody()).getText())) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    @Test
    public void aMessageToAFriendWhoDeletedMeIsNotSent() {
        StoreTestClient.login(me);
        // Fetches the contacts first so the friendship is stored locally before the friend deletes
        // it.
        ImTestClient.call(cb -> ImClient.getInstance().getFriendManager().getContacts(false, me.id, "1", cb));
        try (Peer peer = StandIn.peer(friend)) {
            peer.request(1019, "DeleteFriend", null, Json.obj("friendId", me.id, "type", 0));
            await("deleted by the friend", () -> FriendHelper.isFriendDeleted(me.id, friend.id));
            IMChatMessage message = text("still there?");
            send(message);
            // Status 6 is what this test expects when the client stops the message itself because
            // the friend has deleted the user.
            await("blocked before sending", () -> status(me.id, message.getMessageId()) == 6);
            try {
                // await signals a miss with an AssertionError after 2000 ms, which is the wanted
                // outcome here; a push with apiId 1003, the id under which the long-text test
                // reads message parts, throws IllegalStateException instead, which is not caught
                // and fails the test.
                peer.await(e -> Json.integer(e, 0, "apiId") == 1003, 2000);
                throw new IllegalStateException("the message went out");
            } catch (AssertionError expected) {
                // nothing arrived
            }
        }
    }

    @Test
    public void aMessageTheServerRefusesIsMarkedFailed() {
        StoreTestClient.login(me);
        // nobody has this id: the server answers the message with an error code
        IMChatMessage message = IMChatMessage.obtainTextMessage("77" + System.nanoTime(), "nobody", "", 1, 0, "anyone?", null);
        AtomicReference<String> outcome = send(message);
        await("refused", () -> "error".equals(outcome.get()));
        await("marked failed", () -> status(me.id, message.getMessageId()) == 3);
    }
}
