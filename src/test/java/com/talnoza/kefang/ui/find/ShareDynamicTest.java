/*
 * Shares a friend's one-picture post into a chat with that friend. The sharer taps share on the
 * attention list, which starts ShareActivity. Choosing 好友 there starts the forward screen.
 * Choosing the friend's contact raises a confirmation dialog, and its 转发 sends the share. A peer
 * session for the friend must receive a message with apiId 1003 and subType shareDyn, whose body
 * carries the post's id as a string and its text.
 */
package com.talnoza.kefang.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMForwardMessageActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.share.ui.ShareActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: share a friend's dynamic into a chat with that friend, from the list's share button. */
@RunWith(RobolectricTestRunner.class)
public class ShareDynamicTest extends SquareSupport {
    @Test
    public void shareIntoChat() {
        State.User[] users = SquareSupport.twoFriends("Xan", "Yul");
        State.User sharer = users[0], friend = users[1];
        int dynamicId = SquareSupport.postDynamicWithPictures(friend, "周末的集市", 1);

        // The peer is opened before the sharer logs in and stays open across the whole flow, so it
        // is listening when the share is sent.
        try (Peer peer = StandIn.peer(friend)) {
            SquareSupport.login(sharer);
            ActivityController<MainActivity> main = SquareSupport.openSquare();
            RecyclerView list = SquareSupport.openAttention(main.get());
            SquareSupport.awaitRow(list, "周末的集市").findViewById(R.id.dynamic_txt_share_num).performClick();
            idle();

            // the share sheet: 好友
            Intent toSheet = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), toSheet.getComponent().getClassName());
            ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, toSheet).setup().get();
            RecyclerView items = sheet.findViewById(R.id.rcv_share);
            // awaitRow waits until the 好友 item is bound before tapItem clicks it.
            SquareSupport.awaitRow(items, "好友");
            SquareSupport.tapItem(items, "好友");

            // the forward screen: the friend, then 转发
            Intent toForward = started(main.get(), sheet);
            assertEquals(IMForwardMessageActivity.class.getName(), toForward.getComponent().getClassName());
            IMForwardMessageActivity forward = Robolectric.buildActivity(IMForwardMessageActivity.class, toForward)
                    .setup().get();
            RecyclerView contacts = forward.findViewById(R.id.rcv_content);
            SquareSupport.awaitRow(contacts, "Yul").findViewById(R.id.content_root).performClick();
            idle();
            // The latest dialog is the confirmation raised by the contact click. 转发 is clicked
            // inside its window.
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertNotNull("the forward confirmation", confirm);
            SquareSupport.textView(confirm.getWindow().getDecorView(), "转发").performClick();
            idle();

            // the friend gets the dynamic as a shareDyn message
            JsonObject message = peer.await(e -> Json.integer(e, 0, "apiId") == 1003
                    && "shareDyn".equals(Json.str(Json.obj(e, "data"), "subType")));
            JsonObject body = Json.obj(Json.obj(message, "data"), "body");
            // The body carries the dynamic id as a string, so the int id is converted before
            // comparing.
            assertEquals(String.valueOf(dynamicId), Json.str(body, "id"));
            assertEquals("周末的集市", Json.str(body, "text"));
        }
    }

    /** The screen the share sheet opened (it starts it from the screen before it, or itself). */
    private static Intent started(Activity before, Activity sheet) {
        Intent i = shadowOf(before).getNextStartedActivity();
        if (i == null) i = shadowOf(sheet).getNextStartedActivity();
        assertNotNull("a screen started by the share sheet", i);
        return i;
    }
}
