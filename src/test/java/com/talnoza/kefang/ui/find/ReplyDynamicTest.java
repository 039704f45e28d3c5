/*
 * The viewer opens a friend's post detail through its comment count, types into the chat input
 * layout and sends. The server must then keep a type-0 reply from the viewer. A long press on that
 * reply's row and 删除 from the popup must remove it, first from the server and then from the list
 * on screen.
 */
package com.talnoza.kefang.ui.find;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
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
import static com.talnoza.kefang.ui.find.SquareSupport.replyOf;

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
        // The detail screen is entered by clicking the comment count, not the text.
        AttentionDynamicInfoActivity info = SquareSupport.openDetail(main.get(), list, "海边的日落",
                R.id.dynamic_txt_comment_num);

        EditText input = ((IMChatInputLayout) info.findViewById(R.id.dynamicInfo_layout_input)).getInput();
        input.setText("真美");
        info.findViewById(R.id.btn_send).performClick();
        // Type 0 is the comment, where the like test uses 1 for the praise.
        await("the comment kept by the server", () -> replyOf(dynamicId, viewer, 0) != null);
        RecyclerView replies = info.findViewById(R.id.dynamicInfo_recycle);
        SquareSupport.awaitRow(replies, "真美").performLongClick();
        idle();
        SquareSupport.clickPopupItem("删除");
        // The server deletion is awaited before the row's removal, so the list update is checked
        // only after the server has dropped the reply.
        await("the comment deleted on the server", () -> replyOf(dynamicId, viewer, 0) == null);
        await("the comment gone from the screen", () -> SquareSupport.row(replies, "真美") == null);
    }
}
