/*
 * Writes messages straight into ChatRecordManager with no login and checks paging, unread counts,
 * replacing, and the reset of stale send states. Each test makes fresh user ids from nanoTime, so
 * rows from other tests in the shared imKit.db never fall into its pages.
 */
package com.talnoza.imkit.db.cache;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.db.StoreTestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.talnoza.imkit.db.StoreTestClient.await;
import static org.junit.Assert.assertEquals;

/**
 * Chat history in IM_CHAT_RECORD_TABLE through ChatRecordManager: stored, paged, counted and fixed up.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordManagerTest {
    private String me;
    private String other;

    @Before
    public void setUp() {
        StoreTestClient.start();
        me = "me" + System.nanoTime();
        other = "other" + System.nanoTime();
    }

    /**
     * Builds message i between me and other. A send time of 1000 + i orders the messages, and the
     * id me-i is unique within the test. Incoming messages are unread, while outgoing ones count
     * as read.
     */
    private IMChatMessage message(int i, boolean incoming, int status) {
        IMChatMessage message = IMChatMessage.obtainTextMessage(other, "other", "", 1, 0, "m" + i, null);
        message.setBelongId(me);
        message.setSendId(incoming ? other : me);
        message.setTargetId(incoming ? me : other);
        message.setSendTime(1000L + i);
        message.setMessageId(me + "-" + i);
        message.setSendStatus(status);
        message.setRead(!incoming);
        return message;
    }

    private static List<String> texts(List<IMChatMessage> page) {
        List<String> texts = new ArrayList<>();
        for (IMChatMessage m : page) {
            texts.add(((IMTxtMessageBody) m.getBody()).getText());
        }
        return texts;
    }

    @Test
    public void historyIsStoredAndPagedBackwardsWithUnreadCount() {
        for (int i = 0; i < 25; i++) {
            ChatRecordManager.getInstance().insertOrReplaceMessage(message(i, i % 2 == 0, 2));
        }
        ChatRecordManager records = ChatRecordManager.getInstance();
        // A cursor of 0 asks for the newest page. Pages come back oldest first, so this page is
        // m15 to m24 of the 25 messages.
        List<IMChatMessage> newest = records.loadMessagePage(me, other, 1, 0, 10).blockingFirst();
        assertEquals(texts(newest).toString(), "[m15, m16, m17, m18, m19, m20, m21, m22, m23, m24]");
        // The sqlId of a page's first row is the cursor for the page before it. Here that gives m5
        // to m14, and then the last five.
        List<IMChatMessage> older = records.loadMessagePage(me, other, 1, newest.get(0).getSqlId(), 10).blockingFirst();
        assertEquals("m5", texts(older).get(0));
        List<IMChatMessage> oldest = records.loadMessagePage(me, other, 1, older.get(0).getSqlId(), 10).blockingFirst();
        assertEquals(texts(oldest).toString(), "[m0, m1, m2, m3, m4]");

        // Messages 0, 2, …, 24 are incoming, so 13 are unread.
        assertEquals(13, records.countUnread(me, other, 1));
        records.markAsRead(me, other, 1);
        // Awaited rather than asserted, because the marking may land after markAsRead returns.
        await("all read", () -> records.countUnread(me, other, 1) == 0);
    }

    @Test
    public void savingAStoredMessageAgainUpdatesItsStatus() {
        IMChatMessage sending = message(1, false, 1);
        // The message id and belongId are the same both times, so the second save replaces the
        // row: one row remains, with status 2.
        ChatRecordManager.getInstance().insertOrReplaceMessage(sending);
        sending.setSendStatus(2);
        ChatRecordManager.getInstance().insertOrReplaceMessage(sending);

        // A limit of 0 returns the whole conversation.
        List<IMChatMessage> all = ChatRecordManager.getInstance().loadMessagePage(me, other, 1, 0, 0).blockingFirst();
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).getSendStatus());
    }

    @Test
    public void staleSendingAndUploadingMessagesTurnFailedAtLogin() {
        int[] statuses = {1, 2, 4, 5};
        for (int i = 0; i < statuses.length; i++) {
            ChatRecordManager.getInstance().insertOrReplaceMessage(message(i, false, statuses[i]));
        }
        // Of the statuses 1, 2, 4 and 5 on outgoing messages, the reset turns 1, 4 and 5 into 3
        // and leaves 2, as the awaited list shows.
        ChatRecordManager.getInstance().resetStaleStates(me);
        await("stale states reset", () -> {
            List<Integer> now = new ArrayList<>();
            for (IMChatMessage m : ChatRecordManager.getInstance().loadMessagePage(me, other, 1, 0, 0).blockingFirst()) {
                now.add(m.getSendStatus());
            }
            return now.toString().equals("[3, 2, 3, 3]");
        });
    }
}
