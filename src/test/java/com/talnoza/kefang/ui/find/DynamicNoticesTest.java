/*
 * Drives the app under Robolectric through the notices on a dynamic. In the first case, a second
 * user's Peer connection sends a praise and a comment. The author's main screen is then checked
 * for the dot on the square tab, the dot clearing, the new-notice banner and the rows of the
 * notice screen. The second case runs the other way: the friend replies from the hot list through
 * the app's own input, while the author's Peer waits for the pushed notice. Users, login and list
 * lookups come from SquareSupport, and Sandbox.await polls until each asynchronous step has
 * landed.
 */
package com.talnoza.kefang.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.list.NewDynamicView;
import com.talnoza.kefang.ui.find.dynamic.notify.DynamicNotifyActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.Json;
import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the other user likes and comments on a dynamic; the author gets the notices, sees the dot
 * on the square tab, and reads them on the notice screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicNoticesTest extends SquareSupport {
    @Test
    public void noticesAndSquareDot() {
        State.User[] users = SquareSupport.twoFriends("Oli", "Pam");
        State.User author = users[0], friend = users[1];
        int dynamicId = SquareSupport.postDynamic(author, "第一次做蛋糕");

        SquareSupport.login(author);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        // Waits for the posted dynamic, so the attention list has finished its first load before
        // the square tab is left.
        SquareSupport.awaitRow(list, "第一次做蛋糕");
        main.get().findViewById(R.id.tab_message).performClick();
        idle();
        // The message tab puts the square out of view, and the dot must start hidden here, so the
        // VISIBLE check later can only come from the two notices.
        View dot = main.get().findViewById(R.id.v_square_dot);
        assertEquals(View.GONE, dot.getVisibility());

        // Both notices go out on this peer's connection, which try-with-resources closes once they
        // are sent; the dot is awaited only after that.
        try (Peer peer = StandIn.peer(friend)) {
            // Sends one call with 1 and no text, then one with 0 and a text; the notice screen
            // later looks for a praise row and for a row with this comment text.
            SquareSupport.replyAndNotify(peer, friend, dynamicId, 1, "");
            SquareSupport.replyAndNotify(peer, friend, dynamicId, 0, "看起来很好吃");
        }
        await("the dot on the square tab", () -> dot.getVisibility() == View.VISIBLE);

        // Going back to the square and its attention list is what must clear the dot; the banner
        // shows up in the same list found earlier.
        main.get().findViewById(R.id.tab_square).performClick();
        idle();
        SquareSupport.openAttention(main.get());
        await("the dot cleared", () -> dot.getVisibility() == View.GONE);
        await("the new-notice banner", () -> !SquareSupport.views(list, NewDynamicView.class).isEmpty());
        // Taps the first banner, which starts the notice screen for a result.
        SquareSupport.views(list, NewDynamicView.class).get(0).performClick();
        idle();
        // Robolectric only records the started intent, so the notice activity is built from that
        // intent by hand below.
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertNotNull("notice screen started", started);
        DynamicNotifyActivity notices = Robolectric.buildActivity(DynamicNotifyActivity.class, started.intent)
                .setup().get();
        RecyclerView noticeList = notices.findViewById(R.id.dynamicNotify_recycler);
        View comment = SquareSupport.awaitRow(noticeList, "看起来很好吃");
        assertNotNull(SquareSupport.textView(comment, "Pam"));
        // The praise row has no text of its own, so it is found by a visible praise icon in a row
        // that also names Pam; layout runs on each poll so newly bound rows become children.
        await("the praise notice", () -> {
            SquareSupport.layout(noticeList);
            for (int i = 0; i < noticeList.getChildCount(); i++) {
                View row = noticeList.getChildAt(i);
                View praise = row.findViewById(R.id.adapter_iv_praise);
                if (praise != null && praise.getVisibility() == View.VISIBLE && SquareSupport.textView(row, "Pam") != null) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aReplyFromTheHotListSendsTheAuthorAReplyNoticeWithItsText() {
        State.User[] users = SquareSupport.twoFriends("Qin", "Rex");
        State.User author = users[0], friend = users[1];
        // The same 3 is passed to the friend's labels, the dynamic and the hot list opened below,
        // tying those three together.
        SquareSupport.setUserLabels(friend, 3);
        int dynamicId = SquareSupport.postDynamic(author, "雨后的彩虹", 3);
        // The author's own reply gives the hot list row a reply text that the friend can tap.
        SquareSupport.httpJson(author, "/Dynamic/AddDynamicReply", SquareSupport.replyBody(author, dynamicId, 0, "刚拍的"));

        // The author's peer is opened before the friend acts, so the push meant for the author can
        // be awaited on it.
        try (Peer peer = StandIn.peer(author)) {
            SquareSupport.login(friend);
            RecyclerView list = SquareSupport.hotList(SquareSupport.openSquare().get(), 3);
            // Taps every text view containing the reply, which is expected to open the comment
            // input for that reply.
            for (TextView tv : SquareSupport.views(SquareSupport.awaitRow(list, "刚拍的"), TextView.class)) {
                if (tv.getText().toString().contains("刚拍的")) tv.performClick();
            }
            idle();
            // The input is not inside the list but two parents above it, in the layout that hosts
            // the hot list.
            IMChatInputLayout input = ((View) list.getParent().getParent()).findViewById(R.id.squareList_layout_input);
            input.getInput().setText("真好看");
            input.findViewById(R.id.btn_send).performClick();
            // Waits for the send to finish before the push is awaited.
            Sandbox.awaitSettled("the reply");
            // the author's notice is a reply with its text (type 3 would show a praise, without text)
            JsonObject notice = Json.obj(peer.awaitPush(1072), "data");
            assertEquals(2, Json.integer(notice, 0, "type"));
            assertEquals("真好看", Json.str(notice, "content"));
        }
    }
}
