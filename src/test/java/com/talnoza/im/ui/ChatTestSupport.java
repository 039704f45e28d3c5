package com.talnoza.im.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImSocketServiceImpl;
import com.talnoza.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the IM client started as the program starts it, a plain screen hosting the chat
 * list and the input bar (the app's chat screen hosts them the same way), and polling with a deadline.
 */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    private static ServiceController<ImSocketServiceImpl> service;

    /**
     * Starts the IM client and image loading as the app's start does (and the service the client
     * asks the system for) and logs a new user in.
     */
    public static State.User startClient() {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader2.initDefaults();
        ImClient.getInstance().init(app);
        if (service == null) {
            service = Robolectric.buildService(ImSocketServiceImpl.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);
        }
        final State.User user = StandIn.newUser("me");
        ImClient.getInstance().loginWithToken(user.id, user.token, new ChatCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int status, String message) {
            }

            @Override
            public void onCode(int code, String message) {
            }
        });
        await("login", () -> ImClient.getInstance().isLoggedIn() && user.id.equals(ImClient.getInstance().getUserId()));
        return user;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls until the condition holds (10 s deadline), running the main looper in between. */
    public static void await(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (true) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(what, e);
            }
        }
    }

    /** The text of the last toast (the app's toasts carry it in their own layout). */
    public static String toastText() {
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
            setTheme(R.style.AppTheme);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            messageList = new IMChatMessageRecycleView(this);
            messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8000));
            inputLayout = new IMChatInputLayout(this);
            root.addView(inputLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setContentView(root);
        }
    }
}
