package com.talnoza.kefang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import standin.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for kefang's jobs: the app as the program starts it (MainApplication set up ImClient,
 * the system runs the IM service it asked for) against the stand-in server, logins through ImClient
 * or the screens, screens started the way the app starts them, and waiting with a deadline.
 */
public final class TestApp {
    private TestApp() {
    }

    /** The stand-in server: call in @BeforeClass, before the app reads its settings. */
    public static void server() {
        StandIn.start();
    }

    /**
     * Runs the IM service the application asked for at its start (one a sandbox) and ends the
     * screens earlier tests left open (call in @Before).
     */
    public static void start() {
        StandIn.start();
        Sandbox.imService();
        Sandbox.newTest();
        // no session left behind by a test before
        logout();
        // the host's media player: any sound the app plays (beep, voice) lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Drains the work that the service start and the logout posted, so each test begins from
        // an idle looper.
        idle();
    }

    /** A user that is logged in through ImClient, as the login screens leave it. */
    public static void login(State.User user) {
        Sandbox.login(user);
    }

    public static void logout() {
        Sandbox.logout();
    }

    /** A logged-in user's main screen. */
    public static ActivityController<MainActivity> main(State.User user) {
        login(user);
        // setup takes MainActivity through create, start and resume after the login, and idle runs
        // what its start posted.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** The activity the app started last from this one, checked for its type, built and shown. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        return startedController(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> startedController(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // A missing component or a different class fails the test, with the started intent in the
        // message.
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent + ", not " + type.getSimpleName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** Waits for the screen to start an activity of this type (after a network answer), then shows it. */
    public static <T extends Activity> T awaitStarted(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        // Each poll consumes the next started intent from the activity, or failing that from the
        // application; intents of other types are dropped, and the one-element array carries the
        // match out of the lambda.
        Sandbox.await(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        T activity = Robolectric.buildActivity(type, found[0]).setup().get();
        TestApp.idle();
        return activity;
    }

    /** What a screen started for a result set before it finished, handed back to the screen that started it. */
    public static void deliverResult(Activity caller, Activity finished) {
        // Robolectric uses the finished screen's own intent to find the request that started it,
        // then hands the result code and data it set to the caller's onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** The intent of the next activity started from this one (on its own or the application). */
    public static Intent nextStarted(Activity from) {
        // Activities started through the application context are recorded on the application's
        // shadow, not the activity's, so both are checked; each call consumes the intent it
        // returns.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        return intent;
    }

    /** A tap, then the main looper (ButterKnife's debounce, posted work). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A finger's tap on a list row (lists whose rows react to touches, not clicks). */
    public static void tap(RecyclerView list, View row) {
        // The row's left and top are relative to the list, so these give the row's centre in the
        // list's own coordinates, which its touch dispatch expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which reads as a tap rather
        // than a drag or a long press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The number keys of a NumKeyBoardView (the login and code screens' keypad). */
    public static void keypad(View keyboard, String digits) {
        // The keyboard is laid out first so its keys are measured and placed before they are
        // looked up by their label and clicked.
        layout(keyboard);
        for (char c : digits.toCharArray()) {
            // Each digit's key is the shown TextView whose text is exactly that digit, so a digit
            // missing from the keypad fails the test.
            TextView key = textView(keyboard, String.valueOf(c));
            if (key == null) {
                fail("no key " + c);
            }
            click(key);
        }
    }

    /** Taps the toolbar's inline menu item (an IMToolbar.MenuItem2) with this code. */
    public static void menu(View root, int code) {
        for (View v : views(root, View.class)) {
            // Menu items are recognised by the MenuItem2 object in their tag, not by id; only the
            // first match is clicked.
            if (v.getTag() instanceof com.talnoza.comm.widget.toolbar.IMToolbar.MenuItem2
                    && ((com.talnoza.comm.widget.toolbar.IMToolbar.MenuItem2) v.getTag()).getCode() == code) {
                click(v);
                return;
            }
        }
        fail("no menu item " + code);
    }

    /** The first fragment of a type among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only the activity's fragments and one level of their children are searched, in the
        // managers' order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** Measures and lays out a view tree at a phone size so that lists bind their rows. */
    public static void layout(View view) {
        View root = view.getRootView();
        // Width 1080 and height 5760, three screens of 1920, both exact, so a list binds about
        // three screens of rows at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 3, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920 * 3);
        idle();
    }

    /** The row of a list that shows a text somewhere in it, or null. */
    public static View row(RecyclerView list, String text) {
        layout(list);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        // At least one pass runs even when the adapter is empty or missing, so rows already laid
        // out are still searched. With a count of 5, the list is scrolled to positions 1 to 4 in
        // turn and laid out after each scroll, and the bound children are searched again every
        // time.
        for (int position = 0; position < Math.max(count, 1); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (containing(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            if (position + 1 < count) {
                // the rows further down, as a finger scrolls the list
                list.scrollToPosition(position + 1);
                layout(list);
            }
        }
        return null;
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // Pre-order: a view group that matches the type is added before its children.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }

    /** A shown text view under a root with exactly this text, or null. */
    public static TextView textView(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            // contentEquals compares against the CharSequence itself, so styled texts match on
            // their characters alone; hidden views are skipped.
            if (tv.isShown() && text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /** A shown text view under a root whose text contains this, or null. */
    public static TextView containing(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            // A null text is skipped, and the match is by substring, so a label that merely
            // contains the text is found.
            if (tv.isShown() && tv.getText() != null && tv.getText().toString().contains(text)) {
                return tv;
            }
        }
        return null;
    }

    public static void idle() {
        // Runs what is queued on the main looper now; the helpers above call it after each action
        // so the posted work completes before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
