/*
 * Runs the square's publish screen under Robolectric in three cases. The first is a full publish
 * through SquareSupport.publish, checked against what the server stores. The second is a blank
 * text, which must be refused with a toast. The third is a publish retried after the dialog of the
 * picture upload is cancelled. Results are read back from the server: dynamicsOf gives the stored
 * dynamics and the FileApi.Store area gives the uploaded files. The retry case drives the photo
 * picker by hand: it grants permissions, taps the picker item of the bottom dialog, and hands back
 * a result intent holding three PhotoBean entries.
 */
package com.talnoza.kefang.ui.find;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennemex.PhotoBean;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity;
import com.talnoza.kefang.ui.find.square.SquareFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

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
        // The stored content field is itself a JSON string, so it is parsed a second time to reach
        // the text and the picture list.
        JsonObject content = JsonParser.parseString(mine.get(0).get("content").getAsString()).getAsJsonObject();
        assertEquals("周末去爬山", content.get("content").getAsString());
        assertEquals(2, content.getAsJsonArray("imageList").size());
        FileApi.Store files = StandIn.server().state().area(FileApi.Store.class);
        // Each of the two picture entries must name both a picture and a thumbnail that the file
        // store can find.
        for (int i = 0; i < 2; i++) {
            JsonObject image = content.getAsJsonArray("imageList").get(i).getAsJsonObject();
            assertNotNull("picture in the file store", files.find(image.get("image").getAsString()));
            assertNotNull("thumbnail in the file store", files.find(image.get("smallImage").getAsString()));
        }
        // The tag 摄影 is expected to be stored as label id 3, the first entry of labIds.
        assertEquals(3, mine.get(0).getAsJsonArray("labIds").get(0).getAsInt());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void nothingToPublishIsRefused() {
        State.User user = StandIn.newUser("Zed");
        PublishDynamicActivity publish = openPublish(user);
        ((EditText) publish.findViewById(R.id.publish_edt_input)).setText("   ");
        publish.findViewById(R.id.right_layout).performClick();
        idle();
        assertEquals("说点什么吧...", SquareSupport.toastText());
        assertTrue("still open", !publish.isFinishing());
        assertEquals(0, SquareSupport.dynamicsOf(user).size());
    }

    @Test
    public void publishWorksAgainAfterTheUploadIsCancelled() {
        State.User user = StandIn.newUser("Kay");
        PublishDynamicActivity publish = openPublish(user);
        ((EditText) publish.findViewById(R.id.publish_edt_input)).setText("晚霞");
        // three pictures from the photo picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = publish.findViewById(R.id.publish_recycler_content);
        SquareSupport.layout(grid);
        // The first grid cell opens a bottom dialog; item 1 of that dialog's list is the one that
        // starts the picker for a result.
        grid.getChildAt(0).findViewById(R.id.dynamic_iv_image).performClick();
        idle();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.im_bottom_dialog_listview_select);
        SquareSupport.layout(items);
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle();
        ArrayList<PhotoBean> picked = new ArrayList<>();
        // Builds three checked PhotoBean entries, each pointing to a red picture file made for
        // this case.
        for (int i = 0; i < 3; i++) {
            PhotoBean bean = new PhotoBean();
            bean.setPath(SquareSupport.pictureFile("kay" + i + ".jpg", Color.RED).getAbsolutePath());
            bean.setChecked(true);
            picked.add(bean);
        }
        // Hands the picture list to the publish screen as if the picker had returned RESULT_OK
        // with it under photoSelect.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photoSelect", picked));
        idle();
        // the cancelled upload fails late, into RxJavaPlugins; that is apart from this case
        RxJavaPlugins.setErrorHandler(e -> { });
        try {
            // "发布", then back on "发布中..." while the pictures upload, then "发布" once more
            publish.findViewById(R.id.right_layout).performClick();
            // The progress dialog is cancelled straight after the tap, while the pictures are
            // still uploading.
            ShadowDialog.getLatestDialog().cancel();
            idle();
            // Waits until the cancelled upload has fully ended, so the second tap starts from a
            // screen that is no longer publishing.
            Sandbox.awaitSettled("the cancelled upload");
            publish.findViewById(R.id.right_layout).performClick();
            Sandbox.await("published on the second tap", publish::isFinishing);
        } finally {
            // Passing null puts RxJava back on its default error handling for the cases that
            // follow.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Exactly one dynamic: the cancelled attempt must not have left one of its own.
        assertEquals(1, SquareSupport.dynamicsOf(user).size());
    }

    /**
     * Logs the user in, opens the square and taps its publish icon. The publish activity is
     * started for a result, so it is built from the recorded intent.
     */
    private static PublishDynamicActivity openPublish(State.User user) {
        SquareSupport.login(user);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        SquareFragment square = SquareSupport.awaitFragment(main.get(), SquareFragment.class);
        square.getView().findViewById(R.id.square_iv_publish).performClick();
        idle();
        return Robolectric.buildActivity(PublishDynamicActivity.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();
    }
}
