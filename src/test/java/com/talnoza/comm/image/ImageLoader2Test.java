/*
 * Checks that images requested through ImageLoader2 are loaded by Glide into Robolectric activity
 * views, and that the GlideRequestOptions presets carry the options their names promise. The two
 * loading tests build and set up an activity, attach an ImageView, start a load, and then poll
 * with Sandbox.await until the view shows the result. The presets test needs no view: it reads
 * each preset's options directly.
 */
package com.talnoza.comm.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.Request;
import com.talnoza.comm.R;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Image requests go through the app's own Glide request manager and reach the view.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {
    @Test
    public void displayDrawableLoadsIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);

        // Checked before the load so that a failure points at the request manager the view gets,
        // not at the load itself.
        assertTrue(GlideHelper.getRequestManager(view) instanceof GlideRequestManager);
        ImageLoader2.getInstance().displayDrawable(view, R.drawable.ic_logo);

        // The load completes asynchronously, so the test polls until the view holds a drawable
        // instead of asserting straight after the call.
        Sandbox.await("the drawable", () -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void aCenterCropLoadFillsTheViewsShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ImageView view = new ImageView(activity);
        // The view gets fixed 100 by 50 pixel layout params inside the frame, which gives Glide a
        // known target size to fit the image to.
        frame.addView(view, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(frame);

        // a square image into a 2:1 view
        String url = "android.resource://" + activity.getPackageName() + "/" + R.drawable.ic_logo;
        ImageLoader2.getInstance().displayThumbnail(activity, url, view);

        // Glide keeps the view's current Request under this tag id, so the test waits until that
        // request reports completion rather than for any drawable at all.
        Sandbox.await("the image", () -> view.getTag(R.id.glide_tag_default) instanceof Request && ((Request) view.getTag(R.id.glide_tag_default)).isComplete());
        Drawable drawable = view.getDrawable();
        // The image is square, so a crop that fills the view must take the view's 2:1 shape, for
        // example 100 by 50, which gives a width of twice the height.
        assertEquals(2 * drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
    }

    @Test
    public void presetsApplyTheOptionTheirNamesSay() {
        assertTrue(GlideRequestOptions.circleCropPreset().getTransformations().get(Bitmap.class) instanceof CircleCrop);
        assertTrue(GlideRequestOptions.fitCenterPreset().getTransformations().get(Bitmap.class) instanceof FitCenter);
        assertEquals(Boolean.TRUE, GlideRequestOptions.noAnimation().getOptions().get(GifOptions.DISABLE_ANIMATION));
        assertFalse(GlideRequestOptions.noMemoryCache().isMemoryCacheable());
        // A preset that only turns off the transition must not add any transformation.
        assertTrue(GlideRequestOptions.noTransition().getTransformations().isEmpty());
    }
}
