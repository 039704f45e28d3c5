package com.talnoza.kefang;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.ui.find.square.SquareFragment;
import com.talnoza.kefang.ui.login.LoginActivity;
import com.talnoza.kefang.ui.my.MyFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.portal.message.MessageFragment;
import com.talnoza.kefang.ui.space.SpaceFragment;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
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

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The program's start: the launcher, the saved session, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    @Test
    public void firstStartShowsTheLoginKeypad() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // TestApp.started fails unless the splash started LoginActivity, then builds and shows it.
        LoginActivity login = TestApp.started(splash, LoginActivity.class);
        // The splash must have finished itself after the hand-off.
        assertTrue(splash.isFinishing());

        NumKeyBoardView keypad = login.findViewById(R.id.login_keyboard);
        assertTrue(keypad.isShowing());
        Button getCode = login.findViewById(R.id.login_btn_getCode);
        // The get-code button starts disabled and must become enabled once the eleven-digit number
        // has been typed.
        assertFalse(getCode.isEnabled());
        TestApp.keypad(keypad, "13912345678");
        // Digits are tapped on the on-screen keypad, and the phone field must then show exactly
        // the typed digits.
        assertEquals("13912345678", ((android.widget.TextView) login.findViewById(R.id.login_edt_phone)).getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void theNextStartGoesToTheMainScreenWithTheSavedSession() {
        State.User user = StandIn.newUser("再次启动");
        // what a login leaves behind
        ImClient.getInstance().getUserManager().saveCredentials(user.id, user.token);

        // With credentials stored, the same splash must hand on to MainActivity instead of the
        // login screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = TestApp.started(splash, MainActivity.class);
        // the saved token logs the IM client in
        Sandbox.await("IM login", () -> ImClient.getInstance().isLoggedIn());
        assertEquals(user.id, ImClient.getInstance().getUserId());
        assertNotNull(TestApp.fragment(main, MessageFragment.class));
    }

    @Test
    public void theMainScreensTabsSwitch() {
        MainActivity main = TestApp.main(StandIn.newUser("切换标签")).get();
        // Each tab is checked through its fragment being added, not hidden and visible, not only
        // through the tab's selected state.
        assertShown(main, MessageFragment.class);

        TestApp.click(main, R.id.tab_contacts);
        assertShown(main, ContactsFragment.class);
        assertTrue(main.findViewById(R.id.tab_contacts).isSelected());
        assertFalse(main.findViewById(R.id.tab_message).isSelected());

        TestApp.click(main, R.id.tab_square);
        assertShown(main, SquareFragment.class);
        TestApp.click(main, R.id.tab_space);
        assertShown(main, SpaceFragment.class);
        TestApp.click(main, R.id.tab_my);
        assertShown(main, MyFragment.class);

        TestApp.click(main, R.id.tab_message);
        assertShown(main, MessageFragment.class);
        // Going back to messages hides the My fragment rather than removing it, so it is still
        // found and reports hidden.
        assertTrue(TestApp.fragment(main, MyFragment.class).isHidden());
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = TestApp.fragment(main, type);
        assertNotNull(type.getSimpleName(), f);
        // All four conditions are needed: a fragment can be added but hidden, or counted as shown
        // before its view exists.
        assertTrue(type.getSimpleName() + " shown", f.isAdded() && !f.isHidden()
                && f.getView() != null && f.getView().getVisibility() == View.VISIBLE);
    }
}
