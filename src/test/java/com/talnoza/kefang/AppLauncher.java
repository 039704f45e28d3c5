package com.talnoza.kefang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.talnoza.imkit.chat.ImClient;

import standin.StandInServer;
import standin.State;

/**
 * "Start the app": the launcher activity (SplashActivity, in MainApplication) against the stand-in
 * server (with -Dlaunch.session=true, with a saved session); prints the visible views with their
 * ids and texts and saves a PNG. Not matched by
 * surefire's default includes: `mvn test-compile exec:exec` (Launch) or `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    /** Starts the stand-in server unless Launch did, and points the app at it. */
    @BeforeClass
    public static void server() throws Exception {
        if (System.getProperty("kefang.api.url") == null) {
            StandInServer server = new StandInServer().start("127.0.0.1", 0, 0);
            System.setProperty("kefang.im.host", server.getHost());
            System.setProperty("kefang.im.port", String.valueOf(server.getImPort()));
            System.setProperty("kefang.api.url", server.apiUrl());
            sessionUser(server);
        }
    }

    /** With -Dlaunch.session=true: a user of the stand-in whose session the app has saved. */
    static void sessionUser(StandInServer server) {
        // Boolean.getBoolean reads the system property, so this stays off unless launch.session is
        // set to true.
        if (Boolean.getBoolean("launch.session")) {
            State.User user = server.createUser("13900000001", "pass1234", "演示用户");
            System.setProperty("launch.userId", user.id);
            System.setProperty("launch.token", user.token);
            System.out.println("Saved session: user " + user.id + " (13900000001 / pass1234)");
        }
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Credentials are saved before the splash is built, because the splash's choice of next
        // screen is what depends on a saved session.
        if (System.getProperty("launch.token") != null) {
            ImClient.getInstance().getUserManager().saveCredentials(System.getProperty("launch.userId"),
                    System.getProperty("launch.token"));
        }
        System.out.println("Application: " + context.getClass().getName());
        // The launcher activity is taken from the manifest through the package manager rather than
        // named in code.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activityClass = intent.getComponent().getClassName();
        System.out.println("Launcher activity: " + activityClass);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityClass);
        // setup drives the activity through create, start and resume; idling the main looper then
        // runs the work it posted.
        Activity splash = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the splash hands on to the next screen (login, or the main screen with a saved session)
        Activity shown = splash;
        // getNextStartedActivity consumes the intent; only the first started activity is followed,
        // and when none was started the splash itself is dumped and captured.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextClass, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = shown.getWindow().getDecorView();
        dump(root, 0);

        // The screenshot.file property overrides the output path; mkdirs creates the folder on the
        // first run.
        File out = new File(System.getProperty("screenshot.file", "target/screenshots/launcher.png"));
        out.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size, which follows from the 360 by 640 dp
        // mdpi screen configured on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
    }

    static void dump(View v, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids with no resource entry make getResourceEntryName throw, so the raw id is printed
            // in hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Bounds are printed as left,top relative to the parent, then width x height.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
