/*
 * Exercises a dynamic's detail screen, which SquareSupport.openDetail reaches from the comment
 * count on the attention list row. One case sends a comment through the IMChatInputLayout and
 * checks on the server that replyOf finds it. It then long-presses the comment and picks 删除 from
 * the popup. The other case opens the emoji panel and drags the scroll view up, expecting the
 * input to close without any RxJava error. Both cases poll with await, since the server calls and
 * the UI updates land asynchronously.
 */
package com.talnoza.kefang.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.info.AttentionDynamicInfoActivity;
import com.talnoza.kefang.ui.portal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static com.talnoza.kefang.ui.find.SquareSupport.replyOf;
import static org.junit.Assert.assertEquals;

/** Job: reply to a friend's dynamic on its detail screen, then delete the reply. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDynamicTest extends SquareSupport {
    @Test
    public void replyAndDeleteReply() {
        State.User[] users = SquareSupport.twoFriends("Gus", "Hal");
        State.User author = users[0], viewer = users[1];
        int dynamicId = SquareSupport.postDynamic(author, "海边的日落");

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        AttentionDynamicInfoActivity info = SquareSupport.openDetail(main.get(), list, "海边的日落",
                R.id.dynamic_txt_comment_num);

        EditText input = ((IMChatInputLayout) info.findViewById(R.id.dynamicInfo_layout_input)).getInput();
        input.setText("真美");
        info.findViewById(R.id.btn_send).performClick();
        // replyOf with 0 finds this viewer's comment on the dynamic; after the delete it must be
        // null again.
        await("the comment kept by the server", () -> replyOf(dynamicId, viewer, 0) != null);
        RecyclerView replies = info.findViewById(R.id.dynamicInfo_recycle);
        // A long press on the comment row opens the popup that clickPopupItem then answers.
        SquareSupport.awaitRow(replies, "真美").performLongClick();
        idle();
        SquareSupport.clickPopupItem("删除");
        await("the comment deleted on the server", () -> replyOf(dynamicId, viewer, 0) == null);
        // Checks the screen as well as the server, since a delete on the server alone does not
        // prove that the list dropped the row.
        await("the comment gone from the screen", () -> SquareSupport.row(replies, "真美") == null);
    }

    @Test
    public void aTouchOnTheDetailScreenClosesTheCommentInput() {
        State.User[] users = SquareSupport.twoFriends("Ida", "Jon");
        SquareSupport.postDynamic(users[0], "湖边的晨雾");
        SquareSupport.login(users[1]);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        AttentionDynamicInfoActivity info = SquareSupport.openDetail(main.get(),
                SquareSupport.openAttention(main.get()), "湖边的晨雾", R.id.dynamic_txt_comment_num);
        IMChatInputLayout input = info.findViewById(R.id.dynamicInfo_layout_input);
        View emoji = input.findViewById(R.id.chat_input_emoji);
        // the emoji panel of the comment input opens; a finger drawn up the screen closes it, on the main thread
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            input.findViewById(R.id.iv_face).performClick();
            idle();
            assertEquals(View.VISIBLE, emoji.getVisibility());
            View scroll = info.findViewById(R.id.dynamicInfo_scroll);
            SquareSupport.dragUp(scroll);
            // Both must hold: the keyboard state is back to none and the emoji panel is hidden.
            await("the comment input closed", () -> input.getKeyboardState() == IMChatInputLayout.STATE_NONE
                    && emoji.getVisibility() == View.GONE);
            com.talnoza.testing.Sandbox.awaitSettled("the touch");
            // Comparing the list's text to [] puts any collected errors into the failure message.
            assertEquals("[]", errors.toString());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
