package com.talnoza.imkit.util;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.StoreTestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The client's preferences (file im_shared_txt): the signed-in user and the per-user switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPreferencesTest {

    @Before
    public void setUp() {
        StoreTestClient.start();
    }

    @After
    public void tearDown() {
        StoreTestClient.logout();
    }

    @Test
    public void theSignedInUserAndEachUsersSwitchesAreKept() {
        State.User first = StoreTestClient.newUser("first");
        State.User second = StoreTestClient.newUser("second");
        ImPreferences preferences = ImPreferences.getInstance();

        StoreTestClient.login(first);
        assertTrue(ImPreferences.isLoggedIn());
        assertEquals(first.id, ImPreferences.getUserId());
        assertEquals(first.token, preferences.getPreferences().getString(ImPreferences.KEY_TOKEN, null));
        preferences.putBooleanCommit(first.id + ImPreferences.KEY_NOTIFY_RECEIVE_NEWS, false);
        assertFalse(preferences.isReceiveNews());

        StoreTestClient.login(second);
        assertEquals(second.id, ImClient.getInstance().getUserId());
        assertTrue(preferences.isReceiveNews());
        assertFalse(preferences.getBoolean(first.id + ImPreferences.KEY_NOTIFY_RECEIVE_NEWS, true));

        StoreTestClient.logout();
        assertFalse(ImPreferences.isLoggedIn());
    }
}
