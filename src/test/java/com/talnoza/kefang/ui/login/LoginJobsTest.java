package com.talnoza.kefang.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnoza.im.ui.widget.X5WebView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.SplashActivity;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.login.forgetpsd.FoundPassword2Activity;
import com.talnoza.kefang.ui.login.forgetpsd.FoundPassword3Activity;
import com.talnoza.kefang.ui.login.out.KickOutActivity;
import com.talnoza.kefang.ui.login.setting.RegisterSettingMustActivity;
import com.talnoza.kefang.ui.login.setting.RegisterSettingOptionalActivity;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.web.WebViewActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration and login as a user meets them from the start: SMS code, password, forgotten password, kick-out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Runs once for the whole class, before the first test, so the server it sets up is shared by
     * every test below.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /**
     * Runs before each test, so each one begins from a freshly started app.
     */
    @Before
    public void setUp() {
        TestApp.start();
    }

    /**
     * JUnit runs this after each test even when the test fails, so a failed login test still
     * leaves no session behind.
     */
    @After
    public void tearDown() {
        TestApp.logout();
    }

    /**
     * The splash is taken through its full lifecycle with setup(); TestApp.started then yields the
     * LoginActivity the splash moves on to.
     */
    private static LoginActivity loginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return TestApp.started(splash, LoginActivity.class);
    }

    /** The login keypad: a number, then "获取验证码" opens the code screen once the SMS is sent. */
    private static LoginCodeActivity requestCode(LoginActivity login, String mobile) {
        // The login screen takes the number on its own keypad view, not in an EditText, so the
        // digits go in through TestApp.keypad.
        TestApp.keypad(login.findViewById(R.id.login_keyboard), mobile);
        TestApp.click(login, R.id.login_btn_getCode);
        // Waits for the code screen rather than expecting it at once, because that screen opens
        // only after the SMS request returns.
        return TestApp.awaitStarted(login, LoginCodeActivity.class);
    }

    private static void enterCode(LoginCodeActivity codeScreen, String mobile) {
        String code = StandIn.smsCode(mobile);
        assertNotNull("SMS code sent to " + mobile, code);
        TestApp.keypad(codeScreen.findViewById(R.id.login_keyboard), code);
        TestApp.click(codeScreen, R.id.login_btn_sure);
    }

    @Test
    public void aNewPhoneRegistersBySmsCodeThenTheProfileStepsLeadToTheMainScreen() {
        // A number that belongs to no user yet, so the correct code leads into the registration
        // steps instead of the main screen.
        String mobile = StandIn.newMobile();
        LoginCodeActivity codeScreen = requestCode(loginScreen(), mobile);
        enterCode(codeScreen, mobile);

        // Checking the code takes a server round trip, so the first profile screen is awaited.
        RegisterSettingMustActivity must = TestApp.awaitStarted(codeScreen, RegisterSettingMustActivity.class);
        // the head: "选择头像" opens the head picker, which hands back the uploaded thumb and full codes
        TestApp.click(must, R.id.register_layout_photo);
        // The latest dialog is the bottom chooser that the photo row opens; its list has to be
        // laid out before a row can be clicked.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.im_bottom_dialog_listview_select);
        TestApp.layout(choices);
        shadowOf(choices).performItemClick(0);
        // The picker is not run; its start-for-result intent is taken, and the result is handed
        // back on that same intent, so the screen matches it to its request.
        Intent picker = shadowOf(must).getNextStartedActivityForResult().intent;
        // The picker's answer is built by hand: a SimpleImageAdapter that carries a thumb code and
        // a full code, passed back under the "data" extra.
        SimpleImageAdapter head = new SimpleImageAdapter();
        head.setThumbCode("head_s.jpg");
        head.setFullCode("head.jpg");
        shadowOf(must).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", head));
        ((EditText) must.findViewById(R.id.register_edt_nick)).setText("注册新人");
        // In the sex dialog the left radio is chosen and txt_right confirms it; the assertion
        // below pins the left radio to "男".
        TestApp.click(must, R.id.register_layout_sex);
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        TestApp.click(sexDialog.findViewById(R.id.radio_left));
        TestApp.click(sexDialog.findViewById(R.id.txt_right));
        assertEquals("男", ((TextView) must.findViewById(R.id.register_txt_sex)).getText().toString());
        TestApp.click(must, R.id.register_txt_next);

        // The optional step is expected to be started already, with no wait, right after "next".
        RegisterSettingOptionalActivity optional = TestApp.started(must, RegisterSettingOptionalActivity.class);
        TestApp.click(optional, R.id.register_txt_finish);
        // Finishing registration reaches the main screen only once the server has accepted the
        // profile, so it is awaited.
        TestApp.awaitStarted(optional, MainActivity.class);

        State.User user = StandIn.server().state().userByMobile(mobile);
        assertEquals("注册新人", user.info.get("userName").getAsString());
        // the picked head: its thumbnail as the photo, its full picture as the large photo
        assertEquals("head_s.jpg", user.info.get("photo").getAsString());
        assertEquals("head.jpg", user.info.get("largePhoto").getAsString());
        // The IM client connects in the background, so the test polls until it is logged in with
        // exactly the new user's id.
        Sandbox.await("IM login of the new user", () -> ImClient.getInstance().isLoggedIn()
                && user.id.equals(ImClient.getInstance().getUserId()));
    }

    @Test
    public void anExistingUserLogsInBySmsCode() {
        State.User user = StandIn.newUser("验证码登录");
        LoginCodeActivity codeScreen = requestCode(loginScreen(), user.mobile);
        enterCode(codeScreen, user.mobile);

        // For a known user, the code goes straight to the main screen with no profile steps in
        // between.
        TestApp.awaitStarted(codeScreen, MainActivity.class);
        Sandbox.await("IM login", () -> ImClient.getInstance().isLoggedIn() && user.id.equals(ImClient.getInstance().getUserId()));
    }

    @Test
    public void anExistingUserLogsInByPasswordAndAWrongPasswordShowsItsError() {
        State.User user = StandIn.newUser("密码登录");
        LoginActivity login = loginScreen();
        TestApp.click(login, R.id.login_txt_password);
        LoginPsdActivity psd = TestApp.started(login, LoginPsdActivity.class);

        ((EditText) psd.findViewById(R.id.login_edt_phone)).setText(user.mobile);
        ((EditText) psd.findViewById(R.id.login_edt_password)).setText("wrong1234");
        // The wrong password is rejected on the server's reply, so the error view becomes visible
        // asynchronously and is polled for.
        TestApp.click(psd, R.id.login_btn_login);
        TextView error = psd.findViewById(R.id.login_txt_error);
        Sandbox.await("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", error.getText().toString());
        // A rejected login must leave no valid IM session behind.
        assertFalse(ImClient.getInstance().getUserManager().isSessionValid());

        ((EditText) psd.findViewById(R.id.login_edt_password)).setText(StandIn.PASSWORD);
        TestApp.click(psd, R.id.login_btn_login);
        TestApp.awaitStarted(psd, MainActivity.class);
        Sandbox.await("IM login", () -> ImClient.getInstance().isLoggedIn() && user.id.equals(ImClient.getInstance().getUserId()));
    }

    @Test
    public void aForgottenPasswordIsResetInThreeStepsThenTheNewOneLogsIn() {
        State.User user = StandIn.newUser("忘记密码");
        LoginActivity login = loginScreen();
        TestApp.click(login, R.id.login_txt_password);
        LoginPsdActivity psd = TestApp.started(login, LoginPsdActivity.class);
        ((EditText) psd.findViewById(R.id.login_edt_phone)).setText(user.mobile);
        // The phone field is filled before the forgotten-password link is tapped, and the same
        // password screen is used again after the reset.
        TestApp.click(psd, R.id.login_txt_forget_psd);

        // step 1: slide the bar to the end
        FoundPassword2Activity find = TestApp.awaitStarted(psd, FoundPassword2Activity.class);
        // The panel for the SMS code stays hidden until the slider has been dragged all the way to
        // its end.
        View codePanel = find.findViewById(R.id.forgetPsd_layout_find);
        tapAtEnd(find.findViewById(R.id.forgetPsd_seekBar));
        // A second of looper time lets any delayed reveal fire, so the GONE check below cannot
        // pass just because a posted show had not run yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("a tap is no slide", View.GONE, codePanel.getVisibility());
        slideToEnd(find.findViewById(R.id.forgetPsd_seekBar));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, codePanel.getVisibility());

        // step 2: the SMS code
        TestApp.click(find, R.id.findPsd_txt_requestCode);
        Sandbox.await("SMS code", () -> StandIn.smsCode(user.mobile) != null);
        ((EditText) find.findViewById(R.id.findPsd_edt_code)).setText(StandIn.smsCode(user.mobile));
        TestApp.click(find, R.id.findPsd_btn_check);

        // step 3: the new password
        FoundPassword3Activity reset = TestApp.awaitStarted(find, FoundPassword3Activity.class);
        ((EditText) reset.findViewById(R.id.findPsd_edt_psd)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.findPsd_edt_psdConfirm)).setText("newpass99");
        TestApp.click(reset, R.id.findPsd_btn_sure);
        // The last reset screen finishes on success, which returns the flow to the password screen
        // the test still holds.
        Sandbox.await("reset done", reset::isFinishing);

        ((EditText) psd.findViewById(R.id.login_edt_password)).setText("newpass99");
        TestApp.click(psd, R.id.login_btn_login);
        TestApp.awaitStarted(psd, MainActivity.class);
        Sandbox.await("IM login", () -> ImClient.getInstance().isLoggedIn() && user.id.equals(ImClient.getInstance().getUserId()));
    }

    @Test
    public void aKickOutShowsKickOutActivityAndLeadsBackToLogin() {
        State.User user = StandIn.newUser("被挤下线");
        TestApp.main(user);

        // The kick-out happens on the server side; the app only learns of it on its next
        // connection.
        StandIn.kickOut(user.id);
        // A one-slot array lets the polling lambda store the intent it finds, because captured
        // locals must be effectively final.
        Intent[] kick = new Intent[1];
        // the app notices when it connects again
        Sandbox.await("KickOutActivity", () -> {
            // Each call takes one intent off the application's queue, so unrelated starts are
            // discarded while polling goes on until a KickOutActivity intent shows up.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && KickOutActivity.class.getName().equals(next.getComponent().getClassName())) {
                kick[0] = next;
            }
            return kick[0] != null;
        });
        // The screen is built from the captured intent, so any extras the app put on it reach the
        // activity.
        KickOutActivity kickOut = Robolectric.buildActivity(KickOutActivity.class, kick[0]).setup().get();
        TestApp.idle();
        assertTrue(((TextView) kickOut.findViewById(R.id.kickOut_txt_content)).getText().toString().contains("登录"));

        TestApp.click(kickOut, R.id.kickOut_btn_sure);
        // Confirming the kick-out leads back to the login screen, and the IM session then ends
        // asynchronously.
        TestApp.started(kickOut, LoginActivity.class);
        Sandbox.await("logged out", () -> !ImClient.getInstance().getUserManager().isSessionValid());
    }

    @Test
    public void theUserAgreementOpensInTheWebView() {
        LoginActivity login = loginScreen();
        TestApp.click(login, R.id.login_txt_protocol);
        WebViewActivity web = TestApp.started(login, WebViewActivity.class);
        // The first X5WebView in the window is the one checked; the URL must end with the
        // agreement path, and the page title must be shown.
        X5WebView view = TestApp.views(web.getWindow().getDecorView(), X5WebView.class).get(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/Agreement/Index"));
        assertNotNull(TestApp.textView(web.getWindow().getDecorView(), "用户使用协议"));
    }

    /** A finger put down on the bar's end and lifted. */
    private static void tapAtEnd(SeekBar bar) {
        // Without a layout the bar's width would be 0, and x below would fall at -1, off the bar.
        TestApp.layout(bar);
        long t = SystemClock.uptimeMillis();
        // x is one pixel in from the right edge and y is the vertical middle, so the touch lands
        // on the end of the track, not on the thumb.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        // A down and an up at the same point 100 ms apart, with no move in between, is a tap that
        // the bar must not count as a slide.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    /** A finger on the bar's thumb, dragged to its end and let go. */
    private static void slideToEnd(SeekBar bar) {
        // The bar needs a real width, both for where the finger goes and for the step size of the
        // drag.
        TestApp.layout(bar);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The finger goes down at x = 1, at the left end, where the thumb starts.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Ten moves in steps of a tenth of the width; for a bar 1080 wide the step is 108 and x
        // runs 1, 109, … 973, and the next value, 1081, ends the loop. Event times grow with x.
        for (int x = 1; x <= bar.getWidth(); x += bar.getWidth() / 10) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The loop stops short of the edge, as 973 above shows, so a last move to exactly the full
        // width puts the thumb at the end.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        // The up comes 1 ms after the last move, at the end position, so event times stay in order
        // and the release happens at the end.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1001, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        // Lets any callbacks the bar posted during the drag run before the caller checks the
        // panel.
        TestApp.idle();
    }
}
