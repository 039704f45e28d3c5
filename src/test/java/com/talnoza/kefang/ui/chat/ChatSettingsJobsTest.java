/*
 * Checks the friend chat's details screen against the test server: sticking on top and no
 * disturbing, clearing the history, and a stick set elsewhere then undone here. setUp creates and
 * friends two users, opens a Peer for the friend and logs in the first; tearDown closes the peer
 * and logs out. The server keeps these settings on the link from me to friend, which link() reads
 * under the state's lock. The awaits poll it until the server has applied each tap.
 */
package com.talnoza.kefang.ui.chat;

import android.app.Dialog;

import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A friend chat's details: stick it on top, no disturbing, clear the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsJobsTest {
    private State.User me;
    private State.User friend;
    private Peer peer;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        me = StandIn.newUser("设置者");
        friend = StandIn.newUser("聊天对象");
        StandIn.friends(me, friend);
        peer = StandIn.peer(friend);
        main = TestApp.main(me).get();
        ChatTests.awaitFriend(me, friend);
    }

    @After
    public void tearDown() {
        peer.close();
        TestApp.logout();
    }

    @Test
    public void stickNoDisturbingAndClearTheHistory() {
        IMChatActivity chat = ChatTests.chatFromContacts(main, "聊天对象");
        ChatTests.send(chat, "第一句");
        ChatTests.received(peer, "txt");

        // Item 1 of the chat's menu opens IMPersonChatDetailActivity.
        TestApp.menu(chat.getWindow().getDecorView(), 1);
        IMPersonChatDetailActivity details = TestApp.started(chat, IMPersonChatDetailActivity.class);
        SettingCheckItemView stick = details.findViewById(R.id.item_person_stick);
        SettingCheckItemView quiet = details.findViewById(R.id.item_person_no_disturbing);
        // The switches are used only once the friend's name shows, so the details have loaded
        // first.
        Sandbox.await("the friend's details", () -> TestApp.textView(details.getWindow().getDecorView(), "聊天对象") != null);

        TestApp.click(stick);
        // At the server a stuck chat has a non-empty topTime, and no disturbing is doNotDisturb
        // equal to 1.
        Sandbox.await("stuck on top at the server", () -> !link().topTime.isEmpty());
        TestApp.click(quiet);
        Sandbox.await("no disturbing at the server", () -> link().doNotDisturb == 1);
        Sandbox.await("both shown on", () -> stick.isChecked() && quiet.isChecked());

        TestApp.click(details, R.id.item_person_clear_record);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm label is read from the im_red_packet_confirm string through details, so it
        // matches the dialog's text exactly.
        ChatTests.clickItem(confirm.getWindow().getDecorView(), details.getString(R.string.im_red_packet_confirm));
        // Loads the pair's local messages with argument 1 and takes the first emission; an empty
        // list means the history is gone.
        Sandbox.await("history cleared", () -> ChatRecordManager.getInstance()
                .loadAllChatMessages(me.id, friend.id, 1).blockingFirst().isEmpty());
        // Clearing leaves the details open on the same friend and leaves no disturbing set at the
        // server.
        assertTrue(TestApp.containing(details.getWindow().getDecorView(), "聊天对象") != null);
        assertEquals(1, link().doNotDisturb);
    }

    @Test
    public void stickSetOnAnotherDeviceThenTurnedOffHere() {
        IMChatActivity chat = ChatTests.chatFromContacts(main, "聊天对象");
        TestApp.menu(chat.getWindow().getDecorView(), 1);
        IMPersonChatDetailActivity details = TestApp.started(chat, IMPersonChatDetailActivity.class);
        SettingCheckItemView stick = details.findViewById(R.id.item_person_stick);
        Sandbox.await("the friend's details", () -> TestApp.textView(details.getWindow().getDecorView(), "聊天对象") != null);

        // another device of mine sticks the chat: the server holds it and pushes the change here
        synchronized (StandIn.server().state()) {
            link().topTime = Json.now();
        }
        StandIn.server().im().push(me.id, StandIn.server().im().envelope(1011, me.id, me.id,
                Json.obj("userId", me.id, "friendId", friend.id, "setType", 1, "content", "1")));
        Sandbox.await("shown stuck", stick::isChecked);

        TestApp.click(stick);
        Sandbox.await("no longer stuck at the server", () -> link().topTime.isEmpty());
    }

    /**
     * Returns the entry for friend in me.links, read while holding the server state's lock.
     */
    private State.Link link() {
        synchronized (StandIn.server().state()) {
            return me.links.get(friend.id);
        }
    }
}
