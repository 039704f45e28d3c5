package com.talnoza.kefang.ui.my;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the space, my-tab, setting and red-packet jobs: a user logged in as the app
 * does after its login screens (IM login by token, then the user's own record fetched), the main
 * screen on a tab, and the screens it opens followed by their intents.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** A new user logged in to the app (IM by token, own user record stored). */
    public static State.User login(String name) {
        State.User user = StandIn.newUser(name);
        login(user);
        return user;
    }

    /**
     * Logs the user in as the login screens leave the app: image headers with the token, the IM
     * login by token (through kefang's TestApp, which runs the app's one IM service a sandbox),
     * then the user's own record stored.
     */
    public static void login(final State.User user) {
        if (Boolean.getBoolean("kefang.test.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        TestApp.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TestApp.logout();
        ImageLoader2.setHeaders(RequestParams.buildParams(user.token));
        TestApp.login(user);
        final boolean[] done = new boolean[1];
        ImClient.getInstance().getUserManager().fetchUser(user.id, true, new TaskCallback<GetUserRequest, GetUserResponse>() {
            @Override
            public void success(GetUserResponse data) {
                done[0] = true;
            }

            @Override
            public void error(GetUserResponse data) {
                done[0] = true;
            }

            @Override
            public void timeOut(GetUserRequest data) {
                done[0] = true;
            }
        });
        Sandbox.await("user record of " + user.id, () -> done[0]
                && ImClient.getInstance().getUserManager().queryUserInfo(user.id) != null);
    }

    /** The main screen with the given tab (R.id.tab_space, R.id.tab_my ...) chosen. */
    public static MainActivity mainOnTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(tabId));
        return main;
    }

    /** The fragment the main screen shows for the current tab. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    /** The screen the last click started, created from its intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return followController(from, type).get();
    }

    /** As follow, keeping the controller (to pause and resume the screen). */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle();
        return next;
    }

    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Lays the list out and clicks the row at position (BRVAH item clicks). */
    public static void clickItem(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        click(holder.itemView);
    }

    /** Lays the list out and clicks the child view (by id) of the row at position. */
    public static void clickItemChild(android.support.v7.widget.RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        click(holder.itemView.findViewById(childId));
    }

    /** The text of the last toast shown (the app's ToastUtil shows its text in a custom view). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        View view = toast.getView();
        View text = view == null ? null : view.findViewById(R.id.toastview_text);
        if (text instanceof android.widget.TextView) {
            return ((android.widget.TextView) text).getText().toString();
        }
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Types into a pay-password field; it reports a complete entry 100 ms later. */
    public static void typePayPassword(android.widget.EditText input, String password) {
        input.setText(password);
        advance(200);
    }

    /** Rows the list's adapter holds (0 without an adapter). */
    public static int rows(android.support.v7.widget.RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays a window's views out on a 1080 x 1920 screen (views that hit-test touches need sizes). */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** A finger down and up at (x, y) in the view's own coordinates. */
    public static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Waits for a shown view of the type anywhere in the activity's window, and returns it. */
    public static <T extends View> T await(Activity activity, Class<T> type, String what) {
        final Object[] found = new Object[1];
        Sandbox.await(what, () -> (found[0] = TestApp.views(activity.getWindow().getDecorView(), type).stream()
                .filter(View::isShown).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** Clicks the shown text view whose text is exactly the given one (titles, menu items). */
    public static void clickText(Activity activity, String text) {
        View hit = TestApp.textView(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\"", hit);
        click(hit);
    }

    /** All the texts shown under a view, one a line. */
    public static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        for (android.widget.TextView text : TestApp.views(view, android.widget.TextView.class)) {
            out.append(text.getText()).append('\n');
        }
        return out.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by ms (posted delays fire). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The R id of the my tab, for tests outside this package. */
    public static final int TAB_MY = R.id.tab_my;
    public static final int TAB_SPACE = R.id.tab_space;

    /** Puts count album photos into the user's space on the server, ranked 1 to count. */
    public static void givePhotos(State.User user, int count) {
        synchronized (StandIn.server().state()) {
            for (int i = 0; i < count; i++) {
                user.photos.add(standin.Json.obj("albumId", StandIn.server().state().serial(), "photoId", "p" + i, "rank", i + 1));
            }
        }
    }
}
