/*
 * Opens a two-picture post's detail screen and taps the second picture. The preview is built from
 * the intent the detail screen started. The test finds the page actually on screen, waits for its
 * picture to load, then long-presses it and chooses save from the sheet. The saved file is found
 * through the media scanner broadcast. It is decoded to check its width and that a sample pixel is
 * yellow, which shows the second picture was the one saved.
 */
package com.talnoza.kefang.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alnoto.photoselect.photoselector.ui.PhotoPreview;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.info.AttentionDynamicInfoActivity;
import com.talnoza.kefang.ui.find.dynamic.preview.DynamicPreviewActivity;
import com.talnoza.kefang.ui.portal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static com.talnoza.kefang.ui.find.SquareSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a picture of a dynamic opened in the preview and saved to the device. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest extends SquareSupport {
    @Test
    public void previewSavesPicture() {
        State.User[] users = SquareSupport.twoFriends("Max", "Ned");
        State.User author = users[0], viewer = users[1];
        SquareSupport.postDynamicWithPictures(author, "花园一角", 2);

        SquareSupport.login(viewer);
        ActivityController<MainActivity> main = SquareSupport.openSquare();
        RecyclerView list = SquareSupport.openAttention(main.get());
        // The detail screen is entered by clicking the row's text view.
        AttentionDynamicInfoActivity info = SquareSupport.openDetail(main.get(), list, "花园一角",
                R.id.dynamic_txt_text);
        ViewGroup pictures = info.findViewById(R.id.aequilate);
        await("the pictures", () -> pictures.getChildCount() == 2);
        // Child 1 is the second picture, so the preview must open with the pager at item 1.
        pictures.getChildAt(1).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertNotNull("preview started", started);
        DynamicPreviewActivity preview = Robolectric.buildActivity(DynamicPreviewActivity.class, started.intent)
                .setup().get();
        idle();
        // Laying out the decor view gives the pages real positions, which shownPage compares
        // against the pager's scroll.
        SquareSupport.layout(preview.getWindow().getDecorView());

        // the page shown (the second picture): the one at the pager's scroll position
        ViewPager pager = SquareSupport.views(preview.getWindow().getDecorView(), ViewPager.class).get(0);
        assertEquals(1, pager.getCurrentItem());
        await("the picture loaded", () -> {
            SquareSupport.layout(pager);
            PhotoPreview p = shownPage(pager);
            return p != null && p.getDrawable() != null;
        });
        SquareSupport.longPress(shownPage(pager));
        SquareSupport.clickSheetItem("保存图片");
        // Saving is judged by the scan broadcast and by the file existing on disk, not by any
        // message on screen.
        await("the picture saved", () -> savedFile() != null);
        File saved = savedFile();
        assertTrue(saved.length() > 0);
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // A width of 400 and a pixel at 200,150 with high red and green and low blue tell the
        // second picture apart from the first.
        assertEquals(400, bitmap.getWidth());
        int pixel = bitmap.getPixel(200, 150);
        assertTrue("the yellow second picture", Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80);
    }

    /**
     * The pager keeps neighbouring pages laid out side by side, so the page on screen is the one
     * whose left edge equals scrollX. With pages 480 wide, item 1 starts at left 480 and the pager
     * is scrolled to 480.
     */
    private static PhotoPreview shownPage(ViewPager pager) {
        for (PhotoPreview p : SquareSupport.views(pager, PhotoPreview.class)) {
            if (p.getLeft() == pager.getScrollX()) {
                return p;
            }
        }
        return null;
    }

    /** The file the app announced to the media scanner after saving, if any. */
    private static File savedFile() {
        // Only the first scan broadcast is checked, and it yields null while its file does not
        // exist yet, which keeps the caller's wait polling.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                File f = new File(i.getData().getPath());
                return f.exists() ? f : null;
            }
        }
        return null;
    }
}
