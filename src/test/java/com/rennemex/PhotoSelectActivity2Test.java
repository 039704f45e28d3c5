/*
 * Robolectric tests that drive PhotoSelectActivity2 over media rows seeded through MediaStoreRows,
 * tapping grid cells by path and reading the selection back from the activity's result intent.
 * setUp seeds seven files in three folders, including a GIF, a 500-byte JPEG and a 60-second video
 * that the picker is expected to hide. Activities the picker starts (player, camera, preview) are
 * built by hand from the recorded intents, and their results are fed back with receiveResult.
 * Helpers idle the main looper after each action so posted work and adapter updates land before
 * the assertions run.
 */
package com.rennemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnoto.photoselect.R;
import com.talnoza.im.ui.activity.smallvideo.CameraActivity;
import com.talnoza.im.ui.activity.smallvideo.VideoActivity;
import com.talnoza.kefang.TestApp;
import com.talnoza.photoselect.preview.PreviewPhotoActivity;
import com.talnoza.testing.StandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo and video picker over the device's media: folders, the GIF and video filters, the
 * count limit, the camera cell, and the selection handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivity2Test {
    /**
     * Runs once for the whole class, before any picker is opened.
     */
    @BeforeClass
    public static void server() {
        // the app (MainApplication) dials the IM server at its start: the stand-in's
        StandIn.start();
    }

    private File root;
    /**
     * Paths of the files the tests tap or expect in results; the other seeded files only need to
     * exist.
     */
    private String a, b, screenshot, shortVideo;
    private PhotoSelectActivity2 picker;

    @Before
    public void setUp() throws Exception {
        // The media directory lives under the app cache dir, and install gives every test a fresh
        // database.
        root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        MediaStoreRows.install(root);
        // Insertion order matters: the grid lists media newest first, which is the reverse of this
        // order once the hidden files drop out.
        a = MediaStoreRows.add(root, "Camera", "a.jpg", "image/jpeg", 30000, 0);
        MediaStoreRows.add(root, "Camera", "anim.gif", "image/gif", 30000, 0);
        b = MediaStoreRows.add(root, "Camera", "b.jpg", "image/jpeg", 30000, 0);
        MediaStoreRows.add(root, "Camera", "tiny.jpg", "image/jpeg", 500, 0);
        screenshot = MediaStoreRows.add(root, "Screenshots", "s.png", "image/png", 30000, 0);
        // 10,000 ms stays under the 15,000 ms maximum the tests set, while long.mp4 at 60,000 ms
        // goes over it.
        shortVideo = MediaStoreRows.add(root, "Movies", "short.mp4", "video/mp4", 40000, 10_000);
        MediaStoreRows.add(root, "Movies", "long.mp4", "video/mp4", 40000, 60_000);
    }

    /** Opens the picker as IntentFactory.createPhotoSelectIntent does and waits for the media. */
    private void open(PhotoSelect select) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity2.class);
        intent.putExtra("photoSelect", select);
        // setup drives the activity through create, start and resume before the media is loaded.
        picker = Robolectric.buildActivity(PhotoSelectActivity2.class, intent).setup().get();
        // Loading finishes asynchronously, so the loop idles the main looper until the grid holds
        // at least two items (camera cell plus one file) or 10 seconds pass; Thread.yield gives
        // other threads a turn.
        long deadline = System.currentTimeMillis() + 10_000;
        while (grid().getAdapter().getItemCount() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle drains whatever the last load step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PhotoSelect mixed(int max) {
        // Mixed photos and videos, with the count limit given and videos up to 15 seconds.
        return new PhotoSelect.PhotoSelectBuilder().setType(PhotoLoader.TYPE_MIXED).setMaxSelectSize(max)
                .setMaxDuration(15_000).build();
    }

    private RecyclerView grid() {
        return picker.findViewById(R.id.photo_recycler_photos);
    }

    private List<String> shownPaths() {
        List<String> paths = new ArrayList<>();
        for (PhotoBean bean : ((PhotoListAdapter) grid().getAdapter()).getData()) {
            paths.add(bean.getPath());
        }
        return paths;
    }

    private void tap(String path) {
        // indexOf gives -1 for a path the grid does not show, which makes tapAt fail.
        tapAt(shownPaths().indexOf(path));
    }

    private void tapAt(int position) {
        // Scrolling first makes the cell bound; findViewHolderForAdapterPosition returns null for
        // unbound positions.
        grid().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastToast() {
        // The picker's toasts use a custom view, so the text is read from its toastview_text
        // child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastview_text)).getText().toString();
    }

    private Button finishButton() {
        return picker.findViewById(R.id.photo_btn_finish);
    }

    private ArrayList<PhotoBean> result() {
        // Asserts the picker returned RESULT_OK and is finishing before reading the list under the
        // "photoSelect" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getParcelableArrayListExtra("photoSelect");
    }

    @Test
    public void picksPhotosFromFoldersUpToTheLimit() {
        open(mixed(2));

        // camera cell first, then the media newest first; no GIF, no tiny file, no video over 15 s
        assertEquals(java.util.Arrays.asList(null, shortVideo, screenshot, b, a), shownPaths());
        // With nothing selected the finish button is disabled.
        assertFalse(finishButton().isEnabled());

        tap(a);
        tap(b);
        // The button label is the selected count over the limit followed by the select_complete
        // text.
        assertEquals("2/2" + picker.getString(R.string.select_complete), finishButton().getText().toString());
        tap(screenshot);
        // A third photo past the limit of 2 is refused with the limit message.
        assertEquals(String.format(picker.getString(R.string.max_select_photo_size), 2), lastToast());
        tap(shortVideo);
        // With the limit already reached, a video tap still shows the mixing message rather than
        // the limit one.
        assertEquals(picker.getString(R.string.not_select_photo_and_video_together), lastToast());

        // the folder menu: all items, all videos, then the folders by size
        picker.findViewById(R.id.photo_txt_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder menu is the most recent popup window the application shadow recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView folders = menu.getContentView().findViewById(R.id.rv_pop_menu);
        List<String> names = new ArrayList<>();
        for (Object folder : ((com.chad.library.adapter.base.BaseQuickAdapter) folders.getAdapter()).getData()) {
            names.add(((PhotoFolder) folder).getFolderName());
        }
        assertEquals(java.util.Arrays.asList("所有照片", "所有视频", "Camera", "Movies", "Screenshots"), names);
        // Lays the folder list out by hand so its row view holders exist for the click below.
        folders.layout(0, 0, 480, 800);
        // Position 2 is Camera, the first real folder after the two summary entries.
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        // The Camera folder shows only b and a: no camera cell, and the GIF and tiny file stay
        // hidden.
        assertEquals(java.util.Arrays.asList(b, a), shownPaths());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.photo_txt_menu)).getText().toString());

        // The selection made before switching folders survives, and the result lists the files in
        // tap order.
        finishButton().performClick();
        ArrayList<PhotoBean> chosen = result();
        assertEquals(2, chosen.size());
        assertEquals(a, chosen.get(0).getPath());
        assertEquals(b, chosen.get(1).getPath());
    }

    @Test
    public void picksAVideoThroughThePlayer() {
        open(new PhotoSelect.PhotoSelectBuilder().setType(PhotoLoader.TYPE_VIDEO).setMaxDuration(15_000).build());
        // The video-only picker shows the camera cell and the short video; the 60-second one is
        // over the limit.
        assertEquals(java.util.Arrays.asList(null, shortVideo), shownPaths());

        // A video tap opens the player for a result instead of selecting the video directly.
        tap(shortVideo);
        // the player (im's VideoActivity): its 选择 hands the video back
        ShadowActivity.IntentForResult toPlayer = shadowOf(picker).getNextStartedActivityForResult();
        // The player is built from the intent the picker recorded, as the system would start it.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, toPlayer.intent).setup().get();
        TextView choose = null;
        // Scans the player's views for the TextView whose text equals picker_choose.
        for (TextView text : TestApp.views(player.getWindow().getDecorView(), TextView.class)) {
            if (player.getString(R.string.picker_choose).contentEquals(text.getText())) choose = text;
        }
        choose.performClick();
        // Delivers the player's result to the picker as if the player had returned.
        shadowOf(picker).receiveResult(toPlayer.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

        ArrayList<PhotoBean> chosen = result();
        assertEquals(1, chosen.size());
        assertEquals(shortVideo, chosen.get(0).getPath());
        // The returned bean is marked as a video, not a photo.
        assertEquals(PhotoBean.PhotoType.TYPE_VIDEO, chosen.get(0).getType());
    }

    @Test
    public void cameraCellAddsTheShotSelected() throws Exception {
        // One of the two slots is filled by a, so the camera shot takes the last one.
        open(mixed(2));
        tap(a);
        tapAt(0);
        // the camera (im's CameraActivity): a tap takes a photo, then confirm
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowActivity.IntentForResult toCamera = shadowOf(picker).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        View capture = camera.findViewById(R.id.btn_capture);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a tap on the capture button; the 300 ms idle then runs
        // what the tap posted.
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        camera.findViewById(R.id.btn_confirm).performClick();
        shadowOf(picker).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The shot's path comes back in the camera's "movie_path" extra.
        String shot = shadowOf(camera).getResultIntent().getStringExtra("movie_path");

        // The new shot appears right after the camera cell and is already selected, filling the
        // limit.
        assertEquals(java.util.Arrays.asList(null, shot, shortVideo, screenshot, b, a), shownPaths());
        assertEquals("2/2" + picker.getString(R.string.select_complete), finishButton().getText().toString());
        // the selection is full: the camera cell refuses
        tapAt(0);
        assertEquals(String.format(picker.getString(R.string.max_select_photo_size), 2), lastToast());

        finishButton().performClick();
        ArrayList<PhotoBean> chosen = result();
        // The result keeps selection order: a first, then the shot.
        assertEquals(java.util.Arrays.asList(a, shot), java.util.Arrays.asList(chosen.get(0).getPath(), chosen.get(1).getPath()));
    }

    @Test
    public void previewOfTheSelectionUnselectsAPhoto() {
        open(mixed(2));
        tap(a);
        tap(b);
        picker.findViewById(R.id.photo_txt_preview).performClick();
        Intent toPreview = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The preview receives the same limit of 2.
        assertEquals(2, toPreview.getIntExtra("maxSelectSize", 0));

        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, toPreview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "1/2" marks the first of the two selected photos being viewed.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_percent_app)).getText().toString());
        CheckBox tick = preview.findViewById(R.id.cb_preview_choice);
        assertTrue(tick.isChecked());
        // Clicking the layout unticks the check box, removing the shown photo (a) from the
        // selection.
        preview.findViewById(R.id.cb_preview_choice_layout).performClick();
        assertFalse(tick.isChecked());
        preview.findViewById(R.id.preview_btn_finish).performClick();

        assertTrue(preview.isFinishing());
        shadowOf(picker).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // After the preview's result the picker shows one of two selected.
        assertEquals("1/2" + picker.getString(R.string.select_complete), finishButton().getText().toString());
        finishButton().performClick();
        ArrayList<PhotoBean> chosen = result();
        assertEquals(1, chosen.size());
        // Only b remains, since a was unticked in the preview.
        assertEquals(b, chosen.get(0).getPath());
    }

    @Test
    public void finishKeepsTheSelectionWhenItsFilesAreGone() {
        open(mixed(2));
        tap(a);
        // The file is removed after selection, so the row and the selection still name it.
        new File(a).delete();

        finishButton().performClick();
        assertEquals("所选照片不存在，请重新选择！", lastToast());
        // The picker stays open and keeps the selection, so the user can choose again.
        assertFalse(picker.isFinishing());
        assertEquals("1/2" + picker.getString(R.string.select_complete), finishButton().getText().toString());
    }
}
