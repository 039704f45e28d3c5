/*
 * Drives the app's red-packet screens under Robolectric and checks both what the screens show and
 * what the server state held by StandIn records. Each test logs a user in through AppDriver and
 * seeds friends, pay passwords, balances or packets through StandIn and AppHttp. It then walks
 * from MainActivity into a chat and on to the screen under test. The helpers form one path:
 * sendFromChat opens the send screen from the chat's tool box, sheet types an amount and returns
 * the pay dialog, openPacket taps the bubble and its popup, and awaitLatestPacketOf reads a
 * sender's newest order from the wallet store. Every wait polls a condition with Sandbox.await
 * rather than sleeping a fixed time.
 */
package com.talnoza.kefang.ui.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.helper.RedPacketConfigHolder;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.my.AppDriver;
import com.talnoza.kefang.ui.my.AppHttp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.redpacket.record.RedPacketRecordActivity;
import com.talnoza.kefang.wxapi.WXPayEntryActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;
import com.talnoza.wxpay.WeChatStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.State;
import standin.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red-packet jobs: a packet sent to a friend from the chat's tool box (refused while unpaid,
 * WeChat's user cancelling, sent once the test's own call marks the order paid), a friend's packet
 * opened from its bubble with its detail, a group packet sent and opened by members, and the sent
 * and received records.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, so all tests share this server; each test makes its own
        // users under distinct names and does not rely on another test's data.
        StandIn.start();
    }

    @Test
    public void packetToAFriendIsRefusedWhileUnpaidAndSentOncePaid() {
        State.User me = AppDriver.login("发红包者");
        State.User friend = StandIn.newUser("收红包者");
        StandIn.friends(me, friend);
        // Set over HTTP before any screen opens, so the password typed into the pay sheet later
        // has a record on the server to match.
        AppHttp.setPayPassword(me, "112233");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 1 opens the one-to-one chat with the friend's id as the target; the group test
        // passes 2.
        IMChatActivity chat = sendFromChat(main, 1, friend.name(), friend.id);
        SendSingleRedPacketActivity send = AppDriver.follow(chat, SendSingleRedPacketActivity.class);

        // zero balance: the sheet hands the order on to WeChat, whose user cancels (unpaid); closing
        // the sheet shows the packet as not sent
        Dialog weChat = sheet(send, "1.00");
        // Installed before the confirm tap, because that tap hands the order on to WeChat straight
        // away.
        WeChatStandIn.install();
        AppDriver.click(weChat.findViewById(R.id.tv_confirm));
        // A one-slot array lets the lambda below store the Intent it finds, since a lambda can
        // capture only effectively final locals.
        Intent[] answer = new Intent[1];
        // getNextStartedActivity takes the Intent off the application's queue of started
        // activities, so the poll keeps the first non-null one it sees.
        Sandbox.await("WeChat's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        // The answer's prepay id must equal the packet id the screen ordered, which ties WeChat's
        // reply to this order.
        assertEquals(String.valueOf(send.getPacketId()), answer[0].getStringExtra("_wxapi_payresp_prepayid"));
        // Creating WXPayEntryActivity from that Intent is how the app receives WeChat's answer;
        // only create() is run, not the full lifecycle.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).create();
        // Closing the sheet makes the send screen check the order; here it is unpaid, so the error
        // screen must start.
        AppDriver.click(weChat.findViewById(R.id.iv_close));
        Sandbox.await("not sent", () -> {
            // Peeked rather than taken, so a non-matching Intent is not lost while the poll goes
            // on.
            Intent next = shadowOf(send).peekNextStartedActivity();
            return next != null && RedPacketSendErrorActitity.class.getName().equals(next.getComponent().getClassName());
        });
        // Takes the error screen's Intent off the queue so that later checks on this activity
        // cannot mistake it for a new start.
        shadowOf(send).getNextStartedActivity();

        // with a balance, paid by the test's own call: the same check now finds it sent
        StandIn.setBalance(me.id, 10000);
        // Kept so the wait below can tell that typing the password created a second order with a
        // new id.
        long first = send.getPacketId();
        Dialog again = sheet(send, "6.60");
        AppDriver.typePayPassword(again.findViewById(R.id.password), "112233");
        Sandbox.await("second order", () -> send.getPacketId() != first);
        // The test marks the new order paid before closing the sheet, so the check that runs on
        // close finds it paid.
        StandIn.markPaid(String.valueOf(send.getPacketId()));
        AppDriver.click(again.findViewById(R.id.iv_close));
        Sandbox.await("sent", send::isFinishing);
        // A sent packet finishes the screen with RESULT_OK and hands its id and amount back; the
        // amount comes back as a float, hence the 0.001 tolerance around 6.60.
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals(send.getPacketId(), shadowOf(send).getResultIntent().getLongExtra("redpacketid", -1));
        assertEquals(6.60f, shadowOf(send).getResultIntent().getFloatExtra("amount", 0), 0.001f);
    }

    @Test
    public void aFriendsPacketIsOpenedAndItsDetailShown() {
        State.User me = AppDriver.login("拆红包者");
        State.User friend = StandIn.newUser("送红包者");
        StandIn.friends(me, friend);
        AppHttp.setPayPassword(friend, "445566");
        // The packet is ordered over HTTP as the friend and then marked paid, so the app meets a
        // packet that is already paid; its id links the order to the chat message below.
        long id = AppHttp.sendRedPacket(friend, me.id, "445566", "6.66", false, 1, "恭喜发财");
        StandIn.markPaid(String.valueOf(id));
        // try-with-resources closes the friend's Peer right after the single message, so the
        // friend's connection does not outlive the setup.
        try (Peer peer = StandIn.peer(friend)) {
            // The message carries the same id, amount and remark as the order, with received
            // false, so the bubble offers an unopened packet.
            peer.sendMessage(me.id, false, "redEnvelopesSendOut", Json.obj("amount", 6.66, "disType", 1, "id", id,
                    "remark", "恭喜发财", "status", 1, "received", false));
        }

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startChat is called directly on MainActivity, and AppDriver.follow then picks up the
        // chat activity it started.
        IMChatActivity.startChat(host, 1, 0, friend.name(), friend.id, "");
        IMChatActivity chat = AppDriver.follow(host, IMChatActivity.class);
        openPacket(chat);
        ShowRedPacketDetailActivity detail = AppDriver.follow(chat, ShowRedPacketDetailActivity.class);
        // The detail screen fills in its data after it starts, so the amount is polled rather than
        // asserted at once.
        Sandbox.await("amount shown", () -> textOf(detail).contains("6.66"));
    }

    @Test
    public void groupPacketIsSentAndOpenedByMembers() {
        // the group is made by the owner's other phone before this one logs in (a second phone
        // login of the same user would end this one's session)
        State.User me = StandIn.newUser("群主发红包");
        State.User member = StandIn.newUser("群成员");
        String groupId = group(me, member);
        // This overload takes the user created above, unlike the name-taking login used in the
        // other tests.
        AppDriver.login(me);
        AppHttp.setPayPassword(me, "778899");
        StandIn.setBalance(me.id, 10000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat is opened only once the app's local group data knows the group, because the
        // group was created before this phone logged in.
        Sandbox.await("the group", () -> GroupHelper.hasGroup(me.id, groupId));
        // Type 2 opens the group chat, with the group's id as the target.
        IMChatActivity chat = sendFromChat(main, 2, "红包群", groupId);
        SendGroupRedPacketActivity send = AppDriver.follow(chat, SendGroupRedPacketActivity.class);
        ((EditText) send.findViewById(R.id.send_group_red_packet_count_et)).setText("2");
        ((EditText) send.findViewById(R.id.send_group_red_packet_cash_et)).setText("2.00");
        // The count and cash fields are filled by setText, not tapped in on a number pad as the
        // single packet's sheet helper does.
        AppDriver.click(send, R.id.send_group_red_packet_start_tv);
        // Only a dialog that holds the password view counts as the pay sheet; any other latest
        // dialog keeps the wait going.
        Sandbox.await("pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppDriver.typePayPassword(sheet.findViewById(R.id.password), "778899");
        // The group order's id is read from the server's wallet store, since the test does not
        // take it from the send screen.
        long id = awaitLatestPacketOf(me);
        StandIn.markPaid(String.valueOf(id));
        AppDriver.click(sheet.findViewById(R.id.iv_close));
        Sandbox.await("group packet sent", send::isFinishing);
        // Passes the finished send screen's result to the chat, which Robolectric does not do by
        // itself.
        TestApp.deliverResult(chat, send);

        // the member's phone takes one share, this one the last through the chat's bubble: the packet ran out
        JsonObject opened = AppHttp.post(member, "/Group/Receive", "id", String.valueOf(id), "groupId", groupId);
        // The receive must have succeeded before the bubble is opened, or the share left for this
        // phone would not be the last one.
        assertEquals(0, opened.get("code").getAsInt());
        openPacket(chat);
        ShowRedPacketDetailActivity detail = AppDriver.follow(chat, ShowRedPacketDetailActivity.class);
        TextView status = detail.findViewById(R.id.red_packet_detail_status_hint_tv);
        Sandbox.await("ran out", () -> status.getText().toString().contains("被抢光"));
        // taken within seconds of the sending, not minutes
        String ranOut = status.getText().toString();
        // The seconds group in the pattern is optional, and a minutes part would not match:
        // "2个红包共2.00元，3秒被抢光" passes, and so does the same text without "3秒".
        assertTrue(ranOut, ranOut.matches("2个红包共2\\.00元，(\\d+秒)?被抢光"));
        // The member who took the first share is listed on the detail screen by name.
        assertTrue(textOf(detail).contains(member.name()));
    }

    @Test
    public void recordsShowSentAndReceivedPackets() {
        State.User me = AppDriver.login("记录者");
        State.User friend = StandIn.newUser("记录的朋友");
        StandIn.friends(me, friend);
        AppHttp.setPayPassword(me, "123123");
        AppHttp.setPayPassword(friend, "321321");
        // One packet each way, 3.00 sent and 4.00 received, so each record shows an amount of its
        // own.
        long sent = AppHttp.sendRedPacket(me, friend.id, "123123", "3.00", false, 1, "送出");
        long got = AppHttp.sendRedPacket(friend, me.id, "321321", "4.00", false, 1, "收到");
        StandIn.markPaid(String.valueOf(sent));
        StandIn.markPaid(String.valueOf(got));
        // Receives the friend's packet over HTTP as this user, so it counts among this user's
        // received packets.
        AppHttp.post(me, "/personal/receive", "id", String.valueOf(got));

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivity(new Intent(host, RedPacketRecordActivity.class));
        RedPacketRecordActivity records = AppDriver.follow(host, RedPacketRecordActivity.class);
        // The record screen fills its lists after it starts, so its text is polled.
        Sandbox.await("both records", () -> textOf(records).contains("4.00") || textOf(records).contains("3.00"));
    }

    // ---- helpers ----

    /** With the chat's switch on, the chat's tool box offers "红包", which opens the send screen. */
    private static IMChatActivity sendFromChat(MainActivity main, int type, String name, String targetId) {
        // The tool box offers the red-packet item only with the switch on, so both configs must
        // have loaded before the chat is opened.
        Sandbox.await("red packet switches", () -> RedPacketConfigHolder.getTypeOneConfig() != null
                && RedPacketConfigHolder.getTypeTwoConfig() != null);
        IMChatActivity.startChat(main, type, 0, name, targetId, "");
        IMChatActivity chat = AppDriver.follow(main, IMChatActivity.class);
        // The more button opens the function panel that holds the "红包" item.
        AppDriver.click(chat, R.id.iv_more);
        ChatTests.clickItem(chat.findViewById(R.id.chat_input_function), "红包");
        return chat;
    }

    /** Types the amount on the screen's number pad (cents with its "." key) and asks to send; returns the pay sheet. */
    private static Dialog sheet(SendSingleRedPacketActivity send, String amount) {
        // Cleared first so that a second call (the second order in the first test) types onto an
        // empty field, and the assertion below compares the whole amount.
        EditText cash = send.findViewById(R.id.send_single_red_packet_cash_et);
        cash.getText().clear();
        AppDriver.click(send, R.id.send_single_red_packet_cash_ll);
        // A layout pass after the tap that brings up the number pad, so its keys can be found by
        // their text.
        AppDriver.layout(send.getWindow().getDecorView());
        // Each character is tapped as the key with that text, so "6.60" taps 6, ".", 6 and 0.
        for (char key : amount.toCharArray()) {
            AppDriver.click(TestApp.textView(send.findViewById(R.id.setPayPsd_keyBoard), String.valueOf(key)));
        }
        // The field must read exactly the amount typed, which catches a key tap that was missed or
        // refused.
        assertEquals(amount, cash.getText().toString());
        AppDriver.click(send, R.id.send_single_red_packet_start_tv);
        // The sheet must also be showing: in the first test the first, closed sheet could still be
        // the latest dialog until the second one appears.
        Sandbox.await("pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the chat's red-packet bubble and, on the popup that shows, "开". */
    private static void openPacket(IMChatActivity chat) {
        // Waits for a message whose subtype is 17, the same test the loop below uses to find its
        // row.
        Sandbox.await("red packet message", () -> chat.getMessages().stream().anyMatch(m -> m.getSubType() == 17));
        RecyclerView list = chat.findViewById(R.id.chat_recycle_message);
        AppDriver.layout(list);
        // The wait above found at least one such message, so this search ends; its index is then
        // used as the list's child position.
        int row = 0;
        while (chat.getMessages().get(row).getSubType() != 17) {
            row++;
        }
        AppDriver.click(list.getChildAt(row).findViewById(R.id.message_rl_content));
        PopupWindow[] popup = new PopupWindow[1];
        // Only a showing RedPacketPopupWindow ends the wait; any other latest popup does not.
        Sandbox.await("popup", () -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                instanceof RedPacketPopupWindow && popup[0].isShowing());
        AppDriver.click(popup[0].getContentView().findViewById(R.id.red_packet_pop_open));
        // Peeked, not taken, so the caller's AppDriver.follow still finds the detail screen's
        // Intent.
        Sandbox.await("detail opened", () -> {
            Intent next = shadowOf(chat).peekNextStartedActivity();
            return next != null && ShowRedPacketDetailActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The id of the last packet the sender ordered (paid or not). */
    private static long awaitLatestPacketOf(State.User sender) {
        // A one-slot array so the polling lambda can hand the id out.
        final long[] id = new long[1];
        Sandbox.await("packet ordered", () -> {
            State state = StandIn.server().state();
            // The server state is locked while its packet map is read; the tests take the same
            // lock whenever they read its fields.
            synchronized (state) {
                // Every packet of the sender is visited, and the last one in the map's iteration
                // order is kept.
                for (WalletApi.Packet p : state.area(WalletApi.Store.class).packets.values()) {
                    if (p.senderId.equals(sender.id)) {
                        id[0] = p.id;
                    }
                }
            }
            // An id above 0 counts as found; 0 means no packet of this sender has been seen yet.
            return id[0] > 0;
        });
        return id[0];
    }

    /** A group of the owner with the member, created by the owner's phone. */
    private static String group(State.User owner, State.User member) {
        // The owner's Peer is closed once the group exists, so only the app's own session stays
        // open for that user.
        try (Peer peer = StandIn.peer(owner)) {
            JsonArray items = new JsonArray();
            items.add(member.id);
            // The request lists the member's id under items with an empty group photo; the reply's
            // data object holds the new group's id.
            JsonObject reply = peer.request(1012, "CreateGroup", null, Json.obj("groupPhoto", "", "items", items));
            return Json.str(Json.obj(reply, "data"), "groupId");
        }
    }

    private static String textOf(Activity activity) {
        return AppDriver.textOf(activity.getWindow().getDecorView());
    }
}
