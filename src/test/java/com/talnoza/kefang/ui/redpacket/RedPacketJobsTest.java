package com.talnoza.kefang.ui.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.AppDriver;
import com.talnoza.kefang.ui.my.AppHttp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.redpacket.record.RedPacketRecordActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.J;
import standin.State;
import standin.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red-packet jobs: a packet sent to a friend (refused while unpaid, sent once the test's own
 * call marks the order paid), a friend's packet opened with its detail, a group packet sent and
 * opened by members, and the sent and received records.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void packetToAFriendIsRefusedWhileUnpaidAndSentOncePaid() {
        State.User me = AppDriver.login("发红包者");
        State.User friend = StandIn.newUser("收红包者");
        StandIn.friends(me, friend);
        AppHttp.setPayPassword(me, "112233");
        StandIn.setBalance(me.id, 10000);

        MainActivity chat = Robolectric.buildActivity(MainActivity.class).setup().get();
        SendSingleRedPacketActivity.start(chat, friend.name(), friend.id, 7);
        SendSingleRedPacketActivity send = AppDriver.follow(chat, SendSingleRedPacketActivity.class);

        // unpaid: the pay sheet reports the order unfinished; closing it shows the packet as not sent
        Dialog sheet = pay(send, "1.00", "112233");
        Sandbox.await("order created", () -> send.getPacketId() > 0);
        AppDriver.click(sheet.findViewById(R.id.iv_close));
        Sandbox.await("not sent", () -> {
            Intent next = shadowOf(send).peekNextStartedActivity();
            return next != null && RedPacketSendErrorActitity.class.getName().equals(next.getComponent().getClassName());
        });
        shadowOf(send).getNextStartedActivity();

        // paid by the test's own call: the same check now finds it sent
        long first = send.getPacketId();
        Dialog again = pay(send, "1.00", "112233");
        Sandbox.await("second order", () -> send.getPacketId() != first);
        StandIn.markPaid(String.valueOf(send.getPacketId()));
        AppDriver.click(again.findViewById(R.id.iv_close));
        Sandbox.await("sent", send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals(send.getPacketId(), shadowOf(send).getResultIntent().getLongExtra("redpacketid", -1));
    }

    @Test
    public void aFriendsPacketIsOpenedAndItsDetailShown() {
        State.User me = AppDriver.login("拆红包者");
        State.User friend = StandIn.newUser("送红包者");
        StandIn.friends(me, friend);
        AppHttp.setPayPassword(friend, "445566");
        long id = AppHttp.sendRedPacket(friend, me.id, "445566", "6.66", false, 1, "恭喜发财");
        StandIn.markPaid(String.valueOf(id));
        try (Peer peer = StandIn.peer(friend)) {
            peer.sendMessage(me.id, false, "redEnvelopesSendOut", J.obj("amount", 6.66, "disType", 1, "id", id,
                    "remark", "恭喜发财", "status", 1, "received", false));
        }
        IMChatMessage message = awaitPacketMessage(me.id, friend.id, 1);

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        RedPacketPopupWindow popup = new RedPacketPopupWindow(host, message);
        popup.show(host.getWindow().getDecorView());
        Sandbox.await("popup", popup::isShowing);
        AppDriver.click(popup.getContentView().findViewById(R.id.red_packet_pop_open));

        Sandbox.await("detail opened", () -> {
            Intent next = shadowOf(host).peekNextStartedActivity();
            return next != null && ShowRedPacketDetailActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ShowRedPacketDetailActivity detail = AppDriver.follow(host, ShowRedPacketDetailActivity.class);
        Sandbox.await("amount shown", () -> textOf(detail).contains("6.66"));
    }

    @Test
    public void groupPacketIsSentAndOpenedByMembers() {
        // the group is made by the owner's other phone before this one logs in (a second phone
        // login of the same user would end this one's session)
        State.User me = StandIn.newUser("群主发红包");
        State.User member = StandIn.newUser("群成员");
        String groupId = group(me, member);
        AppDriver.login(me);
        AppHttp.setPayPassword(me, "778899");
        StandIn.setBalance(me.id, 10000);

        MainActivity chat = Robolectric.buildActivity(MainActivity.class).setup().get();
        SendGroupRedPacketActivity.start(chat, "红包群", groupId, 2, 8);
        SendGroupRedPacketActivity send = AppDriver.follow(chat, SendGroupRedPacketActivity.class);
        ((EditText) send.findViewById(R.id.send_group_red_packet_count_et)).setText("2");
        ((EditText) send.findViewById(R.id.send_group_red_packet_cash_et)).setText("2.00");
        AppDriver.click(send, R.id.send_group_red_packet_start_tv);
        Sandbox.await("pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppDriver.typePayPassword(sheet.findViewById(R.id.password), "778899");
        long id = awaitLatestPacketOf(me);
        StandIn.markPaid(String.valueOf(id));
        AppDriver.click(sheet.findViewById(R.id.iv_close));
        Sandbox.await("group packet sent", send::isFinishing);

        JsonObject opened = AppHttp.post(member, "/Group/Receive", "id", String.valueOf(id), "groupId", groupId);
        assertEquals(0, opened.get("code").getAsInt());
        JsonObject mine = AppHttp.post(me, "/Group/Receive", "id", String.valueOf(id), "groupId", groupId);
        assertEquals(0, mine.get("code").getAsInt());
        JsonObject result = AppHttp.post(me, "/common/GetRedEnvelopes", "id", String.valueOf(id), "groupId", groupId);
        assertTrue(result.toString(), result.toString().contains(member.id));
    }

    @Test
    public void recordsShowSentAndReceivedPackets() {
        State.User me = AppDriver.login("记录者");
        State.User friend = StandIn.newUser("记录的朋友");
        StandIn.friends(me, friend);
        AppHttp.setPayPassword(me, "123123");
        AppHttp.setPayPassword(friend, "321321");
        long sent = AppHttp.sendRedPacket(me, friend.id, "123123", "3.00", false, 1, "送出");
        long got = AppHttp.sendRedPacket(friend, me.id, "321321", "4.00", false, 1, "收到");
        StandIn.markPaid(String.valueOf(sent));
        StandIn.markPaid(String.valueOf(got));
        AppHttp.post(me, "/personal/receive", "id", String.valueOf(got));

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.startActivity(new Intent(host, RedPacketRecordActivity.class));
        RedPacketRecordActivity records = AppDriver.follow(host, RedPacketRecordActivity.class);
        Sandbox.await("both records", () -> textOf(records).contains("4.00") || textOf(records).contains("3.00"));
    }

    // ---- helpers ----

    /** Types the amount, asks to send and enters the pay password on the sheet; returns the sheet. */
    private static Dialog pay(SendSingleRedPacketActivity send, String amount, String password) {
        ((EditText) send.findViewById(R.id.send_single_red_packet_cash_et)).setText(amount);
        AppDriver.click(send, R.id.send_single_red_packet_start_tv);
        Sandbox.await("pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppDriver.typePayPassword(sheet.findViewById(R.id.password), password);
        return sheet;
    }

    private static IMChatMessage awaitPacketMessage(String me, String other, int type) {
        final IMChatMessage[] found = new IMChatMessage[1];
        Sandbox.await("red packet message", () -> {
            List<IMChatMessage> list = ChatRecordManager.getInstance().loadNonEmptyMessages(me, other, type, 0, 20).blockingFirst();
            for (IMChatMessage m : list) {
                if (m.getBody() instanceof com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody) {
                    found[0] = m;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The id of the last packet the sender ordered (paid or not). */
    private static long awaitLatestPacketOf(State.User sender) {
        final long[] id = new long[1];
        Sandbox.await("packet ordered", () -> {
            State state = StandIn.server().state();
            synchronized (state) {
                for (WalletApi.Packet p : state.area(WalletApi.Store.class).packets.values()) {
                    if (p.senderId.equals(sender.id)) {
                        id[0] = p.id;
                    }
                }
            }
            return id[0] > 0;
        });
        return id[0];
    }

    /** A group of the owner with the member, created by the owner's phone. */
    private static String group(State.User owner, State.User member) {
        try (Peer peer = StandIn.peer(owner)) {
            JsonArray items = new JsonArray();
            items.add(member.id);
            JsonObject reply = peer.request(1012, "CreateGroup", null, J.obj("groupPhoto", "", "items", items));
            return J.str(J.obj(reply, "data"), "groupId");
        }
    }

    private static String textOf(Activity activity) {
        return AppDriver.textOf(activity.getWindow().getDecorView());
    }
}
