/*
 * Drives the scanner under Robolectric: each test opens CaptureActivity from the conversation tab,
 * feeds it a QR bitmap of a chosen text as the camera frame, and checks which screen or dialog the
 * app opens. setUp starts the app for each test, grants the camera permission, silences the ringer
 * and opens MainActivity for a fresh user. tearDown clears the frame and logs out, so one test's
 * code never reaches the next test's scanner. scan is the shared first step of every test.
 */
package com.talnoza.kefang.ui.scan;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.encoding.EncodingHandler;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.group.groupcard.GroupCardActivity;
import com.talnoza.kefang.ui.my.card.BusinessCardActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.State;
import standin.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner from the conversation tab: the camera shows a QR code, the app opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    /**
     * Both fields are set anew by setUp before each test method.
     */
    private State.User me;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        // Starts the server once for the class; the app itself is started per test in setUp.
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        // Granted before the scanner opens, so it can use the camera without asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the phone on silent: the scanner plays no beep
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        me = StandIn.newUser("扫码的人");
        main = TestApp.main(me).get();
    }

    @After
    public void tearDown() {
        // Cleared so the next test's scanner sees no frame until its own scan call sets one.
        CameraManager.setStandInFrame(null);
        TestApp.logout();
    }

    /** "扫一扫" opens the scanner; its camera then sees a QR code of this text. */
    private CaptureActivity scan(String text) throws Exception {
        TestApp.click(main, R.id.tv_message_scan);
        CaptureActivity capture = TestApp.started(main, CaptureActivity.class);
        // A 400 by 400 QR bitmap of the text, set below as the frame the camera returns.
        Bitmap code = EncodingHandler.createQRCode(text, 400, 400, null);
        CameraManager.setStandInFrame(code);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Called by hand because Robolectric makes no real surface, so the surface callback would
        // not run by itself.
        capture.surfaceCreated(preview.getHolder());
        return capture;
    }

    @Test
    public void aUsersCodeOpensTheUserCard() throws Exception {
        State.User other = StandIn.newUser("二维码名片");
        // The text put into the code is the user's own qrCode value from the server state.
        CaptureActivity capture = scan(other.info.get("qrCode").getAsString());

        BusinessCardActivity card = TestApp.awaitStarted(capture, BusinessCardActivity.class);
        // Once the code has been handed on, the scanner finishes itself.
        assertTrue(capture.isFinishing());
        TextView name = card.findViewById(R.id.businessCard_txt_name);
        Sandbox.await("the card", () -> "二维码名片".contentEquals(name.getText()));
    }

    @Test
    public void aGroupsCodeOpensTheGroupCard() throws Exception {
        State.User owner = StandIn.newUser("群主");
        State.Group group;
        // The group is created straight in the server state, under its lock.
        synchronized (StandIn.server().state()) {
            group = StandIn.server().state().createGroup(owner, "扫码群", "");
        }
        CaptureActivity capture = scan(group.info.get("groupSecurityKey").getAsString());

        GroupCardActivity card = TestApp.awaitStarted(capture, GroupCardActivity.class);
        TextView name = card.findViewById(R.id.tv_group_name);
        Sandbox.await("the group card", () -> "扫码群".contentEquals(name.getText()));
    }

    @Test
    public void anUnreadableCodeShowsThePromptScreen() throws Exception {
        CaptureActivity capture = scan("just some words");
        CapturePromptActivity prompt = TestApp.awaitStarted(capture, CapturePromptActivity.class);
        // Text that the app cannot match is shown as it is on the prompt screen.
        assertNotNull(TestApp.containing(prompt.getWindow().getDecorView(), "just some words"));
    }

    @Test
    public void aPcLoginCodeAsksToConfirmThenThePcIsLoggedOutAgain() throws Exception {
        // A PC login code from the server; the same text is scanned twice in this test.
        String qr = StandIn.pcLoginQr();
        CaptureActivity capture = scan(qr);
        // The PC code leads back to MainActivity, where the confirm dialog is shown.
        TestApp.awaitStarted(capture, MainActivity.class);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TestApp.click(confirm.findViewById(R.id.tv_confim_login));
        // Confirming logs the PC in on the server, which is polled until it is.
        Sandbox.await("PC logged in", () -> UserApi.pcOnline(StandIn.server().state(), me.id));
        Sandbox.await("dialog closed", () -> !confirm.isShowing());

        // the same code again: the PC is logged in already, the phone offers to log it out
        CaptureActivity again = scan(qr);
        TestApp.awaitStarted(again, MainActivity.class);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // its notice switch turns the phone's notifications the other way
        boolean notifying = ImClient.getInstance().getUserManager().getMsgNotifyStatus();
        TestApp.click(exit.findViewById(R.id.tv_disable_notice));
        assertEquals(!notifying, ImClient.getInstance().getUserManager().getMsgNotifyStatus());
        TestApp.click(exit.findViewById(R.id.tv_exit_bt));
        Sandbox.await("PC logged out", () -> !UserApi.pcOnline(StandIn.server().state(), me.id));
        Sandbox.await("dialog closed", () -> !exit.isShowing());
    }
}
