/*
 * Drives the image viewer end to end. The test writes a small JPEG to app storage, wraps it in an
 * image message, and opens ImagesDetailActivity on that one-item list. It waits for the picture to
 * load, long-presses it and picks the first action-sheet item. It then checks that the copy exists
 * in ImConstants.IMAGE_SAVE_DIR, that the toast names its path, and that its bytes equal the
 * original's.
 */
package com.talnoza.im.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The image viewer, opened from an image message, shows the picture and a long press on it saves a
 * copy to the phone's save folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesDetailActivityTest {

    @Test
    public void opensFromAMessageAndSavesACopy() throws Exception {
        // External storage is marked mounted before anything runs, so the storage-state checks in
        // the code under test see a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String me = ChatTestSupport.startClient().id;
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 gives the viewer a real image
            // file to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The original bytes are read now, so the saved copy can be compared byte for byte at the
        // end.
        byte[] bytes = java.nio.file.Files.readAllBytes(picture.toPath());
        IMChatMessage message = IMChatMessage.obtainImageMessage("u-friend", "friend", null, 1, 0, picture.getPath());
        message.setSendStatus(2);
        ArrayList<IMChatMessage> messages = new ArrayList<>();
        messages.add(message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesDetailActivity.class);
        // The viewer reads the login id, the list of image messages and the index of the one to
        // show from these extras. Index 0 is the only message in the list.
        intent.putExtra("mLoginId", me);
        intent.putParcelableArrayListExtra(ImagesDetailActivity.INTENT_IMAGE_URL_TAG, messages);
        intent.putExtra(ImagesDetailActivity.INTENT_IMAGE_POSITION, 0);
        ImagesDetailActivity viewer = Robolectric.buildActivity(ImagesDetailActivity.class, intent).setup().get();

        final ImageView image = viewer.findViewById(R.id.images_detail_smooth_image);
        assertTrue(image.isShown());
        // The picture loads asynchronously, so the test polls until the image view holds a
        // drawable.
        Sandbox.await("the picture", () -> image.getDrawable() != null);
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. The main looper is then run one second ahead, which lets the
        // view's long-press timeout fire with no ACTION_UP.
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ActionSheetDialog menu = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.chat_image_save_to_phone), menu.getItemText(0));
        ListView items = menu.findViewById(R.id.im_bottom_dialog_listview_select);
        // Clicking position 0 of the sheet's list picks the save item whose text was checked just
        // above.
        items.performItemClick(null, 0, 0);

        final File copy = new File(ImConstants.IMAGE_SAVE_DIR + "beach.jpg");
        Sandbox.await("the saved copy", copy::exists);
        // The expected toast is a fixed prefix followed by the copy's full path. Polling allows
        // for the save finishing after the click returns.
        Sandbox.await("the save toast", () -> ("图片保存到:" + copy.getPath()).equals(ChatTestSupport.toastText()));
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(copy.toPath()));
    }
}
