/*
 * Previews one video chosen from a picker with a limit of one, then checks that toggling its tick
 * changes both the checkbox and the finish button's label. The video is a small file in the cache
 * directory, registered with Robolectric's ShadowMediaPlayer so the player can prepare it.
 * Finishing with the video ticked returns RESULT_OK and lists it under EDIT_SELECT_KEY.
 */
package com.talnoza.photoselect.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoto.photoselect.R;
import com.rennemex.PhotoBean;
import com.talnoza.photoselect.weiget.AutoSizeTextureView;
import com.talnoza.testing.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The video preview: the chosen video is shown ticked, can be unticked and ticked again, and the
 * videos still ticked go back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {
    @BeforeClass
    public static void server() {
        // the app (MainApplication) dials the IM server at its start: the stand-in's
        StandIn.start();
    }

    @Test
    public void previewedVideoIsUntickedAndTickedAgain() throws Exception {
        // Writes 2048 zero bytes so the path names a real file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // Robolectric's ShadowMediaPlayer fails to prepare a data source it has no media info for,
        // so the path is registered with a 10,000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ArrayList<PhotoBean> videos = new ArrayList<>();
        // The video is passed in ticked, as the picker sends what is already selected, with a
        // duration that matches the registered media info.
        videos.add(new PhotoBean(PhotoBean.PhotoType.TYPE_VIDEO, file.getAbsolutePath(), 10_000, true, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class)
                .putParcelableArrayListExtra(PreviewVideoActivity.SELECT_PHOTO_KEY, videos)
                .putExtra(PreviewVideoActivity.MAX_SELECT_SIZE_KEY, 1);
        PreviewVideoActivity preview = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AutoSizeTextureView player = preview.findViewById(R.id.videoPreview_texture_video);
        assertEquals(file.getAbsolutePath(), player.getVideoPath());
        Button finish = preview.findViewById(R.id.preview_btn_finish);
        CheckBox tick = preview.findViewById(R.id.cb_preview_choice);
        // With one video and a limit of one, the counter reads 1/1.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_percent_app)).getText().toString());
        assertTrue(tick.isChecked());
        // While the video is ticked the finish button shows select_complete; once unticked it
        // shows sure.
        assertEquals(preview.getString(R.string.select_complete), finish.getText().toString());

        // The tap goes to the layout around the checkbox, which toggles the tick.
        preview.findViewById(R.id.cb_preview_choice_layout).performClick();
        assertFalse(tick.isChecked());
        assertEquals(preview.getString(R.string.sure), finish.getText().toString());
        preview.findViewById(R.id.cb_preview_choice_layout).performClick();
        assertTrue(tick.isChecked());

        finish.performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The result list holds only videos still ticked; the single video is back, so the untick
        // and re-tick left no trace.
        ArrayList<PhotoBean> kept = shadowOf(preview).getResultIntent().getParcelableArrayListExtra(PreviewVideoActivity.EDIT_SELECT_KEY);
        assertEquals(1, kept.size());
        assertEquals(file.getAbsolutePath(), kept.get(0).getPath());
    }
}
