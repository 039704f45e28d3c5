/*
 * Robolectric tests of chat jobs run against the StandIn server: setUp starts the app, makes me
 * and two friends of mine, opens a peer that acts as the first friend, and brings up MainActivity
 * logged in as me. Peers send messages and requests on a friend's behalf; the tests then poll the
 * UI and the local record store with Sandbox.await until the expected state appears, and
 * ChatTests.received reads what a peer got. File and voice tests write bytes into the server's
 * FileApi.Store while holding the lock on the server state, then send a message that points at the
 * stored code. tearDown closes the peer before logging out.
 */
package com.talnoza.kefang.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnoza.im.ui.activity.file.FileOpenActivity;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.portal.message.MessageFragment;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.FileApi;
import standin.Json;
import standin.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages in and out of a chat: the conversation list, a received file, resend, forward, @ in a group. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * The logged-in user whose screens the tests drive.
     */
    private State.User me;
    private State.User friend;
    /**
     * A second friend of me with no peer of its own until the forward test opens one.
     */
    private State.User third;
    /**
     * Opened in setUp and closed in tearDown before logout.
     */
    private Peer peer;
    private MainActivity main;

    /**
     * Runs once for the class, before any setUp makes users on the server.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        ChatTests.grantPermissions();
        me = StandIn.newUser("我");
        friend = StandIn.newUser("老朋友");
        StandIn.friends(me, friend);
        third = StandIn.newUser("第三位");
        StandIn.friends(me, third);
        peer = StandIn.peer(friend);
        main = TestApp.main(me).get();
        // Waits until my client knows the friend, so chats opened from the contacts list can find
        // the friend by name.
        ChatTests.awaitFriend(me, friend);
    }

    @After
    public void tearDown() {
        peer.close();
        TestApp.logout();
    }

    /**
     * Looks the list up again on each call, so a poll always reads the fragment's current view.
     */
    private RecyclerView conversations() {
        return TestApp.fragment(main, MessageFragment.class).getView().findViewById(R.id.rcv_content);
    }

    @Test
    public void aReceivedMessageShowsInTheConversationListWithItsUnreadCountAndOpensTheChat() {
        peer.sendText(me.id, false, "在吗？");
        peer.sendText(me.id, false, "晚上一起吃饭");
        // A one-element array lets the polling lambda hand the found row out to the assertions
        // that follow.
        View[] row = new View[1];
        // The row counts as ready only once its unread count reads 2, one for each text sent
        // above; the row then shows the later text, and the main tab badge also reads 2.
        Sandbox.await("the conversation", () -> {
            row[0] = TestApp.row(conversations(), "老朋友");
            return row[0] != null && "2".contentEquals(((TextView) row[0].findViewById(R.id.tv_unread_session)).getText());
        });
        assertEquals("晚上一起吃饭", ((TextView) row[0].findViewById(R.id.tv_content_session)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_message_unread)).getText().toString());

        TestApp.click(row[0]);
        IMChatActivity chat = TestApp.awaitStarted(main, IMChatActivity.class);
        assertEquals(friend.id, chat.getTargetId());
        Sandbox.await("the two messages", () -> chat.getMessages().size() == 2);
        // Once the chat is open, the unread badge on the main screen must go GONE.
        Sandbox.await("read", () -> main.findViewById(R.id.tv_message_unread).getVisibility() == View.GONE);
    }

    @Test
    public void aReceivedFileIsDownloadedWhenTappedAndOpens() throws Exception {
        byte[] notes = "会议纪要：周五发布".getBytes(StandardCharsets.UTF_8);
        String name = "周五会议纪要-final.txt";
        State state = StandIn.server().state();
        String code;
        // The store is reached while holding the server state's lock; put returns the stored file,
        // whose code the message refers to.
        synchronized (state) {
            // the friend's client uploads the file, then sends it
            code = state.area(FileApi.Store.class).put(name, notes).code;
        }
        IMChatActivity chat = ChatTests.chatFromContacts(main, "老朋友");
        // The message carries the stored code, the file name and the byte length, so the client
        // can fetch the bytes by code.
        peer.sendMessage(me.id, false, "file", Json.obj("id", code, "fileName", name, "fileSize", notes.length));
        Sandbox.await("the file", () -> chat.getMessages().size() == 1);
        RecyclerView list = chat.findViewById(R.id.chat_recycle_message);
        // Lays the list out so that child 0 exists before its views are read.
        TestApp.layout(list);
        TextView status = list.getChildAt(0).findViewById(R.id.message_file_status_tv);
        assertEquals("未下载", status.getText().toString());
        // a name that fits the bubble is shown whole
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.message_file_name_tv)).getText().toString());

        // A tap on the bubble starts the download; the progress bar must show, and then the status
        // must change to 已下载.
        TestApp.click(list.getChildAt(0).findViewById(R.id.message_rl_content));
        Sandbox.await("the progress", () -> {
            TestApp.layout(list);
            return list.getChildAt(0).findViewById(R.id.message_file_progressbar).getVisibility() == View.VISIBLE;
        });
        Sandbox.await("downloaded", () -> {
            TestApp.layout(list);
            return "已下载".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.message_file_status_tv)).getText());
        });
        FileOpenActivity opened = TestApp.awaitStarted(chat, FileOpenActivity.class);
        // The file that FileOpenActivity is given must hold exactly the uploaded bytes.
        assertArrayEquals(notes, Files.readAllBytes(Paths.get(opened.getIntent().getStringExtra(FileOpenActivity.FILE_PATH_EXTRA))));
        assertEquals(name, ((TextView) opened.findViewById(R.id.title)).getText().toString());
    }

    /** Stores a voice note as the friend's client uploads it and sends it; the message as the chat shows it. */
    private IMChatMessage receiveVoiceNote(IMChatActivity chat, String name, byte[] voice, boolean corrupted) {
        State state = StandIn.server().state();
        String code;
        synchronized (state) {
            FileApi.StoredFile stored = state.area(FileApi.Store.class).put(name, voice);
            code = stored.code;
            // Flips the lowest bit of the first stored byte after put has returned the code, so
            // the bytes served no longer match that code.
            if (corrupted) {
                stored.data[0] ^= 1;
            }
        }
        peer.sendMessage(me.id, false, "audio", Json.obj("id", code, "recordTime", 3, "fileSize", voice.length));
        Sandbox.await("the voice note", () -> chat.getMessages().size() == 1);
        return chat.getMessages().get(0);
    }

    /**
     * Reads the status of the record the store keeps for the message, not of the message object
     * the chat shows.
     */
    private static int storedStatus(IMChatMessage message) {
        return com.talnoza.imkit.db.cache.ChatRecordManager.getInstance().findRecordOf(message).getStatus();
    }

    @Test
    public void aReceivedVoiceNoteWhoseCodeHasNoExtensionIsDownloaded() throws Exception {
        IMChatActivity chat = ChatTests.chatFromContacts(main, "老朋友");
        byte[] voice = "#!AMR voice without an extension".getBytes(StandardCharsets.UTF_8);
        // The name "voice" has no extension; the stored status must reach 2, and the file at the
        // media path must hold the sent bytes.
        IMChatMessage shown = receiveVoiceNote(chat, "voice", voice, false);
        Sandbox.await("downloaded", () -> storedStatus(shown) == 2);
        assertArrayEquals(voice, Files.readAllBytes(Paths.get(com.talnoza.imkit.util.ChatMediaUtil.getUsefulMediaPath(shown))));
    }

    @Test
    public void aReceivedVoiceNoteThatArrivesCorruptedIsNotKept() {
        IMChatActivity chat = ChatTests.chatFromContacts(main, "老朋友");
        byte[] voice = "#!AMR voice that arrives damaged".getBytes(StandardCharsets.UTF_8);
        // With corrupted set, the stored status must reach 8, the value this test's await labels
        // "failed".
        IMChatMessage shown = receiveVoiceNote(chat, "voice.amr", voice, true);
        Sandbox.await("failed", () -> storedStatus(shown) == 8);
        // the bytes that don't match the code are removed, so the note isn't taken as downloaded
        Sandbox.await("removed", () -> com.talnoza.imkit.util.ChatMediaUtil.getUsefulMediaPath(shown) == null);
    }

    @Test
    public void aFailedMessageIsResent() {
        IMChatActivity chat = ChatTests.chatFromContacts(main, "老朋友");
        // the friend has put me on the black list for now: the server refuses the message
        peer.request(1020, "UpdateFriendRelation", null, Json.obj("friendId", me.id, "relationType", 1));
        ChatTests.send(chat, "这条发不出去");
        // Either 3 or 6 is accepted as the refused state of the text.
        Sandbox.await("the failed message", () -> textStatus(chat) == 3 || textStatus(chat) == 6);

        // the friend takes me off the black list; the failed message's mark sends it again
        peer.request(1020, "UpdateFriendRelation", null, Json.obj("friendId", me.id, "relationType", 0));
        // Waits until my client sees that the friend has taken me off the black list, so the
        // resend is not refused again.
        Sandbox.await("relation back", () -> !com.talnoza.imkit.db.chatrecord.sync.RelationHelper.isBlockedByPartner(me.id, friend.id));
        RecyclerView list = chat.findViewById(R.id.chat_recycle_message);
        TestApp.layout(list);
        // The row is found by textIndex, because the chat's list can hold other messages besides
        // the text.
        View status = list.getChildAt(textIndex(chat)).findViewById(R.id.message_iv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        TestApp.click(status);
        // The friend's peer must receive the same text, and the message's send status must then
        // reach 2.
        assertEquals("这条发不出去", Json.str(Json.obj(Json.obj(ChatTests.received(peer, "txt"), "data"), "body"), "text"));
        Sandbox.await("sent", () -> textStatus(chat) == 2);
    }

    /**
     * Returns the position of the first message whose subtype is 1, or -1 when there is none;
     * textStatus turns that -1 into a status of -1.
     */
    private static int textIndex(IMChatActivity chat) {
        List<IMChatMessage> messages = chat.getMessages();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getSubType() == 1) {
                return i;
            }
        }
        return -1;
    }

    /** The send status of the chat's text message (-1 while there is none). */
    private static int textStatus(IMChatActivity chat) {
        int i = textIndex(chat);
        return i < 0 ? -1 : chat.getMessages().get(i).getSendStatus();
    }

    @Test
    public void aMessageIsForwardedToAFriend() {
        // Waits until my client knows the third user, so the forward screen can list it.
        ChatTests.awaitFriend(me, third);
        try (Peer thirdPeer = StandIn.peer(third)) {
            IMChatActivity chat = ChatTests.chatFromContacts(main, "老朋友");
            ChatTests.send(chat, "转给你看看");
            // The friend must receive the text, and its status must reach 2, before the long
            // press, so that the message forwarded is one already sent.
            ChatTests.received(peer, "txt");
            Sandbox.await("sent", () -> chat.getMessages().size() == 1 && chat.getMessages().get(0).getSendStatus() == 2);

            // a long press on the message, "转发", the friend, "转发"
            RecyclerView list = chat.findViewById(R.id.chat_recycle_message);
            TestApp.layout(list);
            list.getChildAt(0).findViewById(R.id.message_rl_content).performLongClick();
            // Lets the long press show its popup menu, which is then read from the application's
            // shadow as the latest popup window.
            TestApp.idle();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ChatTests.clickItem(menu.getContentView(), "转发");
            IMForwardMessageActivity forward = TestApp.awaitStarted(chat, IMForwardMessageActivity.class);
            RecyclerView friends = forward.findViewById(R.id.rcv_content);
            View[] row = new View[1];
            Sandbox.await("第三位 listed", () -> (row[0] = TestApp.row(friends, "第三位")) != null);
            TestApp.click(row[0].findViewById(R.id.content_root));
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The confirm dialog has its own 转发 item, found in the dialog window's decor view.
            ChatTests.clickItem(confirm.getWindow().getDecorView(), "转发");

            // The third user's peer must get the same text; the forward screen then opens a chat
            // with the third user and finishes.
            assertEquals("转给你看看", Json.str(Json.obj(Json.obj(ChatTests.received(thirdPeer, "txt"), "data"), "body"), "text"));
            IMChatActivity withThird = TestApp.awaitStarted(forward, IMChatActivity.class);
            assertEquals(third.id, withThird.getTargetId());
            assertTrue(forward.isFinishing());
        }
    }

    @Test
    public void aSentTextKeepsItsSideThroughAParcel() {
        // a sent message handed on in an intent (forward, share) is written to a parcel and read back
        IMChatActivity chat = ChatTests.chatFromContacts(main, "老朋友");
        ChatTests.send(chat, "原样带过去");
        ChatTests.received(peer, "txt");
        Sandbox.await("sent", () -> chat.getMessages().size() == 1);
        // A parcel from obtain is given back with recycle in finally, even when an assertion
        // fails.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.writeParcelable(chat.getMessages().get(0), 0);
            // Moves back to the start of the parcel; without this the read would begin after the
            // data just written.
            parcel.setDataPosition(0);
            IMChatMessage copy = parcel.readParcelable(IMChatMessage.class.getClassLoader());
            // The copy must still be marked as sent and keep its text body.
            assertTrue(copy.getBody().isSend());
            assertEquals("原样带过去", ((com.talnoza.imkit.bean.message.IMTxtMessageBody) copy.getBody()).getText());
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void anAtMentionInAGroupNamesTheMember() {
        // the friend makes a group with me
        JsonObject created = peer.request(1012, "CreateGroup", null,
                Json.obj("groupPhoto", "", "items", Json.arr(java.util.Collections.singletonList(me.id))));
        String groupId = Json.str(Json.obj(created, "data"), "groupId");
        // Waits until the group is stored on my side before opening its chat; startChat gets 2 and
        // 0 as they stand, the title 群聊 and the group id.
        Sandbox.await("the group", () -> com.talnoza.imkit.db.chatrecord.sync.GroupHelper.hasGroup(me.id, groupId));
        IMChatActivity.startChat(main, 2, 0, "群聊", groupId, "");
        IMChatActivity chat = TestApp.awaitStarted(main, IMChatActivity.class);

        // typing "@" opens the member list; the friend is picked
        com.talnoza.im.ui.widget.chat.IMChatInputLayout input = chat.findViewById(R.id.chat_input_layout);
        // Typing "@" opens the member-picking screen.
        input.getInput().append("@");
        com.talnoza.kefang.ui.group.groupsetting.IMAtGroupMembersActivity pick =
                TestApp.awaitStarted(chat, com.talnoza.kefang.ui.group.groupsetting.IMAtGroupMembersActivity.class);
        assertNotNull(pick);
        Intent picked = new Intent().putExtra("userid", friend.id).putExtra("username", "老朋友");
        // Hands the picked member's id and name back to the chat as the picker's answer.
        ChatTests.answer(chat, picked);
        input.getInput().append("开饭了");
        TestApp.click(chat, R.id.btn_send);

        JsonObject got = ChatTests.received(peer, "txt");
        // The sent text is the mention, a space, then the typed text; the raw message must also
        // carry the friend's id, and the last message in my chat lists the friend as its first
        // talk id.
        assertEquals("@老朋友 开饭了", Json.str(Json.obj(Json.obj(got, "data"), "body"), "text"));
        assertTrue(got.toString().contains(friend.id));
        List<IMChatMessage> mine = chat.getMessages();
        assertEquals(friend.id, mine.get(mine.size() - 1).getTalkIds().get(0));
    }
}
