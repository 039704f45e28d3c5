/*
 * Feeds dynamic and comment pushes to ImClient's notifier as JSON text, as if they were read from
 * the socket, for a user logged in before each test. The stored notices are then read back through
 * DynamicNoticeHelper. A comment push adds an unread notice, and a dynamic push of type 5 removes
 * all notices of its dynamic.
 */
package com.talnoza.imkit.db.dynamic;

import com.google.gson.JsonObject;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.StoreTestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Json;
import standin.State;

import static com.talnoza.imkit.db.StoreTestClient.await;
import static org.junit.Assert.assertEquals;

/**
 * Dynamic and comment notices pushed to the logged-in user (PublishDynamic 1071, PublishComment 1072),
 * taken as the socket reader hands pushes to the client, and stored by DynamicNoticeManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicNoticeTest {
    private State.User me;
    /**
     * Appended to each push id, so two pushes in the same nanosecond still get different ids.
     */
    private int serial;

    @Before
    public void setUp() {
        StoreTestClient.start();
        me = StoreTestClient.newUser("poster");
        StoreTestClient.login(me);
    }

    @After
    public void tearDown() {
        StoreTestClient.logout();
    }

    private void push(int apiId, String from, JsonObject data) {
        // The api name follows the id: 1071 gives a dynamic push and any other id a comment push.
        // The envelope is addressed to me and is not marked as a response.
        JsonObject envelope = Json.obj("api", apiId == 1071 ? "PublishDynamic" : "PublishComment", "apiId", apiId,
                "id", "notice" + System.nanoTime() + (serial++), "from", from, "to", me.id, "time", Json.now(),
                "code", 0, "response", false, "syncMsg", 0, "data", data);
        ImClient.getInstance().getNotifier().onResult(Json.GSON.toJson(envelope));
    }

    private static JsonObject comment(int type, int dynamicId, int replyId, String from, String content) {
        return Json.obj("type", type, "dynamicId", dynamicId, "replyId", replyId, "userId", from, "replyUserId", from,
                "userName", "fan" + from, "photo", "", "content", content, "dynamicPhoto", "", "mediaType", 0);
    }

    @Test
    public void aCommentOnMyDynamicIsStoredAsAnUnreadNoticeUntilRead() {
        push(1072, "20001", comment(1, 77, 701, "20001", "nice"));
        DynamicNoticeHelper notices = DynamicNoticeHelper.getInstance();
        await("notice stored", () -> notices.countUnreadDynamic(me.id) == 1);
        List<DynamicNoticeTable> page = notices.queryPage(me.id, true, 0, 10);
        assertEquals("nice", page.get(0).getContent());
        assertEquals(77, page.get(0).getDynamicId());

        notices.markAllRead(page);
        // Checked at once with no wait, so the unread count has changed by the time markAllRead
        // returns.
        assertEquals(0, notices.countUnreadDynamic(me.id));
        // Marking read keeps the notice stored, since the query with false still returns it.
        assertEquals(1, notices.queryPage(me.id, false, 0, 10).size());
    }

    @Test
    public void aDeletedDynamicTakesItsNoticesAlong() {
        DynamicNoticeHelper notices = DynamicNoticeHelper.getInstance();
        push(1072, "20002", comment(1, 88, 802, "20002", "first"));
        // A notice on another dynamic, 89, which the delete of 88 must leave in place.
        push(1072, "20003", comment(1, 89, 901, "20003", "other dynamic"));
        await("two notices", () -> notices.queryPage(me.id, false, 0, 10).size() == 2);

        push(1071, "20002", Json.obj("type", 5, "dynamicId", 88, "userId", "20002"));
        await("notices of 88 gone", () -> notices.queryPage(me.id, false, 0, 10).size() == 1);
        // Only the notice of 89 is left.
        assertEquals(89, notices.queryPage(me.id, false, 0, 10).get(0).getDynamicId());
    }
}
