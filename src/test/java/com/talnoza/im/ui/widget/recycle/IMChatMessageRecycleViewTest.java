/*
 * Checks the chat list widget end to end. store writes messages into the chat database on a shared
 * clock that each call moves forward. The tests read the messages back through ChatRecordManager,
 * hand them to the host activity's messageList, and then inspect the laid-out rows: holder
 * classes, time headers and texts. A RecordingListener subclass stands in for the chat screen and
 * logs each callback as a word plus the message id, so a single list comparison checks both which
 * actions arrived and their order.
 */
package com.talnoza.im.ui.widget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.message.holder.ContentMessageViewHolder;
import com.talnoza.im.ui.widget.ChatPopMenu;
import com.talnoza.im.ui.message.holder.BaseMessageViewHolder;
import com.talnoza.im.ui.message.holder.FileMessageViewHolder;
import com.talnoza.im.ui.message.holder.GroupNoticeViewHolder;
import com.talnoza.im.ui.message.holder.ImageMessageHolder;
import com.talnoza.im.ui.message.holder.InviteJoinGroupNoticeHolder;
import com.talnoza.im.ui.message.holder.RedPacketSendOutHolder;
import com.talnoza.im.ui.message.holder.ShareDynamicHolder;
import com.talnoza.im.ui.message.holder.ShareSpaceHolder;
import com.talnoza.im.ui.message.holder.SystemMessageHolder;
import com.talnoza.im.ui.message.holder.TextMessageHolder;
import com.talnoza.im.ui.message.holder.VideoMessageHolder;
import com.talnoza.im.ui.message.holder.VoiceMessageViewHolder;
import com.talnoza.imkit.bean.message.IMAddGroupNoticeBody;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMInviteJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.message.IMShareDynamicBody;
import com.talnoza.imkit.bean.message.IMShareSpaceBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.message.IMSystemMessageBody;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.message.IMVoiceMessageBody;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.db.cache.ChatRecordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat message list: each message type read from the database gets its bubble, with a time
 * header on the first row and wherever the gap to the previous message exceeds five minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatMessageRecycleViewTest {
    /**
     * Id of the user the client logs in as in setUp; every stored message belongs to this user.
     */
    private String owner;
    private static final String PEER = "u-peer";
    /**
     * Fixed start of the clock in epoch milliseconds, so send times, and the ids made from them,
     * are the same on every run.
     */
    private static final long START = 1700000000000L;
    private static final long MINUTE = 60 * 1000L;

    /**
     * Send time of the last stored message. JUnit makes a new instance for each test, so every
     * test's clock starts again at START.
     */
    private long time = START;

    @Before
    public void setUp() {
        owner = ChatTestSupport.startClient().id;
    }

    /**
     * Moves the clock by gap, then files a one-to-one message (type 1) of the given subtype at
     * that time. The id is "m" plus the time, so a gap of zero after an earlier store would reuse
     * an id. A sent body goes from owner to PEER and a received one from PEER to owner. Send
     * status 2 is the value the client tests wait for as stored-as-sent.
     */
    private IMChatMessage store(int subType, IMMessageBody body, long gap) {
        time += gap;
        IMChatMessage message = new IMChatMessage();
        message.setMessageId("m" + time);
        message.setBelongId(owner);
        message.setSendId(body.isSend() ? owner : PEER);
        message.setTargetId(body.isSend() ? PEER : owner);
        message.setType(1);
        message.setSubType(subType);
        message.setSendTime(time);
        message.setSendStatus(2);
        message.setBody(body);
        // The message is written to the database only; the list learns of it by loading, or while
        // open through its own updates, which the last test relies on.
        ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        return message;
    }

    /**
     * Sets the body's direction and returns the same body, so a body can be built and passed into
     * store in one expression.
     */
    private static <T extends IMMessageBody> T send(T body, boolean send) {
        body.setSend(send);
        return body;
    }

    /**
     * Stores one message of each of eleven subtypes and checks the row built for each. The voice
     * message comes 10 minutes after the image and the system message 6 minutes after the space
     * share; every other gap is 1 minute. With row 0 being first, the header flags read true,
     * false, true, six times false, true, false.
     */
    @Test
    public void showsEachMessageTypeFromTheDatabaseWithTimeHeaders() {
        IMTxtMessageBody text = new IMTxtMessageBody();
        text.setText("你好");
        // Gap 0 keeps the first message at START; its header comes from being the first row, not
        // from a gap.
        store(1, send(text, false), 0);
        IMImageMessageBody image = new IMImageMessageBody();
        image.setPreviewImage("img.jpg");
        store(2, send(image, true), MINUTE);
        IMVoiceMessageBody voice = new IMVoiceMessageBody();
        voice.setMediaTime(5);
        store(6, send(voice, false), 10 * MINUTE);
        IMSmallVideoMessageBody video = new IMSmallVideoMessageBody();
        video.setMediaTime(8);
        store(7, send(video, true), MINUTE);
        IMFileMessageBody file = new IMFileMessageBody();
        file.setFileName("report.pdf");
        file.setMediaSize(2048);
        store(10, send(file, false), MINUTE);
        InviteJoinGroupResponse invite = new InviteJoinGroupResponse();
        InviteJoinGroupResponse.Request request = new InviteJoinGroupResponse.Request();
        request.groupName = "户外群";
        request.InviteUserId = PEER;
        invite.setData(request);
        IMInviteJoinGroupMessageBody inviteBody = new IMInviteJoinGroupMessageBody();
        inviteBody.setInviteJoinGroupResponse(invite);
        store(14, send(inviteBody, false), MINUTE);
        MessageRequest.RedEnvelopesSendOutBody packet = new MessageRequest.RedEnvelopesSendOutBody();
        packet.setAmount(8.8f);
        packet.setRemark("恭喜发财");
        IMRedPacketSendOutMessageBody packetBody = new IMRedPacketSendOutMessageBody();
        packetBody.setRedEnvelopesSendOutBody(packet);
        store(17, send(packetBody, true), MINUTE);
        IMShareDynamicBody dynamic = new IMShareDynamicBody();
        dynamic.setText("动态内容");
        store(20, send(dynamic, false), MINUTE);
        IMShareSpaceBody space = new IMShareSpaceBody();
        space.setText("空间内容");
        store(21, send(space, false), MINUTE);
        IMSystemMessageBody system = new IMSystemMessageBody();
        system.setText("系统消息");
        // Six minutes is just over the five-minute rule, so row 9 gets a header again.
        store(4, send(system, false), 6 * MINUTE);
        store(22, send(new IMAddGroupNoticeBody(), false), MINUTE);

        // blockingFirst waits for the first list the query emits; the rows below are expected in
        // the order stored, which is also send-time order.
        List<IMChatMessage> fromDb = ChatRecordManager.getInstance().loadAllChatMessages(owner, PEER, 1).blockingFirst();
        ChatTestSupport.ChatHostActivity host = Robolectric.buildActivity(ChatTestSupport.ChatHostActivity.class).setup().get();
        // Starts from an empty list and adds the whole history in one prependMessages call.
        host.messageList.initMessages(new ArrayList<IMChatMessage>(), owner, PEER, 1);
        host.messageList.prependMessages(fromDb);
        ChatTestSupport.idle();
        // A RecyclerView only makes child views for rows that fit, so an exact 1080 × 8000 size
        // and a layout pass are needed for all eleven rows to be children; getChildAt then indexes
        // rows directly.
        host.messageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        host.messageList.layout(0, 0, 1080, 8000);

        Class<?>[] expected = {TextMessageHolder.class, ImageMessageHolder.class, VoiceMessageViewHolder.class,
                VideoMessageHolder.class, FileMessageViewHolder.class, InviteJoinGroupNoticeHolder.class,
                RedPacketSendOutHolder.class, ShareDynamicHolder.class, ShareSpaceHolder.class,
                SystemMessageHolder.class, GroupNoticeViewHolder.class};
        // One entry per row: true where the time view must be VISIBLE.
        boolean[] header = {true, false, true, false, false, false, false, false, false, true, false};
        assertEquals(expected.length, host.messageList.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            // Every holder is read as a BaseMessageViewHolder, so each row must have the
            // message_txt_time view; the row index goes into each failure message.
            BaseMessageViewHolder holder = (BaseMessageViewHolder) host.messageList.getChildViewHolder(host.messageList.getChildAt(i));
            assertEquals("row " + i, expected[i], holder.getClass());
            View timeView = holder.getItemView().findViewById(R.id.message_txt_time);
            assertEquals("time header of row " + i, header[i], timeView.getVisibility() == View.VISIBLE);
        }
        // Rows 0, 4, 6 and 9 are the text, file, red packet and system messages, and each must
        // show the text its body was given.
        assertEquals("你好", text(host, 0, R.id.message_txt_text));
        assertEquals("report.pdf", text(host, 4, R.id.message_file_name_tv));
        assertEquals("恭喜发财", text(host, 6, R.id.message_red_packet_tv_blessing));
        assertEquals("系统消息", text(host, 9, R.id.message_txt_notice));
    }

    /**
     * Message actions reach the screen's ChatItemListener: a long press on the bubble (the screen
     * opens the message menu), a tap on the failed-send icon (resend) and a tap on the avatar
     * (the sender's card).
     */
    @Test
    public void messageActionsReachTheScreen() {
        IMTxtMessageBody text = new IMTxtMessageBody();
        text.setText("没发出去");
        // store saves this with status 2; it is then changed to 3 and saved again, so the row is
        // built from a failed send and shows the status icon.
        IMChatMessage failed = store(1, send(text, true), 0);
        failed.setSendStatus(3);
        ChatRecordManager.getInstance().saveMessage(failed);
        IMTxtMessageBody reply = new IMTxtMessageBody();
        reply.setText("收到");
        // A received message one minute later becomes row 1; its avatar is the one clicked below.
        IMChatMessage received = store(1, send(reply, false), MINUTE);

        final ChatTestSupport.ChatHostActivity host = Robolectric.buildActivity(ChatTestSupport.ChatHostActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // One-slot array, so the anonymous listener can hand the menu it makes back to the test.
        final ChatPopMenu<?>[] menu = new ChatPopMenu<?>[1];
        host.messageList.setOnChatingItemClickListener(new RecordingListener(calls) {
            @Override
            public boolean onMessageLongClick(ContentMessageViewHolder holder, IMChatMessage message, float x, float y) {
                // super records the "touch" entry; the menu is then built for the pressed message
                // and shown at the press position over its bubble.
                super.onMessageLongClick(holder, message, x, y);
                menu[0] = new ChatPopMenu<>(host, message, null);
                menu[0].showAtPosition(holder.getContentView(), x, y);
                return true;
            }
        });
        // shown is the list the widget is given; the rows come from the database load passed to
        // prependMessages.
        List<IMChatMessage> shown = new ArrayList<>();
        host.messageList.initMessages(shown, owner, PEER, 1);
        host.messageList.prependMessages(ChatRecordManager.getInstance().loadAllChatMessages(owner, PEER, 1).blockingFirst());
        ChatTestSupport.idle();

        View failedRow = host.messageList.getChildAt(0);
        View statusIcon = failedRow.findViewById(R.id.message_iv_status);
        assertEquals(View.VISIBLE, statusIcon.getVisibility());
        // The three actions run in this order, so calls must list resend, touch and card in the
        // same order.
        statusIcon.performClick();
        failedRow.findViewById(R.id.message_rl_content).performLongClick();
        host.messageList.getChildAt(1).findViewById(R.id.message_iv_head).performClick();

        assertEquals(Arrays.asList("resend " + failed.getMessageId(), "touch " + failed.getMessageId(),
                "card " + received.getMessageId()), calls);
        // The long press also opened the menu, which for this text message must offer exactly the
        // two listed entries, in that order.
        assertTrue(menu[0].isShowing());
        RecyclerView items = menu[0].getContentView().findViewById(R.id.rv_pop_menu);
        assertEquals(Arrays.asList("复制", "删除"), shownTexts(items));
    }

    /**
     * The popup's item list has no child views until measured and laid out. measure(0, 0) passes
     * unspecified specs so it takes its natural size, and the 2000 × 200 layout makes a child for
     * each item, whose tv_pop_menu text is read in order.
     */
    private static List<String> shownTexts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_pop_menu)).getText().toString());
        }
        return texts;
    }

    /**
     * A message stored while the list is open appears at its end;
     * a message of another conversation does not.
     */
    @Test
    public void newMessagesOfThisConversationOnlyJoinTheList() {
        ChatTestSupport.ChatHostActivity host = Robolectric.buildActivity(ChatTestSupport.ChatHostActivity.class).setup().get();
        List<IMChatMessage> shown = new ArrayList<>();
        // The list is opened before any message is stored, so both messages below can reach it
        // only as new messages while it is open.
        host.messageList.initMessages(shown, owner, PEER, 1);
        IMTxtMessageBody first = new IMTxtMessageBody();
        first.setText("在吗");
        store(1, send(first, false), 0);
        IMTxtMessageBody elsewhere = new IMTxtMessageBody();
        elsewhere.setText("别的会话");
        IMChatMessage other = store(1, send(elsewhere, false), MINUTE);
        // The second message is re-addressed from a third user to owner and stored again under its
        // own id, which makes it part of another conversation.
        other.setSendId("u-someone-else");
        other.setTargetId(owner);
        other.setMessageId("m-other");
        ChatRecordManager.getInstance().insertOrReplaceMessage(other);
        ChatTestSupport.idle();

        // shown is the list given to initMessages and the widget grows it in place, so its size
        // and the adapter's count must both show only the first text.
        assertEquals(1, shown.size());
        assertEquals("在吗", ((IMTxtMessageBody) shown.get(0).getBody()).getText());
        assertEquals(1, host.messageList.getAdapter().getItemCount());
    }

    /** Records which action reached the screen, and for which message. */
    private static class RecordingListener implements ChatItemListener {
        /**
         * Shared with the test, which compares it against the expected action order.
         */
        private final List<String> calls;

        RecordingListener(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void onHeadClick(ContentMessageViewHolder holder, IMChatMessage message) {
            calls.add("card " + message.getMessageId());
        }

        /**
         * Returns true. The subclass in messageActionsReachTheScreen calls this first, so the
         * entry is recorded before its menu opens.
         */
        @Override
        public boolean onMessageLongClick(ContentMessageViewHolder holder, IMChatMessage message, float x, float y) {
            calls.add("touch " + message.getMessageId());
            return true;
        }

        @Override
        public void onMessageResend(ContentMessageViewHolder holder, IMChatMessage message) {
            calls.add("resend " + message.getMessageId());
        }

        /**
         * Callbacks the tests never trigger do nothing and record nothing.
         */
        @Override
        public void onMessageClickAt(ContentMessageViewHolder holder, IMChatMessage message, int index) {
        }

        @Override
        public boolean onMessageDoubleTap(ContentMessageViewHolder holder, IMChatMessage message) {
            return false;
        }

        @Override
        public void onMessageClick(ContentMessageViewHolder holder, IMChatMessage message) {
        }

        @Override
        public boolean onHeadLongClick(ContentMessageViewHolder holder, IMChatMessage message) {
            return false;
        }
    }

    /**
     * Text of the view with the given id in the row-th child of the list.
     */
    private static String text(ChatTestSupport.ChatHostActivity host, int row, int id) {
        return ((TextView) host.messageList.getChildAt(row).findViewById(id)).getText().toString();
    }
}
