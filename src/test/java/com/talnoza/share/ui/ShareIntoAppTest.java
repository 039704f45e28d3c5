/*
 * Checks the two share-sheet items that keep a share inside the app, with the sheet opened with
 * the same parameters SpaceFragment and BaseDynamicListFragment pass. A space sent to a friend
 * goes through the forward screen and a confirm dialog and must arrive at the friend's Peer
 * connection as a shareSpace message. A dynamic shared as one's own opens the publish screen, and
 * publishing must leave the sharer one dynamic that forwards the original. setUp logs out the IM
 * client first, so each test's login belongs to that test.
 */
package com.talnoza.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.IMForwardMessageActivity;
import com.talnoza.kefang.ui.find.SquareSupport;
import com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity;
import com.talnoza.share.ShareCommadModel;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Json;
import standin.State;

/**
 * The share sheet's app items: a space to a friend in chat (好友), a dynamic published as one's own
 * dynamic (动态); the sheet opened with the parameters SpaceFragment and BaseDynamicListFragment pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {
    /**
     * Two users made friends by SquareSupport.twoFriends; the sharer signs in and shares, and the
     * friend receives or owns the original.
     */
    private State.User sharer, friend;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // the app's IM client connects at every start (MainApplication), so a test before this one
        // may have left a connection without a user: closed first, so that the login is this test's
        ImClient.getInstance().logout();
        // Blocks until an empty task submitted to the default pool after the logout has run, so
        // the test goes on only after that pool has reached it.
        ThreadPoolManager.getDefaultPool().getExecutor().submit(() -> { }).get();
        State.User[] users = SquareSupport.twoFriends("Sam", "Tia");
        sharer = users[0];
        friend = users[1];
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    /** The sheet opened from {@code opener}, its item with this label tapped. */
    private static void tapSheetItem(Activity opener, String label) {
        ShareActivity sheet = TestApp.started(opener, ShareActivity.class);
        RecyclerView items = sheet.findViewById(R.id.rcv_share);
        SquareSupport.awaitRow(items, label);
        SquareSupport.tapItem(items, label);
    }

    @Test
    public void spaceGoesToAFriendInChat() {
        // The friend's Peer connection is opened before the sharer logs in, so the message can be
        // caught, and try-with-resources closes it even when an assertion fails.
        try (Peer peer = StandIn.peer(friend)) {
            SquareSupport.login(sharer);
            Activity space = Robolectric.buildActivity(Activity.class).setup().get();
            // as SpaceFragment.shareSpace opens it for the user's own space
            ShareCommadModel command = new ShareCommadModel();
            command.setContent(sharer.id);
            command.setTargetType(2);
            command.setImageList(new ArrayList<>(Arrays.asList("thumbmd5.jpg")));
            // The share text is the app's space_share_tips string, which the message body must
            // carry as its text.
            command.setUrl(space.getString(R.string.space_share_tips));
            command.setDesc(sharer.id);
            command.setThumbData(new byte[]{1, 2});
            command.setImageData(new byte[]{3});
            ShareActivity.startWithParams(space, command);
            tapSheetItem(space, "好友");

            IMForwardMessageActivity forward = TestApp.started(space, IMForwardMessageActivity.class);
            SquareSupport.awaitRow(forward.findViewById(R.id.rcv_content), "Tia")
                    .findViewById(R.id.content_root).performClick();
            TestApp.idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // Forwarding happens only after the confirm dialog's 转发 button is tapped.
            TestApp.click(TestApp.textView(confirm.getWindow().getDecorView(), "转发"));

            // the friend gets the space as a shareSpace message
            JsonObject message = peer.await(e -> Json.integer(e, 0, "apiId") == 1003
                    && "shareSpace".equals(Json.str(Json.obj(e, "data"), "subType")));
            JsonObject body = Json.obj(Json.obj(message, "data"), "body");
            // The body carries the sharer's id, the share text and the first image name, exactly
            // as put into the command.
            assertEquals(sharer.id, Json.str(body, "id"));
            assertEquals("来看看我的空间", Json.str(body, "text"));
            assertEquals("thumbmd5.jpg", Json.str(body, "img"));
        }
    }

    @Test
    public void dynamicIsPublishedAsADynamic() {
        int dynamicId = SquareSupport.postDynamicWithPictures(friend, "湖边的日落", 1);
        // The picture's small-image name is read from the first dynamic's content JSON, so the
        // share refers to the picture as the server stored it.
        String picture = JsonParser.parseString(SquareSupport.dynamicsOf(friend).get(0).get("content").getAsString())
                .getAsJsonObject().getAsJsonArray("imageList").get(0).getAsJsonObject().get("smallImage").getAsString();
        SquareSupport.login(sharer);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // as BaseDynamicListFragment.showShareDialog opens it for a friend's dynamic with a picture
        List<String> images = Arrays.asList(picture);
        ShareActivity.start(list, sharer.id, dynamicId, "湖边的日落", images, "", friend.id, 1, 0);
        tapSheetItem(list, "动态");

        // the publish screen shows the shared dynamic; 发布 posts it as a forward of that dynamic
        PublishDynamicActivity publish = TestApp.started(list, PublishDynamicActivity.class);
        TextView summary = publish.findViewById(R.id.tv_share_summary);
        assertEquals("湖边的日落", summary.getText().toString());
        TestApp.click(publish, R.id.right_layout);
        // Waiting for exactly one dynamic relies on the sharer having posted none before.
        Sandbox.await("the shared dynamic published", () -> SquareSupport.dynamicsOf(sharer).size() == 1);
        JsonObject mine = SquareSupport.dynamicsOf(sharer).get(0);
        // The published dynamic must point back to the original through forwardId and carry its
        // text in its content.
        assertEquals(String.valueOf(dynamicId), mine.get("forwardId").getAsString());
        assertTrue(mine.get("content").getAsString().contains("湖边的日落"));
    }
}
