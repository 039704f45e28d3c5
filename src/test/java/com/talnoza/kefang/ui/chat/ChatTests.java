/*
 * Shared steps for the chat tests: granting permissions, waiting for a friend to sync, and walking
 * from the contacts tab to a chat. They also cover typing and sending, tapping a labelled item,
 * answering an activity started for a result, and writing picture or byte files on the device.
 * received is how a test sees the other side: it polls the Peer inside Sandbox.await, so the main
 * looper keeps running while the message travels. All methods are static and act on the
 * activities, views and peers a test passes in.
 */
package com.talnoza.kefang.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.my.card.BusinessCardActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.Predicate;

import standin.Json;
import standin.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the chat jobs: two users, the way into a chat, what the other user receives. */
public final class ChatTests {
    private ChatTests() {
    }

    /** What a chat needs from the host: camera, microphone, storage. */
    public static void grantPermissions() {
        // Robolectric grants all four up front to the application's shadow, so no permission
        // request is left pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits until the user's contacts (synced after the login) hold this friend. */
    public static void awaitFriend(State.User me, State.User friend) {
        Sandbox.await("friend " + friend.id + " synced", () -> FriendHelper.getFriend(me.id, friend.id) != null);
    }

    /** Contacts tab, the friend's row, the card, "发送消息". */
    public static IMChatActivity chatFromContacts(MainActivity main, String friendName) {
        TestApp.click(main, R.id.tab_contacts);
        // The fragment and its view exist only after the tab click is handled, so both are polled
        // before the list is read.
        Sandbox.await("contacts tab", () -> TestApp.fragment(main, ContactsFragment.class) != null
                && TestApp.fragment(main, ContactsFragment.class).getView() != null);
        RecyclerView list = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
        View[] row = new View[1];
        // The row is searched again on each poll and kept in the one-element array for the click.
        Sandbox.await(friendName + " in the contacts", () -> (row[0] = TestApp.row(list, friendName)) != null);
        TestApp.click(row[0].findViewById(R.id.content_root));
        BusinessCardActivity card = TestApp.awaitStarted(main, BusinessCardActivity.class);
        TextView name = card.findViewById(R.id.businessCard_txt_name);
        // Waiting until the card shows friendName ensures it is that friend's card before its send
        // button is tapped.
        Sandbox.await("the card of " + friendName, () -> friendName.contentEquals(name.getText()));
        TestApp.click(card, R.id.businessCard_txt_send);
        return TestApp.awaitStarted(card, IMChatActivity.class);
    }

    /** Types a text into the chat's input and taps "发送". */
    public static void send(IMChatActivity chat, CharSequence text) {
        com.talnoza.im.ui.widget.chat.IMChatInputLayout input = chat.findViewById(R.id.chat_input_layout);
        // setText replaces whatever the input held, unlike the append used for the @ mention.
        input.getInput().setText(text);
        TestApp.click(chat, R.id.btn_send);
    }

    /** Taps the item of a grid or list (the tool box, a menu) that shows this text. */
    public static void clickItem(View root, String text) {
        // A layout first, so grid and menu items have been created and can be found by their text.
        TestApp.layout(root);
        TextView label = TestApp.textView(root, text);
        if (label == null) {
            fail("no item " + text);
        }
        View v = label;
        // Walks up from the label to the first ancestor that has a click listener, because items
        // often take clicks on a parent; if none has one, the label itself is clicked.
        while (v != null && !v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        TestApp.click(v != null ? v : label);
    }

    /** The next chat message of this kind (subType) that reaches the peer, waiting with the main looper running. */
    public static JsonObject received(Peer peer, String subType) {
        // Matches an envelope with apiId 1003 that is not a response and whose data.subType equals
        // subType, such as txt, img, audio, file or smallVideo.
        return received(peer, e -> Json.integer(e, 0, "apiId") == 1003 && !Json.bool(e, false, "response")
                && subType.equals(Json.str(Json.obj(e, "data"), "subType")));
    }

    /**
     * peer.await with 20 throws AssertionError when nothing matches; the catch turns that into
     * false so Sandbox.await polls again with the main looper running between tries.
     */
    public static JsonObject received(Peer peer, Predicate<JsonObject> match) {
        JsonObject[] got = new JsonObject[1];
        Sandbox.await("message at the peer", () -> {
            try {
                got[0] = peer.await(match, 20);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return got[0];
    }

    /** A picture file on the device, as the picker or the camera hands it over. */
    public static File picture(String name) {
        // Writes a 64 by 48 all-red JPEG at quality 90 into pictures under the cache dir; any
        // failure becomes an AssertionError that fails the test.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** A file with some bytes (a recording, a video, a document). */
    public static File file(File dir, String name, int size) {
        // Byte i is (i*31 + name length) cut to a byte, so names of different lengths give
        // different content; for plan.txt, 8 characters, the bytes start 8, 39, 70.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) (i * 31 + name.length());
            }
            out.write(bytes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The result an activity the chat started for a result hands back. */
    public static void answer(Activity from, android.content.Intent data) {
        // Takes the next intent started for a result and feeds RESULT_OK with data back for that
        // same request, so the request code matches; a test must have started one first. idle lets
        // the activity handle it.
        android.content.Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, data);
        TestApp.idle();
    }

    /**
     * The user id the IM client holds.
     */
    public static String me() {
        return ImClient.getInstance().getUserId();
    }
}
