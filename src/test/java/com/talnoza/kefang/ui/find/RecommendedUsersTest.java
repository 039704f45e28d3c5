/*
 * Covers the attention list when the viewer follows nobody: it then shows recommended users with
 * follow buttons, a 查看更多 link and a 换一批 switch. recommendationsFor sets up one other user, logs
 * the viewer in, opens the list, and keeps the MainActivity controller in the main field, which
 * both cases read later. One case follows the first recommendation, checks the server and the
 * button, and then follows the link. The other case leaves the screen while a new batch loads and
 * watches for an uncaught exception.
 */
package com.talnoza.kefang.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;
import com.talnoza.kefang.ui.ohter.square.SquareActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: with nobody to follow yet, the attention list recommends users; follow one of them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedUsersTest extends SquareSupport {
    @Test
    public void emptyListRecommendsUsers() {
        State.User viewer = StandIn.newUser("Vic");
        RecyclerView list = recommendationsFor(viewer, "Wes");
        // the first recommended user (the most followed): a row with its name and a follow button
        View first = firstRecommended(list);
        TextView follow = first.findViewById(R.id.tv_attention_bt);
        assertEquals("+关注", follow.getText().toString());
        // Maps the row to its data item. The adapter position also counts header rows, so those
        // are subtracted: with one header, position 1 is data index 0.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int position = list.getChildAdapterPosition(first);
        int index = position - adapter.getHeaderLayoutCount();
        String followedId = ((BaseDynamic) adapter.getData().get(index)).getRecommendUserInfo().userId;

        follow.performClick();
        await("the follow kept by the server", () -> {
            State state = StandIn.server().state();
            // Reads the server state while holding the state's own lock, so the attention map is
            // not read in the middle of an update.
            synchronized (state) {
                return state.user(viewer.id).attentions.containsKey(followedId);
            }
        });
        // The row is fetched again by its adapter position after a layout, since the follow may
        // rebind it.
        await("the button says so", () -> {
            SquareSupport.layout(list);
            return "已关注".contentEquals(((TextView) list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.tv_attention_bt)).getText());
        });

        // "查看更多" opens the square of recommended users
        SquareSupport.row(list, "查看更多");
        SquareSupport.textView(list, "查看更多").performClick();
        idle();
        // The link starts a plain activity, not one for a result, so getNextStartedActivity is the
        // call that sees it.
        Intent more = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SquareActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void leavingWhileNewRecommendationsLoad() {
        RecyclerView list = recommendationsFor(StandIn.newUser("Uma"), "Tom");
        // "换一批" asks for other users; the square is left before they come
        View change = list.getRootView().findViewById(R.id.tv_switch);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        // The activity is taken through pause, stop and destroy right after the tap, so the answer
        // arrives after the screen is gone.
        main.pause().stop().destroy();
        // what would end the app: an exception on its main thread
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // The handler stores the exception in the one-slot array instead of ending the run; the
        // previous handler is put back in finally.
        thread.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            Sandbox.awaitSettled("the answer of the recommendations");
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        assertNull("no crash", crash[0]);
    }

    /**
     * Returns the first laid-out child that holds a follow button, or null while no recommendation
     * is shown; recommendationsFor polls on that null.
     */
    private static View firstRecommended(RecyclerView list) {
        SquareSupport.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_attention_bt) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Set by recommendationsFor; the cases read it to reach the activity and to end its lifecycle.
     */
    private ActivityController<MainActivity> main;

    /** With one other user about, the viewer logs in and opens the attention list, which recommends. */
    private RecyclerView recommendationsFor(State.User viewer, String other) {
        StandIn.newUser(other);
        SquareSupport.login(viewer);
        main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        await("recommended users", () -> firstRecommended(list) != null);
        return list;
    }
}
