/*
 * Runs the IM client's jobs end to end: login, heartbeat and reconnect, messaging, read receipts,
 * friend and group management, profile data, pushes, and call signalling. The StandIn server
 * starts once per class, ImTestClient starts the client before each test and logs out after it,
 * and users come fresh from user(...). Jobs that involve another user open a Peer client that
 * sends requests with numbered commands and waits for numbered pushes. Calls into the client go
 * through call(...), which returns the result its callback receives. Effects that arrive later,
 * such as database syncs, are polled with await.
 */
package com.talnoza.imkit.chat;

import com.google.gson.JsonObject;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.CreateGroupRequest;
import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.SysMsgHelper;
import com.talnoza.imkit.engine.LoginEngine;
import com.talnoza.imkit.socket.ConnectionListener;
import com.talnoza.imkit.socket.IoHandlerImpl;
import com.talnoza.imkit.socket.TcpSocketClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.Json;
import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.imkit.chat.ImTestClient.call;
import static com.talnoza.imkit.chat.ImTestClient.storedMessage;
import static com.talnoza.imkit.chat.ImTestClient.user;
import static com.talnoza.imkit.chat.ImTestClient.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of the IM client, each driven through ImClient and its managers against the stand-in
 * server, with a second user's client (Peer) where a job involves another user. The class runs in
 * a Robolectric sandbox of its own, as in a new process, so that the program's start its first test
 * sees is the one that starts the client (the package named below holds no class: it only keys the
 * sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talnoza.imkit.chat.firststart")
public class ImClientTest {
    /**
     * Static so JUnit runs it once, before the first test and before any client starts.
     */
    @BeforeClass
    public static void server() {
        // before MainApplication.onCreate reads the settings
        StandIn.start();
    }

    @Before
    public void setUp() {
        // Each test begins from a started client that is not logged in. tearDown logs out so the
        // next test begins the same way.
        ImTestClient.start();
    }

    @After
    public void tearDown() {
        ImTestClient.logout();
    }

    @Test
    public void initStartsAndBindsTheImService() {
        // The service the client started must be ImSocketServiceImpl, it must also have been
        // bound, and the bound service object must be the one the client registered as its context
        // listener.
        assertEquals(ImSocketServiceImpl.class.getName(), ImTestClient.startedService.getComponent().getClassName());
        assertTrue(ImTestClient.boundService);
        assertSame(ImTestClient.service, ImClient.getInstance().getContextListener());
    }

    @Test
    public void loginByTokenConnectsAuthenticatesAndSyncs() {
        final State.User me = user("me");
        final State.User friend = user("friend");
        StandIn.friends(me, friend);
        String groupId;
        try (Peer peer = StandIn.peer(friend)) {
            JsonObject reply = peer.request(1012, "CreateGroup", null, Json.obj("groupPhoto", "", "items", Json.arr(Collections.singletonList(me.id))));
            groupId = Json.str(Json.obj(reply, "data"), "groupId");
        }
        login(me);
        assertEquals(me.id, ImPreferences.getUserId());
        // In this client the user name that ImClient reports is the token, not a display name.
        assertEquals(me.token, ImClient.getInstance().getUserName());
        final String gid = groupId;
        await("friend synced", () -> FriendHelper.getFriend(me.id, friend.id) != null);
        await("group synced", () -> GroupHelper.hasGroup(me.id, gid));
    }

    @Test
    public void loginByMobileAndPasswordReplacesAStaleToken() {
        State.User me = user("pwd");
        // Saves a token the server never issued, so the login below can only succeed by obtaining
        // a new token with the mobile number and password.
        ImClient.getInstance().getUserManager().saveCredentials(me.id, "stale-token");
        final boolean[] done = new boolean[1];
        LoginEngine.getInstance().bindChatListener(me.mobile, "pwpwd", "", new ChatCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }

            @Override
            public void onError(int status, String message) {
            }

            @Override
            public void onCode(int code, String message) {
            }
        });
        // Both conditions are needed: the callback finishing and the client reporting that it is
        // logged in.
        await("password login", () -> done[0] && ImClient.getInstance().isLoggedIn());
        assertEquals(me.id, ImClient.getInstance().getUserId());
        // The saved token must now be the one the server holds, in place of "stale-token".
        assertEquals(me.token, ImPreferences.getToken());
    }

    @Test
    public void heartbeatIsAnsweredAndADroppedLinkReconnects() {
        // The heartbeat runs on an Rx interval: a test scheduler stands in for its clock.
        final TestScheduler clock = new TestScheduler();
        // Any Rx code that asks for the computation scheduler now gets the test clock, so interval
        // ticks only happen when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            State.User me = user("beat");
            login(me);
            IoHandlerImpl handler = null;
            // Picks the IoHandlerImpl out of the client's connection listeners, because it records
            // when data last arrived.
            for (ConnectionListener l : ImClient.getInstance().getListeners()) {
                if (l instanceof IoHandlerImpl) handler = (IoHandlerImpl) l;
            }
            final IoHandlerImpl h = handler;
            final long before = h.getLastReceiveTime();
            // Each poll moves the clock 30 s, which lets a heartbeat go out. The wait ends once a
            // reply has moved the last receive time past the value read before.
            await("heartbeat answered", () -> {
                clock.advanceTimeBy(30, TimeUnit.SECONDS);
                return h.getLastReceiveTime() > before;
            });

            // The session object is kept to compare by identity, so an unchanged session on the
            // old link cannot count as a reconnect.
            final Object link = TcpSocketClient.getInstance().getSession();
            StandIn.dropLinks(me.id);
            // The next heartbeats find the dropped link; reconnects come at most every 10 s.
            Sandbox.await("logged in again on a new link", () -> {
                clock.advanceTimeBy(30, TimeUnit.SECONDS);
                return TcpSocketClient.getInstance().getSession() != link
                        && TcpSocketClient.getInstance().isConnected() && ImClient.getInstance().isLoggedIn();
            });
        } finally {
            // Restores the default schedulers even when an assertion failed, so later tests do not
            // run on the frozen test clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void logoutClearsTheSession() {
        State.User me = user("out");
        login(me);
        ImClient.getInstance().logout();
        await("logged out", () -> !ImClient.getInstance().getUserManager().isSessionValid());
        // Logout must leave an empty token in the preferences, not just the previous token.
        assertEquals("", ImPreferences.getToken());
    }

    @Test
    public void textMessageReachesAnotherClientAndIsAcknowledged() {
        State.User me = user("talk");
        State.User friend = user("hear");
        StandIn.friends(me, friend);
        login(me);
        // Waits until the friend is in the local database before sending, so the message is sent
        // to a known friend.
        await("friend synced", () -> FriendHelper.getFriend(me.id, friend.id) != null);
        try (Peer peer = StandIn.peer(friend)) {
            IMChatMessage message = IMChatMessage.obtainTextMessage(friend.id, "hear", "", 1, 0, "hello", null);
            MessageRequest<?> sent = call(cb -> ImClient.getInstance().getChatManager().sendNormalText(message, cb));
            // Code 0 in the server's answer to the send request.
            assertEquals(0, sent.getCode());
            assertEquals("hello", peer.awaitText());
            // Send status 2 is the stored state that this wait treats as sent.
            await("stored as sent", () -> storedMessage(me.id, message.getMessageId()).getSendStatus() == 2);

            // The peer's answer carries the id the server gave the reply, and the wait below looks
            // that id up in my store.
            JsonObject ack = peer.sendText(me.id, false, "hi back");
            String id = Json.str(ack, "id");
            await("reply stored", () -> storedMessage(me.id, id) != null);
        }
    }

    @Test
    public void offlineMessagesArriveAfterLogin() {
        State.User me = user("away");
        State.User friend = user("writer");
        StandIn.friends(me, friend);
        String id;
        try (Peer peer = StandIn.peer(friend)) {
            id = Json.str(peer.sendText(me.id, false, "while you were out"), "id");
        }
        login(me);
        final String msgId = id;
        await("offline message stored", () -> storedMessage(me.id, msgId) != null);
    }

    @Test
    public void readingAnOpenChatSendsAReadReceipt() {
        State.User me = user("reader");
        State.User friend = user("sender");
        StandIn.friends(me, friend);
        login(me);
        // With data sync on and the friend's chat marked as the open one, an incoming message from
        // the friend is read at once.
        ImClient.getInstance().setDataSyncEnabled(true);
        ImClient.getInstance().getChatManager().setCurrentChatId(friend.id);
        // A second login with my own token, as a PC client, receives the read-receipt push 1031
        // that my phone client sends.
        try (Peer peer = StandIn.peer(friend); Peer myOtherDevice = Peer.loginPc(StandIn.server(), me.token)) {
            String id = Json.str(peer.sendText(me.id, false, "read me"), "id");
            JsonObject receipt = myOtherDevice.awaitPush(1031);
            assertEquals(id, Json.str(Json.obj(receipt, "data"), "lastMsgID"));
        } finally {
            // The open chat and the sync flag are reset so that later tests do not mark messages
            // read.
            ImClient.getInstance().getChatManager().setCurrentChatId(null);
            ImClient.getInstance().setDataSyncEnabled(false);
        }
    }

    @Test
    public void friendOperations() {
        State.User me = user("asker");
        State.User other = user("asked");
        login(me);
        FriendManager friends = ImClient.getInstance().getFriendManager();
        try (Peer peer = StandIn.peer(other)) {
            call(cb -> friends.addFriend(me.id, other.id, "asker", "", "hello", cb));
            // The other user's peer must get push 1015 naming me as the user who asked.
            JsonObject apply = peer.awaitPush(1015);
            assertEquals(me.id, Json.str(Json.obj(apply, "data"), "userId"));
            // The peer accepts over command 1016, which makes the server add the friendship that
            // the wait below looks for in my local friend store.
            peer.request(1016, "AddFriendAccepted", me.id, Json.obj("userId", other.id, "friendId", me.id, "auditStatus", 1));
            await("friend added", () -> FriendHelper.getFriend(me.id, other.id) != null);

            // The remark is checked in the local store, so the update must reach the server and
            // come back through sync.
            call(cb -> friends.updateFriendSet(me.id, other.id, 3, "Remark", cb));
            await("remark kept", () -> "Remark".equals(FriendHelper.getFriend(me.id, other.id).getPartnerRemark()));

            call(cb -> friends.updateFriendRelation(me.id, other.id, "", "", 1, cb));
            // Relation value 1 is what this wait checks as a black-list entry.
            await("black listed", () -> RelationHelper.isBlack(me.id, other.id));

            call(cb -> friends.deleteFriend(false, 0, me.id, other.id, cb));
            // Push 1019 to the peer is the only check of the delete.
            peer.awaitPush(1019);
        }
    }

    @Test
    public void groupOperations() {
        State.User me = user("owner");
        State.User a = user("member");
        State.User b = user("joiner");
        StandIn.friends(me, a);
        StandIn.friends(me, b);
        login(me);
        GroupManager groups = ImClient.getInstance().getGroupManager();
        try (Peer pa = StandIn.peer(a); Peer pb = StandIn.peer(b)) {
            CreateGroupResponse created = call(cb -> groups.createGroup(me.id, "", Collections.singletonList(a.id), cb));
            String gid = created.getData().groupId;
            // The group's id comes from the create response, and the group must then appear in my
            // local store.
            await("group stored", () -> GroupHelper.hasGroup(me.id, gid));
            pa.awaitPush(1012);

            call(cb -> groups.inviteJoinGroup(me.id, gid, "g", "", "", Collections.singletonList(b.id), me.id, "owner", cb));
            pb.awaitPush(1025);

            List<Integer> admin = new ArrayList<>();
            // Member ids are sent as integers, so this test needs numeric user ids:
            // Integer.valueOf throws on any id that is not.
            admin.add(Integer.valueOf(a.id));
            call(cb -> groups.setMemberPower(me.id, gid, ChatConstants.AdminAction.ADMIN, admin, cb));
            pa.awaitPush(1027);

            // The invited user leaves on its own over command 1026 before the owner dismisses the
            // group, so only the first member is left to get the dismiss push 1040.
            pb.request(1026, "ExitGroup", gid, Json.obj("groupId", gid, "userIds", Json.arr(Collections.emptyList())));
            call(cb -> groups.dismissGroup(me.id, gid, cb));
            pa.awaitPush(1040);
        }
    }

    @Test
    public void profileCardPhotosAndSettings() {
        State.User me = user("profile");
        login(me);
        IMUserManager users = ImClient.getInstance().getUserManager();
        call(cb -> users.updateUser(me.id, 0, "New Name", cb));
        // The update alone does not refresh the local profile, so the user info is fetched again
        // and the wait reads the stored copy.
        call(cb -> users.requestUserInfo(me.id, cb));
        await("profile stored", () -> "New Name".equals(users.queryUserInfo(me.id).getUserName()));

        GetCardResponse<?> card = call(cb -> users.fetchCard(me.id, "", me.id, 4, cb));
        // The card type asked for, 4, must come back in the response.
        assertEquals(4, card.getData().getType());

        AddPhotoRequest.Album album = new AddPhotoRequest.Album("photo1.jpg", 1);
        call(cb -> users.addPhotos(me.id, Collections.singletonList(album), cb));
        // After one album entry is added, the photo list holds exactly one item.
        assertEquals(1, ((com.talnoza.imkit.bean.protocol.GetPhotoListResponse)
                call(cb -> users.fetchPhotoList(me.id, me.id, 9, cb))).getData().getItems().size());

        assertNotNull(((com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest)
                call(cb -> users.fetchMessageSettings(me.id, cb))).getData().getItem());
    }

    @Test
    public void kickOutAndSystemNoticePushes() {
        State.User me = user("kicked");
        login(me);
        // Pushes a system notice with command 1038 through the server. It only counts once it is
        // stored as unread.
        StandIn.systemNotice(me.id, 1, 1038, Json.obj("groupId", "1", "text", "notice"));
        await("notice stored", () -> SysMsgHelper.countUnread(me.id) > 0);

        KickOutListener kick = new KickOutListener();
        ImClient.getInstance().getEventBus().register(kick);
        try {
            StandIn.kickOut(me.id);
            await("kick-out notice", () -> kick.event != null);
            // Being kicked out must also end the local session, not only post the event.
            await("logged out by the kick", () -> !ImClient.getInstance().getUserManager().isSessionValid());
        } finally {
            ImClient.getInstance().getEventBus().unregister(kick);
        }
    }

    public static class KickOutListener {
        /**
         * Set by EventBus on the thread that posts the event and read by the polling lambda, so it
         * is volatile to make the write visible there.
         */
        volatile Event.KickOut event;

        @Subscribe
        public void onKickOut(Event.KickOut event) {
            this.event = event;
        }
    }

    @Test
    public void callSignallingReachesTheOtherClient() {
        State.User me = user("caller");
        State.User friend = user("callee");
        StandIn.friends(me, friend);
        login(me);
        await("friend synced", () -> FriendHelper.getFriend(me.id, friend.id) != null);
        try (Peer peer = StandIn.peer(friend)) {
            // An invite with a null callback, so the test only sees it when the peer receives push
            // 1003.
            com.talnoza.imkit.udp.MediaChatManager.getInstance().inviteAudio(audioCall(me, friend, 1), null);
            JsonObject call = peer.awaitPush(1003);
            JsonObject data = Json.obj(call, "data");
            assertEquals("call", Json.str(data, "subType"));
            // The call's status code sits in the nested body object of the push data.
            assertEquals(700, Json.integer(Json.obj(data, "body"), 0, "status"));
        }
    }

    @Test
    public void aResentCallMessageReportsItsAnswer() {
        State.User me = user("recaller");
        State.User friend = user("recallee");
        StandIn.friends(me, friend);
        login(me);
        await("friend synced", () -> FriendHelper.getFriend(me.id, friend.id) != null);
        try (Peer peer = StandIn.peer(friend)) {
            MessageRequest<?> answer = call(cb -> com.talnoza.imkit.udp.MediaChatManager.getInstance()
                    .resend("call" + System.nanoTime(), audioCall(me, friend, 2), cb));
            assertEquals(0, answer.getCode());
            assertEquals("call", Json.str(Json.obj(peer.awaitPush(1003), "data"), "subType"));
        }
    }

    private static com.talnoza.imkit.bean.MediaChatInfo audioCall(State.User me, State.User friend, int mark) {
        com.talnoza.imkit.bean.MediaChatInfo info = new com.talnoza.imkit.bean.MediaChatInfo();
        info.setFromJID(me.id);
        info.setToJID(friend.id);
        info.setMediaType("audio_call");
        // The call mark joins the caller's id, a star and the mark, for example id 42 and mark 1
        // give "42*1".
        info.setChatMark(me.id + "*" + mark);
        return info;
    }
}
