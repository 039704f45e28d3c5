package com.talnoza.kefang.ui.find;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.find.dynamic.info.AttentionDynamicInfoActivity;
import com.talnoza.kefang.ui.find.dynamic.list.AttentionDynamicListFragment;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotListFragment;
import com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity;
import com.talnoza.kefang.ui.find.square.SquareFragment;
import com.talnoza.kefang.ui.tag.TagSelectActivity;
import com.rennemex.PhotoBean;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.DynamicApi;
import standin.FileApi;
import standin.State;

import static com.talnoza.testing.Sandbox.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the square's jobs: the app started as the program starts it (MainApplication
 * initialises ImClient, the system starts the IM service it asked for), a user logged in through
 * ImClient against the stand-in server, MainActivity on its square tab, and the second user's
 * actions sent to the stand-in's HTTP API as that user's app would send them.
 */
public abstract class SquareSupport {
    /** What each square job's test starts from. */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        startApp();
    }

    @After
    public void tearDown() {
        logout();
    }

    /** Starts the stand-in and runs the IM service the app asked for (call in @Before). */
    public static void startApp() {
        TestApp.start();
    }

    /** Two users who are friends (the square's "attention" list is the friends' dynamics). */
    public static State.User[] twoFriends(String a, String b) {
        State.User ua = StandIn.newUser(a);
        State.User ub = StandIn.newUser(b);
        StandIn.friends(ua, ub);
        return new State.User[]{ua, ub};
    }

    /** Logs the app in by token through ImClient and waits for the user's own profile too. */
    public static void login(State.User user) {
        TestApp.login(user);
        // screens read the user's name and photo from it
        await("the profile of " + user.id, () -> ImClient.getInstance().getUserManager().getCurrentUser() != null
                && user.id.equals(ImClient.getInstance().getUserManager().getCurrentUser().getUserId()));
    }

    public static void logout() {
        TestApp.logout();
    }

    /** MainActivity started and shown, switched to the square tab by a tap on it. */
    public static ActivityController<MainActivity> openSquare() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.tab_square).performClick();
        idle();
        return main;
    }

    /** The first fragment of a type in the activity's fragment manager (the square's lists live there). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return TestApp.fragment(activity, type);
    }

    /** Waits for a fragment of a type to be added and have its view. */
    public static <T extends Fragment> T awaitFragment(FragmentActivity activity, Class<T> type) {
        await(type.getSimpleName(), () -> {
            T f = fragment(activity, type);
            return f != null && f.getView() != null;
        });
        return fragment(activity, type);
    }

    /** Lays out a view tree at a phone size so that a RecyclerView binds its rows. */
    public static void layout(View view) {
        TestApp.layout(view);
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        return TestApp.views(root, type);
    }

    /** A text view under a root showing a text (exactly), or null. */
    public static TextView textView(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /** A picture file on the device (JPEG) as the photo picker would hand it over. */
    public static File pictureFile(String name, int color) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color == 0 ? Color.RED : color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** What the stand-in's dynamics area keeps now (DynamicApi.snapshot). */
    public static JsonObject serverDynamics() {
        return DynamicApi.snapshot(StandIn.server().state());
    }

    /** The stand-in's record of the dynamics of a user (deleted ones too), oldest first. */
    public static List<JsonObject> dynamicsOf(State.User user) {
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : serverDynamics().getAsJsonArray("dynamics")) {
            if (user.id.equals(e.getAsJsonObject().get("userId").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The stand-in's record of the replies (comments and praises) of a dynamic. */
    public static List<JsonObject> repliesOf(int dynamicId) {
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : serverDynamics().getAsJsonArray("replies")) {
            if (e.getAsJsonObject().get("dynamicId").getAsInt() == dynamicId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Publishes a dynamic from the square as a user does: the publish button, the text, pictures
     * from the photo picker (its answer: RESULT_OK with "photoSelect" = the picked PhotoBeans), a tag
     * from the tag screen, then "发布". Waits until the screen closes with its result and hands that
     * result back to MainActivity. Returns the closed publish screen.
     */
    public static PublishDynamicActivity publish(MainActivity main, SquareFragment square, String text,
                                                 int pictures, String tagName) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        square.getView().findViewById(R.id.square_iv_publish).performClick();
        idle();
        ShadowActivity.IntentForResult toPublish = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("publish screen started", toPublish);
        ActivityController<PublishDynamicActivity> pc =
                Robolectric.buildActivity(PublishDynamicActivity.class, toPublish.intent).setup();
        PublishDynamicActivity publish = pc.get();
        idle();
        ((EditText) publish.findViewById(R.id.publish_edt_input)).setText(text);

        if (pictures > 0) {
            RecyclerView grid = publish.findViewById(R.id.publish_recycler_content);
            layout(grid);
            grid.getChildAt(0).findViewById(R.id.dynamic_iv_image).performClick();
            idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertNotNull("picture source sheet", sheet);
            ListView items = sheet.findViewById(R.id.im_bottom_dialog_listview_select);
            layout(items);
            items.performItemClick(items.getChildAt(1), 1, 1);
            idle();
            ShadowActivity.IntentForResult toPicker = shadowOf(publish).getNextStartedActivityForResult();
            assertNotNull("photo picker started", toPicker);
            ArrayList<PhotoBean> picked = new ArrayList<>();
            for (int i = 0; i < pictures; i++) {
                File f = pictureFile("pic" + System.nanoTime() + ".jpg", i % 2 == 0 ? Color.RED : Color.BLUE);
                PhotoBean bean = new PhotoBean();
                bean.setPath(f.getAbsolutePath());
                bean.setType(0);
                bean.setChecked(true);
                picked.add(bean);
            }
            Intent answer = new Intent();
            answer.putParcelableArrayListExtra("photoSelect", picked);
            shadowOf(publish).receiveResult(toPicker.intent, Activity.RESULT_OK, answer);
            idle();
        }

        if (tagName != null) {
            TextView addTag = textView(publish.getWindow().getDecorView(), "+ 标签");
            assertNotNull("add-tag button", addTag);
            ((View) addTag.getParent()).performClick();
            idle();
            ShadowActivity.IntentForResult toTags = shadowOf(publish).getNextStartedActivityForResult();
            assertNotNull("tag screen started", toTags);
            assertEquals(TagSelectActivity.class.getName(), toTags.intent.getComponent().getClassName());
            ActivityController<TagSelectActivity> tc =
                    Robolectric.buildActivity(TagSelectActivity.class, toTags.intent).setup();
            TagSelectActivity tags = tc.get();
            RecyclerView tagList = tags.findViewById(R.id.tagSelect_recycler);
            await("tag " + tagName + " listed", () -> textView(layoutAndGet(tagList), tagName) != null);
            View row = textView(tagList, tagName);
            while (row.getParent() != tagList) row = (View) row.getParent();
            row.performClick();
            idle();
            tags.findViewById(R.id.right_layout).performClick();
            idle();
            assertTrue("tag screen closed", tags.isFinishing());
            shadowOf(publish).receiveResult(toTags.intent, shadowOf(tags).getResultCode(),
                    shadowOf(tags).getResultIntent());
            idle();
            assertNotNull("picked tag shown", textView(publish.getWindow().getDecorView(), tagName));
        }

        publish.findViewById(R.id.right_layout).performClick();
        await("publish screen closes", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        shadowOf(main).receiveResult(toPublish.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        idle();
        return publish;
    }

    private static View layoutAndGet(View v) {
        layout(v);
        return v;
    }

    /** The row (direct child) of a list that shows a text somewhere in it, after a layout pass; or null. */
    public static View row(RecyclerView list, String text) {
        View shown = shownRow(list, text);
        // rows below the fold: scrolled to, one at a time
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; shown == null && i < count; i++) {
            list.scrollToPosition(i);
            shown = shownRow(list, text);
        }
        return shown;
    }

    private static View shownRow(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (TextView tv : views(child, TextView.class)) {
                if (String.valueOf(tv.getText()).contains(text)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Waits until a list shows a row with the text, and returns the row. */
    public static View awaitRow(RecyclerView list, String text) {
        try {
            await("a row showing \"" + text + "\"", () -> row(list, text) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (TextView tv : views(list, TextView.class)) shown.append(" | ").append(tv.getText());
            throw new AssertionError(e.getMessage() + "; the list shows" + shown, e);
        }
        return row(list, text);
    }

    /** The JSON body post of another user's app (as Retrofit's @Body sends it). */
    public static JsonObject httpJson(State.User as, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server().apiUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", as.token);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /**
     * A text dynamic published by another user's app (DynamicPublishRequest as the publish screen
     * sends it); returns its id.
     */
    public static int postDynamic(State.User as, String text, int... labelIds) {
        return postDynamicWithPictures(as, text, 0, labelIds);
    }

    /**
     * The same with pictures: JPEG files put into the stand-in's file store (as the other app's
     * upload leaves them there), their codes in the dynamic's imageList.
     */
    public static int postDynamicWithPictures(State.User as, String text, int pictures, int... labelIds) {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        if (pictures > 0) {
            com.google.gson.JsonArray images = new com.google.gson.JsonArray();
            State state = StandIn.server().state();
            for (int i = 0; i < pictures; i++) {
                Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(i % 2 == 0 ? Color.GREEN : Color.YELLOW);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                String code;
                synchronized (state) {
                    code = state.area(FileApi.Store.class).put("p" + System.nanoTime() + ".jpg", jpeg.toByteArray()).code;
                }
                JsonObject image = new JsonObject();
                image.addProperty("image", code);
                image.addProperty("smallImage", code);
                image.addProperty("imageWidth", 400);
                image.addProperty("imageHeight", 300);
                images.add(image);
            }
            content.add("imageList", images);
        }
        JsonObject body = new JsonObject();
        body.addProperty("userId", as.id);
        body.addProperty("dynamicType", 0);
        body.addProperty("content", content.toString());
        body.addProperty("includeImage", pictures > 0);
        com.google.gson.JsonArray labs = new com.google.gson.JsonArray();
        for (int id : labelIds) labs.add(id);
        body.add("labIds", labs);
        JsonObject answer = httpJson(as, "/Dynamic/AddMyDynamic", body);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.get("dynamicId").getAsInt();
    }

    /** An AddDynamicReplyRequest as the app sends it (replyType 0 a comment, 1 a praise). */
    public static JsonObject replyBody(State.User from, int dynamicId, int replyType, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", from.id);
        body.addProperty("dynamicId", dynamicId);
        body.addProperty("replyType", replyType);
        body.addProperty("replyContent", text);
        body.addProperty("replyAtUserId", "");
        return body;
    }

    /**
     * What the other user's app does for a praise (replyType 1) or a comment (0): the HTTP reply,
     * then the PublishComment notice (1072) over IM as DynamicRepository.publishComment sends it
     * (type 3 a praise, 1 a comment). Returns the reply id.
     */
    public static int replyAndNotify(Peer peer, State.User from, int dynamicId, int replyType, String text) {
        JsonObject answer = httpJson(from, "/Dynamic/AddDynamicReply", replyBody(from, dynamicId, replyType, text));
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        int replyId = answer.get("replyId").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("type", replyType == 1 ? 3 : 1);
        data.addProperty("dynamicId", dynamicId);
        data.addProperty("replyId", replyId);
        data.addProperty("userName", from.name());
        data.addProperty("photo", "");
        data.addProperty("content", text);
        data.addProperty("dynamicPhoto", "");
        data.addProperty("replyUserId", from.id);
        data.addProperty("replyAtUserId", "0");
        data.addProperty("mediaType", 0);
        peer.request(1072, "PublishComment", from.id, data);
        return replyId;
    }

    /** The square labels of a user, as the tag manager saves them (label ids in their order). */
    public static void setUserLabels(State.User as, int... labelIds) {
        com.google.gson.JsonArray labels = new com.google.gson.JsonArray();
        for (int i = 0; i < labelIds.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("labId", labelIds[i]);
            o.addProperty("rank", i);
            labels.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("userId", as.id);
        body.add("labels", labels);
        JsonObject answer = httpJson(as, "/Public/SetUserSquareLabel", body);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    /** The square's 关注 tab selected; returns its list (AttentionDynamicListFragment's recycler). */
    public static RecyclerView openAttention(MainActivity main) {
        SquareFragment square = awaitFragment(main, SquareFragment.class);
        android.support.design.widget.TabLayout tabs = square.getView().findViewById(R.id.tl_tab);
        tabs.getTabAt(1).select();
        idle();
        AttentionDynamicListFragment attention = awaitFragment(main, AttentionDynamicListFragment.class);
        Sandbox.awaitSettled("the attention list");
        return attention.getView().findViewById(R.id.squareList_recycler);
    }

    /** A reply (comment or praise) the stand-in keeps for a dynamic from a user, deleted or not; or null. */
    public static JsonObject replyOf(int dynamicId, State.User from, int replyType) {
        for (JsonObject r : repliesOf(dynamicId)) {
            if (r.get("userId").getAsString().equals(from.id) && r.get("replyType").getAsInt() == replyType
                    && !r.get("deleted").getAsBoolean()) {
                return r;
            }
        }
        return null;
    }

    /** The intent openDetail started the detail screen with (to hand its result back). */
    public static Intent lastDetailIntent;

    /**
     * The detail screen of a dynamic of the attention list, opened as a tap on the row's view with
     * the id does it (the comment count or the text); built and shown.
     */
    public static AttentionDynamicInfoActivity openDetail(MainActivity main, RecyclerView list, String text, int viewId) {
        View row = awaitRow(list, text);
        row.findViewById(viewId).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("detail screen started", started);
        lastDetailIntent = started.intent;
        AttentionDynamicInfoActivity info =
                Robolectric.buildActivity(AttentionDynamicInfoActivity.class, started.intent).setup().get();
        // it shows the row's dynamic, then loads it and its replies again from the server
        Sandbox.awaitSettled("the detail screen");
        return info;
    }

    /** Clicks the item with a text in the last popup window shown (ChatPopMenu, SkipReportPopup ...). */
    public static void clickPopupItem(String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup is shown", popup);
        View content = popup.getContentView();
        layout(content);
        TextView item = textView(content, text);
        assertNotNull("popup item " + text, item);
        View target = item;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idle();
    }

    /** The first view under a root whose tag is of a type (e.g. a toolbar menu item view), or null. */
    public static View viewWithTag(View root, Class<?> tagType) {
        for (View v : views(root, View.class)) {
            if (tagType.isInstance(v.getTag())) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the item with a text of the ActionSheetDialog shown last. */
    public static void clickSheetItem(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("an action sheet is shown", sheet);
        ListView items = sheet.findViewById(R.id.im_bottom_dialog_listview_select);
        layout(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (textView(items.getChildAt(i), text) != null) {
                items.performItemClick(items.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        fail("no sheet item " + text);
    }

    /** A finger held on the middle of a view past the long-press time, then lifted. */
    public static void longPress(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        v.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 200));
        long t2 = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t2, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A JPEG picture put into the stand-in's file store (as an upload leaves it); returns its code. */
    public static String storedPicture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        State state = StandIn.server().state();
        synchronized (state) {
            return state.area(FileApi.Store.class).put("p" + System.nanoTime() + ".jpg", jpeg.toByteArray()).code;
        }
    }

    /** A finger tap on the item of a list that shows a text (for lists that take taps by touch). */
    public static void tapItem(RecyclerView list, String text) {
        View item = row(list, text);
        assertNotNull("an item " + text, item);
        long t = android.os.SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The hot list page of a label in the square's 热门 tab (HotFragment's child). */
    public static RecyclerView hotList(MainActivity main, int labelId) {
        HotFragment hot = awaitFragment(main, HotFragment.class);
        final HotListFragment[] found = new HotListFragment[1];
        await("the hot list of label " + labelId, () -> {
            for (Fragment f : hot.getChildFragmentManager().getFragments()) {
                if (f instanceof HotListFragment && f.getView() != null
                        && ((HotListFragment) f).getPresenter().getSelectedTag().getId() == labelId) {
                    found[0] = (HotListFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0].getView().findViewById(R.id.squareList_recycler);
    }

    /** The text of the last toast shown (ToastUtil's toasts carry it in their own view). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastview_text)).getText().toString();
    }

    public static void idle() {
        TestApp.idle();
    }

    /** A finger drawn 100 px up the middle of a view. */
    public static void dragUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y - 100, 0));
    }
}
