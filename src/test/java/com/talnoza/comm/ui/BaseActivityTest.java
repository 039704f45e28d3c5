/*
 * Drives a small BaseFragmentActivity subclass through what its base classes provide. Screen
 * supplies the theme, a root_view container, a bar style and a custom colour, and it counts the
 * two loading callbacks so the tests can tell which one each dismiss path fired. start() sets the
 * static style before the activity is built, because it is read during setup. Fragment commits are
 * posted, so the main looper is idled after each switch before fragment states are read.
 */
package com.talnoza.comm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.talnoza.comm.R;
import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.comm.widget.CusProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base screens: the loading dialog and its dismiss modes, the system bar styles, and
 * switching fragments in BaseFragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Screen extends BaseFragmentActivity {
        /**
         * This is static rather than per instance because the value must be in place before
         * Robolectric creates the activity. Each start() overwrites it, so a test that builds
         * several screens sets it for each one in turn.
         */
        static int statusStyle = 1;
        int cancelled;
        int dismissed;

        @Override
        protected void onCreate(Bundle bundle) {
            // The theme is set before super.onCreate so that the base class's own setup runs under
            // it.
            setTheme(R.style.AppTheme);
            super.onCreate(bundle);
            FrameLayout container = new FrameLayout(this);
            // switchFragment and switchFragmentAndShow are given this id as their container, so
            // the fragments are placed in this frame.
            container.setId(R.id.root_view);
            setContentView(container);
        }

        @Override
        public int getStatusBarStyle() {
            return statusStyle;
        }

        @Override
        protected int getStatusBarCustomColor() {
            return Color.GREEN;
        }

        @Override
        protected void onLoadingCancelled() {
            cancelled++;
        }

        @Override
        protected void onLoadingDismissed() {
            dismissed++;
        }
    }

    private Screen start(int statusStyle) {
        Screen.statusStyle = statusStyle;
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    private CusProgressDialog showLoading(Screen screen) {
        screen.showLoading("saving");
        CusProgressDialog dialog = (CusProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void loadingDialogEndsByItsDismissMode() {
        Screen screen = start(1);

        CusProgressDialog dialog = showLoading(screen);
        // a second call keeps the dialog that is showing
        screen.showLoading("again");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // DISMISS_SUCCESS closes the dialog through onLoadingDismissed, while DISMISS_FAILURE
        // below goes to onLoadingCancelled; each counter rises to exactly 1.
        screen.dismissLoadingWithMode(BaseActivity.DismissMode.DISMISS_SUCCESS);
        assertFalse(dialog.isShowing());
        assertEquals(1, screen.dismissed);

        dialog = showLoading(screen);
        screen.dismissLoadingWithMode(BaseActivity.DismissMode.DISMISS_FAILURE);
        assertFalse(dialog.isShowing());
        assertEquals(1, screen.cancelled);

        dialog = showLoading(screen);
        // hideLoading closes the dialog without firing either callback, which is why both counters
        // are still 1 afterwards.
        screen.hideLoading();
        assertFalse(dialog.isShowing());
        assertEquals(1, screen.dismissed);
        assertEquals(1, screen.cancelled);
    }

    @Test
    public void barStylesColourTheSystemBars() {
        // Style 1 gives a white status bar with the light-status flag set, so the status icons are
        // drawn dark.
        Screen light = start(1);
        assertEquals(Color.WHITE, light.getWindow().getStatusBarColor());
        assertTrue((light.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // Style 4 paints both the status bar and the navigation bar with comm_status_bar_red and
        // leaves the light-status flag clear.
        Screen red = start(4);
        int redColor = red.getResources().getColor(R.color.comm_status_bar_red);
        assertEquals(redColor, red.getWindow().getStatusBarColor());
        assertEquals(redColor, red.getWindow().getNavigationBarColor());
        assertEquals(0, red.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Style 20 takes its colour from getStatusBarCustomColor, which Screen answers with green.
        Screen custom = start(20);
        assertEquals(Color.GREEN, custom.getWindow().getStatusBarColor());

        // Style 10 makes the status bar transparent and lays the content out behind the navigation
        // bar.
        Screen transparent = start(10);
        assertEquals(Color.TRANSPARENT, transparent.getWindow().getStatusBarColor());
        assertTrue((transparent.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void openedFromANotificationClearsTheNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.getInstance().init(context);
        // Notification id 7 is posted first so that there is something for the screen to clear.
        NotificationHelper.getInstance().notify(false, false, "Bob", "hi", 7, new Intent(), 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(7));

        // The from_notify extra marks the activity as opened from a notification, and the
        // assertion below expects setup alone to cancel id 7.
        Robolectric.buildActivity(Screen.class, new Intent().putExtra("from_notify", true)).setup();

        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void switchingFragmentsHidesTheOldOneAndShowsTheNew() {
        Screen screen = start(1);
        BaseFragment first = new BaseFragment();
        BaseFragment second = new BaseFragment();

        // Null is passed as the old fragment because nothing is showing yet, so first is simply
        // added.
        screen.switchFragment(R.id.root_view, null, first, "first");
        shadowOf(Looper.getMainLooper()).idle();
        screen.switchFragment(R.id.root_view, first, second, "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isHidden());
        assertTrue(second.isAdded());
        assertFalse(second.isHidden());

        // back to the first one, which is already added: it is shown again
        screen.switchFragmentAndShow(R.id.root_view, second, first, "first");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        // The hidden fragment is still found by its tag, so switching hides the old fragment
        // rather than removing it.
        Fragment found = screen.getSupportFragmentManager().findFragmentByTag("second");
        assertSame(second, found);
    }
}
