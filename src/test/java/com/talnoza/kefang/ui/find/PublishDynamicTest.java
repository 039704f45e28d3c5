/*
 * Publishes from the square's publish button. The first test has SquareSupport.publish enter text,
 * two pictures and the 摄影 tag. It then reads the author's dynamics from the server and parses
 * their content. Text, two image entries, file-store entries for both the full and the small code
 * of each, and label id 3 must all be there, and the publish screen must be finishing. The second
 * test enters only spaces. It expects a toast, the screen still open and nothing on the server.
 */
package com.talnoza.kefang.ui.find;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity;
import com.talnoza.kefang.ui.find.square.SquareFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.util.List;

import standin.FileApi;
import standin.State;

import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: publish a dynamic with text, two pictures (uploaded to the stand-in's file store) and a tag. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest extends SquareSupport {
    @Test
    public void publishTextPicturesAndTag() {
        State.User[] users = SquareSupport.twoFriends("Ann", "Bob");
        SquareSupport.login(users[0]);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        SquareFragment square = SquareSupport.awaitFragment(main.get(), SquareFragment.class);

        PublishDynamicActivity publish = SquareSupport.publish(main.get(), square,
                "周末去爬山", 2, "摄影");

        // the dynamic is kept by the server with its text, both pictures and the tag
        List<JsonObject> mine = SquareSupport.dynamicsOf(users[0]);
        assertEquals(1, mine.size());
        // The server keeps content as a string holding JSON, so it is parsed a second time to
        // reach the text and imageList.
        JsonObject content = JsonParser.parseString(mine.get(0).get("content").getAsString()).getAsJsonObject();
        assertEquals("周末去爬山", content.get("content").getAsString());
        assertEquals(2, content.getAsJsonArray("imageList").size());
        FileApi.Store files = StandIn.server().state().area(FileApi.Store.class);
        for (int i = 0; i < 2; i++) {
            JsonObject image = content.getAsJsonArray("imageList").get(i).getAsJsonObject();
            // Each image entry is checked for both its full picture and its thumbnail, so a
            // publish that uploaded only one of them fails.
            assertNotNull("picture in the file store", files.find(image.get("image").getAsString()));
            assertNotNull("thumbnail in the file store", files.find(image.get("smallImage").getAsString()));
        }
        // The 摄影 tag chosen at publish time is stored as label id 3 in labIds.
        assertEquals(3, mine.get(0).getAsJsonArray("labIds").get(0).getAsInt());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void nothingToPublishIsRefused() {
        // A single user is enough here, because the refused publish never reaches anyone else.
        State.User user = StandIn.newUser("Zed");
        SquareSupport.login(user);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        SquareFragment square = SquareSupport.awaitFragment(main.get(), SquareFragment.class);
        square.getView().findViewById(R.id.square_iv_publish).performClick();
        idle();
        // Robolectric does not launch the started screen, so it is built from the intent
        // MainActivity recorded.
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) publish.findViewById(R.id.publish_edt_input)).setText("   ");
        publish.findViewById(R.id.right_layout).performClick();
        idle();
        assertEquals("说点什么吧...", SquareSupport.toastText());
        assertTrue("still open", !publish.isFinishing());
        assertEquals(0, SquareSupport.dynamicsOf(user).size());
    }
}
