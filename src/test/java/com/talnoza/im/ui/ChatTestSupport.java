/*
 * Shared helpers for the UI tests. startClient brings up StandIn and a fresh Sandbox with its IM
 * service, then logs a newly created user in. idle runs queued main-looper work, and toastText
 * reads the message out of the app's own toast layout. ChatHostActivity gives the chat list and
 * input bar an activity to live in. Tests that need a logged-in client call startClient before
 * building any screen.
 */
package com.talnoza.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.robolectric.shadows.ShadowToast;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the IM client started as the program starts it, a plain screen hosting the chat
 * list and the input bar (the app's chat screen hosts them the same way), and polling with a deadline.
 */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /**
     * The IM client as the app's start left it (MainApplication inits it and the image loading), the
     * service it asked the system for (one a sandbox), and a new user logged in.
     */
    public static State.User startClient() {
        // The user is created through StandIn and logged in through the Sandbox. This only happens
        // after the sandbox is reset for the new test and its IM service is set up.
        StandIn.start();
        Sandbox.newTest();
        Sandbox.imService();
        State.User user = StandIn.newUser("me");
        Sandbox.login(user);
        return user;
    }

    /**
     * Runs everything already posted to the main looper, so handlers and runnables queued by the
     * widgets have run before a test reads their state.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (the app's toasts carry it in their own layout). */
    public static String toastText() {
        // Returns null when no toast was shown. Otherwise it reads the text view
        // R.id.toastview_text inside the toast's view, so a toast built without that view throws a
        // NullPointerException here.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastview_text)).getText().toString();
    }

    /** A screen with the message list over the input bar. */
    public static class ChatHostActivity extends Activity {
        public IMChatMessageRecycleView messageList;
        public IMChatInputLayout inputLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The theme is set before any view is created, so the widgets built below resolve the
            // app's styles from it.
            setTheme(R.style.AppTheme);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            messageList = new IMChatMessageRecycleView(this);
            messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The list gets a fixed height of 8000 instead of a weight. The input bar below it
            // wraps its content.
            root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8000));
            inputLayout = new IMChatInputLayout(this);
            root.addView(inputLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setContentView(root);
        }
    }
}
