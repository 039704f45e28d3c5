/*
 * Posts a dynamic for one of two friends, logs in as its author and opens it from the square's
 * attention list. It then deletes the dynamic through the toolbar's MenuItem2 and the 删除 sheet
 * item, and checks the server, the closed detail screen and the list. The detail screen ends with
 * RESULT_OK, and the test hands that result to MainActivity itself against
 * SquareSupport.lastDetailIntent. Only then is the list expected to drop the row.
 */
package com.talnoza.kefang.ui.find;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.info.AttentionDynamicInfoActivity;
import com.talnoza.kefang.ui.portal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: delete one's own dynamic from its detail screen; the attention list drops it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDynamicTest extends SquareSupport {
    @Test
    public void deleteOwnDynamic() {
        State.User[] users = SquareSupport.twoFriends("Ivy", "Jon");
        State.User author = users[0];
        SquareSupport.postDynamic(author, "写错了要删掉");

        SquareSupport.login(author);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        // Opens the detail from the row holding this text, using the view id given.
        AttentionDynamicInfoActivity info = SquareSupport.openDetail(main.get(), list, "写错了要删掉",
                R.id.dynamic_txt_comment_num);

        SquareSupport.viewWithTag(info.getWindow().getDecorView(), IMToolbar.MenuItem2.class).performClick();
        idle();
        SquareSupport.clickSheetItem("删除");
        // The server keeps the dynamic with deleted set to true, so the author's list still has
        // one entry, as the last assertion checks.
        await("the dynamic deleted on the server",
                () -> SquareSupport.dynamicsOf(author).get(0).get("deleted").getAsBoolean());
        await("the detail screen closes", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(main.get()).receiveResult(SquareSupport.lastDetailIntent, Activity.RESULT_OK,
                shadowOf(info).getResultIntent());
        await("the list drops it", () -> SquareSupport.row(list, "写错了要删掉") == null);
        assertTrue(SquareSupport.dynamicsOf(author).size() == 1);
    }
}
