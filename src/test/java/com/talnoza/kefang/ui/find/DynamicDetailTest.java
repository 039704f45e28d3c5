/*
 * Tests of a friend's dynamic as seen from the square, built on the SquareSupport helpers: the
 * author posts and replies over HTTP before the viewer logs in, then the viewer opens the
 * attention list and taps a dynamic's text to open its detail screen. The first test checks what
 * the detail screen shows; the second checks that opening a dynamic with no comments leaves the
 * stored comments of another dynamic in DynamicCommentDb.
 */
package com.talnoza.kefang.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.kefang.R;
import com.talnoza.kefang.db.DynamicCommentDb;
import com.talnoza.kefang.ui.find.dynamic.info.AttentionDynamicInfoActivity;
import com.talnoza.kefang.ui.portal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job: the detail screen of a friend's dynamic: author, text, tag, pictures, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest extends SquareSupport {
    @Test
    public void detailScreen() {
        State.User[] users = SquareSupport.twoFriends("Kim", "Lou");
        State.User author = users[0], viewer = users[1];
        // The dynamic is posted with two extra arguments, 3 and 3; the detail screen must later
        // show the tag 摄影 and three pictures.
        int dynamicId = SquareSupport.postDynamicWithPictures(author, "山顶的云海", 3, 3);
        // Two replies by the author, with different third arguments; the screen must later show
        // one like and the text comment.
        SquareSupport.httpJson(author, "/Dynamic/AddDynamicReply", SquareSupport.replyBody(author, dynamicId, 1, ""));
        SquareSupport.httpJson(author, "/Dynamic/AddDynamicReply", SquareSupport.replyBody(author, dynamicId, 0, "自己先坐个沙发"));

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        // Opens the detail by tapping the row's dynamic_txt_text view that shows the given text.
        AttentionDynamicInfoActivity info = SquareSupport.openDetail(main.get(), list, "山顶的云海",
                R.id.dynamic_txt_text);

        View root = info.getWindow().getDecorView();
        // The detail loads after opening, so the text, the tag and the like count are polled; the
        // author's name is checked once the text is shown.
        await("the dynamic shown", () -> SquareSupport.textView(root, "山顶的云海") != null);
        assertEquals("Kim", ((TextView) info.findViewById(R.id.dynamicInfo_txt_name)).getText().toString());
        await("its tag", () -> SquareSupport.textView(info.findViewById(R.id.llt_tag_root), "摄影") != null);
        await("one like", () -> "1".contentEquals(((TextView) info.findViewById(R.id.dynamicInfo_txt_like_num)).getText()));
        ViewGroup pictures = info.findViewById(R.id.aequilate);
        // The picture grid must be visible and hold exactly three children, one for each posted
        // picture.
        await("three pictures", () -> pictures.getVisibility() == View.VISIBLE && pictures.getChildCount() == 3);
        assertNotNull(SquareSupport.awaitRow(info.findViewById(R.id.dynamicInfo_recycle), "自己先坐个沙发"));
    }

    @Test
    public void aDynamicWithoutCommentsKeepsTheStoredCommentsOfAnother() {
        State.User[] users = SquareSupport.twoFriends("Max", "Ned");
        State.User author = users[0], viewer = users[1];
        int commented = SquareSupport.postDynamic(author, "河边的柳树");
        SquareSupport.httpJson(author, "/Dynamic/AddDynamicReply", SquareSupport.replyBody(author, commented, 0, "柳絮飞了"));
        SquareSupport.postDynamic(author, "没人评论的动态");

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        // Waiting for the comment row makes sure the attention list has loaded and stored the
        // other dynamic's comments before the detail opens.
        SquareSupport.awaitRow(list, "柳絮飞了");
        // the detail of the dynamic without comments: its empty comment list clears that dynamic only
        SquareSupport.openDetail(main.get(), list, "没人评论的动态", R.id.dynamic_txt_text);
        // The id is turned into the string key listReplies takes; exactly one stored reply, the
        // one added above, must still be there.
        assertEquals(1, DynamicCommentDb.getInstance().listReplies(viewer.id, commented + "", 0, 100).size());
    }
}
