/*
 * Robolectric tests that log a user in against a test server started once per class, then either
 * drive the UI or push notices from the server side, and poll with Sandbox.await until the effect
 * shows. Setup grants the camera permission and silences the ringer before each test. Teardown
 * clears the injected camera frame and logs out, so neither the frame nor the session carries into
 * the next test.
 */
package com.talnoza.kefang.ui.snotify;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.encoding.EncodingHandler;
import com.talnoza.imkit.core.HeartbeatTimer;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.group.GroupTests;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.portal.message.MessageFragment;
import com.talnoza.kefang.ui.scan.CaptureActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * System notices: a web login by QR code brings a notice to the conversation list and the notice screen;
 * a mute and its lifting take effect.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeJobsTest {

    /**
     * Runs once before any test, so all tests in the class share one server and its state.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        // Granted here so the permission check reports the camera as held when the scan test opens
        // the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void tearDown() {
        // Without this reset, the QR bitmap set in the scan test would still be returned as the
        // camera frame in later tests.
        CameraManager.setStandInFrame(null);
        TestApp.logout();
    }

    @Test
    public void aWebLoginByQrCodeBringsASystemNotice() throws Exception {
        State.User me = StandIn.newUser("网页登录者");
        MainActivity main = TestApp.main(me).get();

        // the web page's QR code, scanned from the conversation tab
        TestApp.click(main, R.id.tv_message_scan);
        CaptureActivity capture = TestApp.started(main, CaptureActivity.class);
        // The web-login payload is rendered as a 400x400 QR bitmap and installed as the camera's
        // frame. surfaceCreated is then called by hand on the preview's holder, so the capture
        // screen starts reading that frame.
        Bitmap code = EncodingHandler.createQRCode(StandIn.webLoginQr(), 400, 400, null);
        CameraManager.setStandInFrame(code);
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // The capture screen finishing is taken as the sign that the code was read and handled.
        Sandbox.await("scanned", capture::isFinishing);

        RecyclerView conversations = TestApp.fragment(main, MessageFragment.class).getView().findViewById(R.id.rcv_content);
        // The system conversation is found by its row text, then clicked to open the notice
        // screen.
        View row = GroupTests.row(conversations, "系统");
        TestApp.click(row);
        SystemNotcieActivity notices = TestApp.awaitStarted(main, SystemNotcieActivity.class);
        RecyclerView list = notices.getWindow().getDecorView().findViewById(R.id.rcv_content);
        View notice = GroupTests.row(list, "网页端已登录");
        assertTrue(notice.isShown());
        assertEquals("the notice as wide as the list", list.getWidth(), notice.getWidth());
    }

    @Test
    public void aMuteAndItsLiftingBothReachTheApp() {
        State.User me = StandIn.newUser("被禁言者");
        TestApp.main(me);
        // The server sends this user a notice with code 103, the user's id and a disableTime of
        // 60. The test takes a positive retry countdown on the HeartbeatTimer singleton as the
        // mute having reached the app.
        StandIn.systemNotice(me.id, 1, 103, Json.obj("userId", me.id, "disableTime", 60));
        Sandbox.await("the mute", () -> HeartbeatTimer.getInstance().getRetryCountdown() > 0);
        // the next notice on the same link, read by the same thread as the mute
        StandIn.systemNotice(me.id, 1, 104, Json.obj("userId", me.id));
        // Code 104 carries no disableTime, and it must bring the countdown back to exactly zero.
        Sandbox.await("the mute lifted", () -> HeartbeatTimer.getInstance().getRetryCountdown() == 0);
    }
}
