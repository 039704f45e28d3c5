package com.talnoza.kefang.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.ohter.square.SquareActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.talnoza.kefang.ui.find.SquareTests.await;
import static com.talnoza.kefang.ui.find.SquareTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: with nobody to follow yet, the attention list recommends users; follow one of them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedUsersTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        SquareTests.startApp();
    }

    @After
    public void tearDown() {
        SquareTests.logout();
    }

    @Test
    public void emptyListRecommendsUsers() {
        State.User viewer = StandIn.newUser("Vic");
        State.User candidate = StandIn.newUser("Wes");
        SquareTests.setUserLabels(candidate, 1);

        SquareTests.login(viewer);
        ActivityController<MainActivity> main = SquareTests.openSquare();
        RecyclerView list = SquareTests.openAttention(main.get());
        TextView follow = SquareTests.awaitRow(list, "Wes").findViewById(R.id.tv_attention_bt);
        assertNotNull("the candidate's label", SquareTests.textView(SquareTests.row(list, "Wes"), "美食"));
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        await("the follow kept by the server", () -> {
            State state = StandIn.server().state();
            synchronized (state) {
                return state.user(viewer.id).attentions.containsKey(candidate.id);
            }
        });
        await("the button says so", () -> "已关注".contentEquals(
                ((TextView) SquareTests.row(list, "Wes").findViewById(R.id.tv_attention_bt)).getText()));

        // "查看更多" opens the square of recommended users
        SquareTests.row(list, "查看更多");
        SquareTests.textView(list, "查看更多").performClick();
        idle();
        Intent more = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SquareActivity.class.getName(), more.getComponent().getClassName());
    }
}
