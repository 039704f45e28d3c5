package com.talnoza.comm.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifOptions;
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

        assertTrue(GlideHelper.getRequestManager(view) instanceof GlideRequestManager);
        ImageLoader2.getInstance().displayDrawable(view, R.drawable.ic_logo);

        Sandbox.await("the drawable", () -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void presetsApplyTheOptionTheirNamesSay() {
        assertTrue(GlideRequestOptions.circleCropPreset().getTransformations().get(Bitmap.class) instanceof CircleCrop);
        assertTrue(GlideRequestOptions.fitCenterPreset().getTransformations().get(Bitmap.class) instanceof FitCenter);
        assertEquals(Boolean.TRUE, GlideRequestOptions.noAnimation().getOptions().get(GifOptions.DISABLE_ANIMATION));
        assertFalse(GlideRequestOptions.noMemoryCache().isMemoryCacheable());
        assertTrue(GlideRequestOptions.noTransition().getTransformations().isEmpty());
    }
}
