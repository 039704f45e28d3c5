/*
 * Checks the like counter on a dynamic's row under Robolectric. Each tap must reach the server,
 * where replyOf finds the viewer's praise, and the row's shown count must follow. The first case
 * toggles a like on and off in the attention list. The second taps twice quickly in the hot list
 * and expects a single like. like() looks up the row again on every call, because the list may
 * rebind it after a change.
 */
package com.talnoza.kefang.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.replyOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Job: like a friend's dynamic from the attention list, then unlike it. */
@RunWith(RobolectricTestRunner.class)
public class LikeDynamicTest extends SquareSupport {
    @Test
    public void likeAndUnlike() {
        State.User[] users = SquareSupport.twoFriends("Eve", "Fay");
        State.User author = users[0], viewer = users[1];
        int dynamicId = SquareSupport.postDynamic(author, "新买的相机");

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        SquareSupport.awaitRow(list, "新买的相机");

        // This tap adds the praise and the next tap takes it back; each time the server is awaited
        // first, then the shown count.
        like(list).performClick();
        await("the praise kept by the server", () -> replyOf(dynamicId, viewer, 1) != null);
        await("one like shown", () -> "1".contentEquals(like(list).getText()));

        like(list).performClick();
        await("the praise taken back", () -> replyOf(dynamicId, viewer, 1) == null);
        await("no like shown", () -> "0".contentEquals(like(list).getText()));
    }

    @Test
    public void aQuickDoubleTapInTheHotListLikesOnce() {
        State.User[] users = SquareSupport.twoFriends("Gus", "Ivy");
        int dynamicId = SquareSupport.postDynamic(users[0], "新买的相机");

        SquareSupport.login(users[1]);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.hotList(main.get(), HotFragment.HOT_TAB_ID);
        SquareSupport.awaitRow(list, "新买的相机");

        // the second tap comes before the answer to the first
        TextView like = like(list);
        // The two clicks have no idle between them, so the first request has not been answered
        // when the second tap lands.
        like.performClick();
        like.performClick();
        await("the praise kept by the server", () -> replyOf(dynamicId, users[1], 1) != null);
        // Lets any second request finish, so the count must still be 1 and no refusal toast may
        // have appeared.
        Sandbox.awaitSettled("the taps");
        assertEquals("1", like(list).getText().toString());
        assertNotEquals("no second request refused", "已经点过赞了", SquareSupport.toastText());
    }

    /**
     * Finds the row by its text on each call rather than keeping a view, since RecyclerView may
     * replace the row after the count changes.
     */
    private static TextView like(RecyclerView list) {
        View row = SquareSupport.row(list, "新买的相机");
        return row.findViewById(R.id.dynamic_txt_like_num);
    }
}
