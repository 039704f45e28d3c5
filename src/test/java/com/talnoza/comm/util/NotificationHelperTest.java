/*
 * Exercises the process-wide NotificationHelper against Robolectric's notification manager and a
 * BadgeProvider registered at the launcher's badge authority. setUp initialises the helper and
 * clears its sound and vibration timestamps so that every test starts outside the quiet window.
 * tearDown drops system-property overrides so that the badge check cannot leak into other tests.
 */
package com.talnoza.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnoza.testing.HostProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * Message notifications (sound/vibrate at most once per 4 s) and the launcher badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /** The launcher's badge provider, as EMUI has it. */
    public static class BadgeProvider extends HostProvider {
        static Bundle lastExtras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only change_badge calls are recorded. lastExtras stays null when setBadgeNumber
            // never reaches the provider, which the first badge assertion relies on.
            if ("change_badge".equals(method)) {
                lastExtras = extras;
            }
            return null;
        }
    }

    private Context context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.getInstance().init(context);
        // the helper is one a process: a message an earlier test notified within 4 s would silence this one
        ReflectionHelpers.setField(NotificationHelper.getInstance(), "lastSoundTime", 0L);
        ReflectionHelpers.setField(NotificationHelper.getInstance(), "lastVibrateTime", 0L);
        // This static field survives between tests, so it is cleared here before each one.
        BadgeProvider.lastExtras = null;
    }

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void notifyPostsTheMessageAndThrottlesSoundAndVibration() {
        Intent intent = new Intent(context, android.app.Activity.class);
        // With the timestamps zeroed and both booleans true, the first post is expected to carry
        // both the sound and the vibration defaults.
        NotificationHelper.getInstance().notify(true, true, "Alice", "hello", 21, intent, 3);

        Notification first = shadowOf(manager).getNotification(21);
        assertEquals("Alice", shadowOf(first).getContentTitle().toString());
        assertEquals("hello", shadowOf(first).getContentText().toString());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, first.defaults);
        // FLAG_AUTO_CANCEL makes the notification go away when the user taps it.
        assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // a second message within 4 s replaces it silently
        NotificationHelper.getInstance().notify(true, true, "Alice", "again", 21, intent, 4);
        Notification second = shadowOf(manager).getNotification(21);
        assertEquals("again", shadowOf(second).getContentText().toString());
        assertEquals(0, second.defaults);

        NotificationHelper.getInstance().cancelNotification(21);
        assertNull(shadowOf(manager).getNotification(21));
    }

    @Test
    public void badgeGoesToTheLauncherOnEmuiOnly() {
        // The provider is created under the authority the helper writes to, so any badge call the
        // helper makes arrives in BadgeProvider.call.
        Robolectric.buildContentProvider(BadgeProvider.class).create("com.huawei.android.launcher.settings");

        // Without the system property override the helper sends nothing, so no extras are
        // recorded.
        NotificationHelper.getInstance().setBadgeNumber(5);
        assertNull(BadgeProvider.lastExtras);

        // Once the property is present, the same call goes through and carries the count under
        // badgenumber along with the app's package name.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1.0");
        NotificationHelper.getInstance().setBadgeNumber(5);
        assertEquals(5, BadgeProvider.lastExtras.getInt("badgenumber"));
        assertEquals("com.talnoza.kefang", BadgeProvider.lastExtras.getString("package"));
    }
}
