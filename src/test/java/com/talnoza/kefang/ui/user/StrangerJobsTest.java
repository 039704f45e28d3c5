package com.talnoza.kefang.ui.user;

import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.chat.IMPersonChatDetailActivity;
import com.talnoza.kefang.ui.group.GroupTests;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.portal.message.MessageFragment;
import com.talnoza.kefang.ui.user.care.CareFocusActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.kefang.ui.user.sstranger.StrangerSettingActivity;
import com.talnoza.kefang.ui.user.stranger.StrangerActivity;
import com.talnoza.kefang.ui.user.stranger.StrangerPresenter;
import com.talnoza.kefang.widget.CheckBoxView;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** People I follow and strangers who write to me: the care list, stranger messages and their settings. */
@RunWith(RobolectricTestRunner.class)
public class StrangerJobsTest {
    /**
     * The owner and two strangers, created fresh for each test.
     */
    private State.User me;
    private State.User s1;
    private State.User s2;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        me = StandIn.newUser("关注者");
        s1 = StandIn.newUser("路人甲");
        s2 = StandIn.newUser("路人乙");
        // followed earlier (from another session of mine): the login brings the list
        try (Peer earlier = Peer.login(StandIn.server(), me.token)) {
            earlier.request(1065, "AddAttention", null, Json.obj("strangerId", s1.id));
            earlier.request(1065, "AddAttention", null, Json.obj("strangerId", s2.id));
        }
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    private boolean follows(State.User who) {
        // Reads under the lock on the server's state, as do all reads of it in these tests.
        synchronized (StandIn.server().state()) {
            return me.attentions.containsKey(who.id);
        }
    }

    private String topTime(State.User who) {
        synchronized (StandIn.server().state()) {
            // Reads attentionTopTime from the owner's attention entry for who.
            return Json.str(me.attentions.get(who.id), "attentionTopTime");
        }
    }

    private static void sheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = sheet.findViewById(R.id.im_bottom_dialog_listview_select);
        // Lays the list out so its children exist; only those children are searched.
        TestApp.layout(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (TestApp.textView(items.getChildAt(i), text) != null) {
                // Clicks with position and id both set to i.
                items.performItemClick(items.getChildAt(i), i, i);
                TestApp.idle();
                return;
            }
        }
        // Fails the test, naming the item, when no child shows the text.
        throw new AssertionError("no sheet item " + text);
    }

    @Test
    public void theCareListPinsOneAndUnfollowsAnother() {
        MainActivity main = TestApp.main(me).get();
        TestApp.click(main, R.id.tab_contacts);
        RecyclerView contacts = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
        ChatTests.clickItem(GroupTests.row(contacts, "我的关注"), "我的关注");
        CareFocusActivity care = TestApp.awaitStarted(main, CareFocusActivity.class);
        RecyclerView list = care.findViewById(R.id.rcv_content);

        // A long click opens the bottom sheet that sheet() reads.
        GroupTests.row(list, "路人乙").performLongClick();
        sheet("置顶");
        // The server's pin comes first, then the row's 已置顶 mark.
        Sandbox.await("pinned at the server", () -> !topTime(s2).isEmpty());
        Sandbox.await("shown pinned", () -> TestApp.containing(GroupTests.row(list, "路人乙"), "已置顶") != null);

        GroupTests.row(list, "路人甲").performLongClick();
        sheet("取消关注");
        // The follow must leave the server's record before the row leaves the list.
        Sandbox.await("unfollowed at the server", () -> !follows(s1));
        Sandbox.await("off the list", () -> TestApp.row(list, "路人甲") == null);
    }

    @Test
    public void strangerMessagesTheirSettingsAndEndingTheChat() {
        MainActivity main = TestApp.main(me).get();
        try (Peer stranger = StandIn.peer(s1)) {
            // as a stranger's app sends it: a stranger chat (chatType 1) with the sender's name
            String id = System.currentTimeMillis() + stranger.userId;
            stranger.send(Json.obj("api", "Message", "apiId", 1003, "id", id, "from", stranger.userId, "to", me.id,
                    "time", Json.now(), "data", Json.obj("type", "chat", "subType", "txt", "chatType", 1,
                            "body", Json.obj("text", "你好，我们认识吗"), "senderInfo", Json.obj("userName", "路人甲", "photo", ""))));
            // Waits for the server's response to that id, so the message was accepted.
            stranger.await(e -> id.equals(Json.str(e, "id")) && Json.bool(e, false, "response"));
            RecyclerView conversations = TestApp.fragment(main, MessageFragment.class).getView().findViewById(R.id.rcv_content);
            // Messages from strangers are summed up in the conversation list under one 陌生人 row.
            View summary = GroupTests.row(conversations, "陌生人");
            TestApp.click(summary);
            StrangerActivity strangers = TestApp.awaitStarted(main, StrangerActivity.class);
            RecyclerView list = strangers.findViewById(R.id.rcv_content);
            View row = GroupTests.row(list, "路人甲");
            // Opens the chat by tapping the row inside the list.
            TestApp.tap(list, row);

            IMChatActivity chat = TestApp.awaitStarted(strangers, IMChatActivity.class);
            // The chat opened must target the stranger.
            assertEquals(s1.id, chat.getTargetId());
            Sandbox.await("the stranger's message", () -> chat.getMessages().size() >= 1);
            ChatTests.send(chat, "你好");
            // The reply reaches the stranger as a txt message.
            ChatTests.received(stranger, "txt");

            // answering made it a temporary chat, whose details can end it
            TestApp.menu(chat.getWindow().getDecorView(), 1);
            IMPersonChatDetailActivity details = TestApp.started(chat, IMPersonChatDetailActivity.class);
            TestApp.click(details, R.id.btn_person_end_chat);
            Sandbox.await("ended at the server", () -> {
                synchronized (StandIn.server().state()) {
                    // endChat is read with false as its default, so a missing flag keeps waiting.
                    return Json.bool(me.attentions.get(s1.id), false, "endChat");
                }
            });

            // the stranger-message settings: on top, then clear them all
            TestApp.menu(strangers.getWindow().getDecorView(), 0);
            StrangerSettingActivity settings = TestApp.awaitStarted(strangers, StrangerSettingActivity.class);
            CheckBoxView top = settings.findViewById(R.id.cbv_top);
            // The switch is the first CompoundButton inside the CheckBoxView.
            CompoundButton topSwitch = TestApp.views(top, CompoundButton.class).get(0);
            TestApp.click(topSwitch);
            assertTrue(topSwitch.isChecked());
            TestApp.click(settings, R.id.cbv_chean_all);
            // Clearing asks for confirmation, answered with 确定.
            ChatTests.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // Session type 1 must hold no messages for the owner.
            Sandbox.await("the stranger messages cleared", () -> ChatRecordManager.getInstance()
                    .loadSessionMessages(me.id, 1).isEmpty());

            // leaving the stranger messages: they no longer follow the chat records
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // finish() only marks the activity as finishing; pause, stop and destroy are called
            // through Instrumentation so its destroy path runs.
            strangers.finish();
            instrumentation.callActivityOnPause(strangers);
            instrumentation.callActivityOnStop(strangers);
            instrumentation.callActivityOnDestroy(strangers);
            TestApp.idle();
            // No StrangerPresenter may remain among ChatRecordManager's listeners.
            for (Object listener : ChatRecordManager.getInstance().getListeners()) {
                assertFalse(listener instanceof StrangerPresenter);
            }
        }
    }
}
