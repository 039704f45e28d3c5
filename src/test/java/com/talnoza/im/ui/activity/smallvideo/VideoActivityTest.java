/*
 * Tests VideoActivity for a local file, a missing local file and a file-server code. A create
 * listener collects every MediaPlayer that Robolectric makes into players. play() runs a start
 * call, takes the intent the application recorded and builds the activity from it. awaitPlaying
 * waits until the newest player is STARTED and checks its data source. In the server case, the
 * file is put into the StandIn server's store, and the expected source is the copy under
 * ImConstants.FILE_CACHE_DIR named by the returned code.
 */
package com.talnoza.im.ui.activity.smallvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.ImConstants;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.FileApi;
import standin.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player plays a video file on the phone, and a video kept on the file server: that one
 * is downloaded into the file cache first and played from there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Players in creation order. The last one is the player the screen is using.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The listener is set before any activity is built, so no player escapes the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private VideoActivity play(Runnable start) {
        start.run();
        // The start calls pass the application context, so the started intent is read from the
        // application's shadow, not from an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, started).setup().get();
    }

    private void awaitPlaying(String path) {
        Sandbox.await("playing " + path, () -> !players.isEmpty()
                && shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED);
        // The data source must match the expected path exactly. In the server case, this tells a
        // player given the cached copy apart from one given anything else.
        assertEquals(DataSource.toDataSource(path), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void playsALocalVideo() throws Exception {
        final File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // ShadowMediaPlayer needs media info registered for a source before it can prepare it:
        // here a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        play(() -> VideoActivity.start(RuntimeEnvironment.getApplication(), video.getPath(), null, true, false, false));
        awaitPlaying(video.getPath());
    }

    @Test
    public void aMissingLocalVideoClosesThePlayer() {
        // This path is never written. The screen must finish itself, show the not-found toast and
        // create no player.
        VideoActivity player = play(() -> VideoActivity.start(RuntimeEnvironment.getApplication(),
                "/sdcard/DCIM/gone.mp4", null, true, false, false));
        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.video_not_found), ChatTestSupport.toastText());
        assertTrue(players.isEmpty());
    }

    @Test
    public void downloadsAVideoFromTheFileServerAndPlaysIt() throws Exception {
        StandIn.start();
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        State state = StandIn.server().state();
        String code;
        synchronized (state) {
            // The code put returns identifies the stored file. It is handed to the player and also
            // names the cached copy.
            code = state.area(FileApi.Store.class).put("party.mp4", bytes).code;
        }
        final String fileCode = code;
        String cached = ImConstants.FILE_CACHE_DIR + fileCode;
        // Media info is registered for the cache path, not the code, because the player is
        // expected to be given that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(3000, 0));

        play(() -> VideoActivity.start(RuntimeEnvironment.getApplication(), fileCode, null, null, bytes.length, null, true));
        awaitPlaying(cached);
        // The cached file must hold exactly the stored bytes, so the download was complete before
        // playback started.
        assertArrayEquals(bytes, Files.readAllBytes(new File(cached).toPath()));
    }
}
