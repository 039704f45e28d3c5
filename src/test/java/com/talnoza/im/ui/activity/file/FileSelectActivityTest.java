/*
 * Runs the file picker against media-store rows added by MediaStoreRows, with a logged-in client,
 * one PDF under a Documents folder, and the storage permission granted. The picker is built from
 * the intent FileSelectActivity.start sends for a result. The test selects the one document,
 * presses send and confirms the dialog. The picker's result must be RESULT_OK and carry exactly
 * that file's path.
 */
package com.talnoza.im.ui.activity.file;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennemex.MediaStoreRows;
import com.rennemex.PhotoBean;
import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file picker lists the phone's documents; the chosen files go back to the chat, after the
 * warning that they go out over the mobile network.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest {

    @Test
    public void returnsTheChosenFiles() throws Exception {
        ChatTestSupport.startClient();
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdcard");
        // install sets up the rows under root. add registers the report and returns the path that
        // the picker's result is later compared with.
        MediaStoreRows.install(root);
        String report = MediaStoreRows.add(root, "Documents", "report.pdf", "application/pdf", 30000, 0);
        // The permission is granted before the picker is built, so its check sees it from the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting for a result from a bare activity only records the request. Its intent is then
        // used to build the picker itself.
        FileSelectActivity.start(chat, 15, null);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        final FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, request.intent).setup().get();

        final RecyclerView documents = picker.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // The document list fills asynchronously, and polling waits for exactly the one row added
        // above.
        Sandbox.await("the documents", () -> documents.getChildCount() == 1);
        documents.getChildAt(0).performClick();
        View send = picker.findViewById(R.id.btnSend);
        // Selecting the row must leave the send button enabled before it is pressed.
        assertTrue(send.isEnabled());
        send.performClick();
        // The latest dialog is the mobile-network warning. Its right button confirms, and only
        // after that does the picker set its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<PhotoBean> files = result.getParcelableArrayListExtra(FileSelectActivity.LIST_EXTRA_KEY);
        assertEquals(1, files.size());
        assertEquals(report, files.get(0).getPath());
    }
}
