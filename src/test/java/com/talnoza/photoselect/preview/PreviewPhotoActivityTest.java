/*
 * Opens the photo preview the way the file picker does, with three photos in the static
 * cachedPhotos list and no list in the intent. It checks the one-based counter, that the selection
 * controls are hidden, that a page tap toggles the top bar, and that destroying the screen empties
 * cachedPhotos. The list is static, so it carries state between tests and must be empty again when
 * the test ends.
 */
package com.talnoza.photoselect.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnoto.photoselect.R;
import com.rennemex.PhotoBean;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * The photo preview in view-only mode, as the file picker opens it with the photos kept in
 * cachedPhotos: no selection controls, a tap shows or hides the top bar, and the kept photos are
 * let go when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoActivityTest {
    @BeforeClass
    public static void server() {
        // the app (MainApplication) dials the IM server at its start: the stand-in's
        StandIn.start();
    }

    @Test
    public void viewOnlyPreviewShowsTheCachedPhotos() {
        // The photos go into the static list before the activity is built, because the intent
        // passes a null photo list and the screen reads the cached list.
        PreviewPhotoActivity.cachedPhotos.add(new PhotoBean(0, "/sdcard/a.jpg"));
        PreviewPhotoActivity.cachedPhotos.add(new PhotoBean(0, "/sdcard/b.jpg"));
        PreviewPhotoActivity.cachedPhotos.add(new PhotoBean(0, "/sdcard/c.jpg"));
        // as im's PhotoFragment.openPreview starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class)
                .putParcelableArrayListExtra("previewPhoto", null)
                .putExtra("currentIndex", 1)
                .putExtra("is_show_select", false)
                .putExtra("is_show_indicator", false)
                .putExtra("INTENT_EXTRA_SAVE_DATAS", true);
        ActivityController<PreviewPhotoActivity> controller = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup();
        PreviewPhotoActivity preview = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // currentIndex 1 of three photos is shown one-based, as 2/3.
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_percent_app)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.cb_preview_choice_layout).getVisibility());
        View top = preview.findViewById(R.id.layout_top_app);
        assertEquals(View.VISIBLE, top.getVisibility());
        ViewPager pager = preview.findViewById(R.id.vp_base_app);
        pager.getChildAt(0).performClick();
        // The top bar toggles between VISIBLE and INVISIBLE, never GONE, so the layout below it
        // does not shift.
        assertEquals(View.INVISIBLE, top.getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());

        // Running the full lifecycle to destroy is what clears cachedPhotos; without it the three
        // photos would remain for any later test.
        controller.pause().stop().destroy();
        assertTrue(PreviewPhotoActivity.cachedPhotos.isEmpty());
    }
}
