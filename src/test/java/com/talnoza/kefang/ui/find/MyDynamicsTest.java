/*
 * Walks one's own dynamics screen and then another user's. The author opens it from the my tab,
 * and the list must hold both of the author's posts but not the friend's. The header's menu starts
 * a picture picker. Its answer is delivered by hand and must reach the server's backgrounds map
 * and show as a bitmap. The friend then taps the author's avatar on the square, which must start
 * the user space for the author's id. The same dynamics screen, built for the author, must list
 * only the author's posts with that background.
 */
package com.talnoza.kefang.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.user.MyDynamicActivity;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: one's own dynamics (from the "my" tab) with a background change, then another user's
 * dynamics (from the square, through that user's space) with that background.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicsTest extends SquareSupport {
    @Test
    public void myAndOthersDynamicsWithBackground() {
        State.User[] users = SquareSupport.twoFriends("Quin", "Rae");
        State.User author = users[0], friend = users[1];
        SquareSupport.postDynamic(author, "我的第一条动态");
        SquareSupport.postDynamic(author, "我的第二条动态");
        SquareSupport.postDynamic(friend, "朋友的动态");

        // my dynamics, from the "my" tab
        SquareSupport.login(author);
        // MainActivity is built directly instead of through openSquare because the test begins on
        // the my tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_my).performClick();
        idle();
        // The my tab's content appears only after the click has been handled, so its dynamics
        // entry is polled for before use.
        await("the my tab", () -> main.get().findViewById(R.id.my_setting_dynamic) != null);
        main.get().findViewById(R.id.my_setting_dynamic).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // The screen is built from the intent the app recorded, after checking its target, so it
        // receives the same extras the my tab passes.
        assertEquals(MyDynamicActivity.class.getName(), started.intent.getComponent().getClassName());
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class, started.intent).setup().get();
        RecyclerView list = mine.findViewById(R.id.myDynamic_recycler_dynamic);
        SquareSupport.awaitRow(list, "我的第一条动态");
        SquareSupport.awaitRow(list, "我的第二条动态");
        assertNull(SquareSupport.row(list, "朋友的动态"));

        // the background: the header's menu, then the picture the head picker uploaded
        mine.findViewById(R.id.collapsing_toolbar_layout).performClick();
        idle();
        SquareSupport.clickSheetItem("更改背景");
        ShadowActivity.IntentForResult picker = shadowOf(mine).getNextStartedActivityForResult();
        assertNotNull("picture picker started", picker);
        // storedPicture returns the code of a stored 900 by 600 magenta picture. The same code is
        // used for both the full picture and the thumbnail of the upload result.
        String code = SquareSupport.storedPicture(900, 600, Color.MAGENTA);
        SimpleImageAdapter uploaded = new SimpleImageAdapter();
        uploaded.setFullCode(code);
        uploaded.setThumbCode(code);
        // receiveResult hands the picker's answer to the screen as if the picker returned
        // RESULT_OK, with the upload under the "data" extra.
        shadowOf(mine).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", uploaded));
        // The server keeps backgrounds as a JSON object keyed by user id. The lambda yields null
        // while the author has no entry, so the check fails until the uploaded code is stored.
        await("the background kept by the server", () -> code.equals(
                SquareSupport.serverDynamics().getAsJsonObject("backgrounds").has(author.id)
                        ? SquareSupport.serverDynamics().getAsJsonObject("backgrounds").get(author.id).getAsString() : null));
        View header = mine.findViewById(R.id.login_layout);
        // The header counts as updated once its background is a BitmapDrawable. The check tests
        // the drawable's type, not its pixels.
        await("the new background shown", () -> header.getBackground() instanceof BitmapDrawable);
        SquareSupport.logout();

        // the friend opens the author's dynamics: the avatar on the square, the author's space
        SquareSupport.login(friend);
        ActivityController<MainActivity> main2 = SquareSupport.openSquare();
        RecyclerView attention = SquareSupport.openAttention(main2.get());
        SquareSupport.awaitRow(attention, "我的第二条动态").findViewById(R.id.dynamic_iv_icon).performClick();
        idle();
        Intent space = shadowOf(main2.get()).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        // The user space is started with a list of user ids, and the first of them must be the
        // author's.
        assertEquals(author.id, space.getStringArrayListExtra("userIds").get(0));
        // the space's dynamics entry opens them as SpaceFragment.openChat does
        Intent theirs = IntentFactory.createMyDynamicIntent(RuntimeEnvironment.getApplication(), author.id,
                author.name(), "", false, null, false, false);
        MyDynamicActivity others = Robolectric.buildActivity(MyDynamicActivity.class, theirs).setup().get();
        RecyclerView othersList = others.findViewById(R.id.myDynamic_recycler_dynamic);
        SquareSupport.awaitRow(othersList, "我的第一条动态");
        // The friend's own post must not leak into the author's list.
        assertNull(SquareSupport.row(othersList, "朋友的动态"));
        View othersHeader = others.findViewById(R.id.login_layout);
        await("the author's background shown", () -> othersHeader.getBackground() instanceof BitmapDrawable);
    }
}
