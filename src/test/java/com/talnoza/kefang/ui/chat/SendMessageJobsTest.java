/*
 * Sends each kind of message from a chat opened through the contacts and checks that the friend's
 * Peer receives it: text, emoji, voice note, photo, file and small video. A photo whose name has
 * no extension never reaches the peer and ends at status 7. setUp builds a fresh pair of friends,
 * logs in the sender and walks to the chat, so chat is ready in every test; tearDown closes the
 * peer and logs out. Pickers and recorders are not driven: tests tap the function item, then hand
 * the chat the result those screens would return.
 */
package com.talnoza.kefang.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.gson.JsonObject;
import com.rennemex.PhotoBean;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chat opened from the contacts; each kind of message the user sends reaches the friend. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageJobsTest {
    private State.User friend;
    private Peer peer;
    private IMChatActivity chat;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        ChatTests.grantPermissions();
        State.User me = StandIn.newUser("发送者");
        friend = StandIn.newUser("收信的朋友");
        StandIn.friends(me, friend);
        peer = StandIn.peer(friend);
        MainActivity main = TestApp.main(me).get();
        ChatTests.awaitFriend(me, friend);
        chat = ChatTests.chatFromContacts(main, "收信的朋友");
    }

    @After
    public void tearDown() {
        peer.close();
        TestApp.logout();
    }

    /**
     * Reads data.body.field of a received envelope, such as body(m, "text") for a txt message.
     */
    private static String body(JsonObject message, String field) {
        return Json.str(Json.obj(Json.obj(message, "data"), "body"), field);
    }

    @Test
    public void aText() {
        ChatTests.send(chat, "你好，朋友");
        assertEquals("你好，朋友", body(ChatTests.received(peer, "txt"), "text"));
        // The sent text must also show in the chat's own list.
        Sandbox.await("shown in the chat", () -> chat.getMessages().size() == 1);
    }

    @Test
    public void anEmoji() {
        // the emoji panel's tables are empty in the app, so the pick is handed to its listener
        TestApp.click(chat, R.id.iv_face);
        // emojiListener is read from the chat by reflection, so the pick goes through the same
        // listener the panel would call.
        EmojiActionListener panel = ReflectionHelpers.getField(chat, "emojiListener");
        // The picked emoji lands in the input, so the send below carries it as plain text.
        panel.onItemSelected(new IMEmojiBean(0, "\uD83D\uDE00"));
        TestApp.click(chat, R.id.btn_send);
        assertEquals("\uD83D\uDE00", body(ChatTests.received(peer, "txt"), "text"));
    }

    @Test
    public void aVoiceNote() {
        // the hold-to-talk button hands over what it recorded
        File recording = ChatTests.file(new File(chat.getRecordPath()), "note.amr", 2000);
        chat.onRecordFinished(3, recording.getPath());
        ChatTests.received(peer, "audio");
    }

    @Test
    public void aPhoto() {
        TestApp.click(chat, R.id.iv_more);
        ChatTests.clickItem(chat.findViewById(R.id.chat_input_function), "照片");
        // The PhotoBean carries the picture path, and answer returns the list under photoSelect.
        PhotoBean photo = new PhotoBean(PhotoBean.PhotoType.TYPE_IMAGE, ChatTests.picture("red.jpg").getPath(), 0, true, 0);
        ArrayList<PhotoBean> picked = new ArrayList<>();
        picked.add(photo);
        ChatTests.answer(chat, new Intent().putParcelableArrayListExtra("photoSelect", picked));
        ChatTests.received(peer, "img");
    }

    @Test
    public void aPhotoWithoutExtension() throws Exception {
        // a picked photo whose file name has no extension can't be prepared: the message shows as failed
        TestApp.click(chat, R.id.iv_more);
        ChatTests.clickItem(chat.findViewById(R.id.chat_input_function), "照片");
        // IMG_0001 has no extension; the temp dir keeps it apart from the pictures dir picture()
        // writes to.
        File photoFile = new File(Files.createTempDirectory("DCIM").toFile(), "IMG_0001");
        Files.copy(ChatTests.picture("red.jpg").toPath(), photoFile.toPath());
        PhotoBean photo = new PhotoBean(PhotoBean.PhotoType.TYPE_IMAGE, photoFile.getPath(), 0, true, 0);
        ArrayList<PhotoBean> picked = new ArrayList<>();
        picked.add(photo);
        ChatTests.answer(chat, new Intent().putParcelableArrayListExtra("photoSelect", picked));
        // The failed photo never reaches the peer, so the test waits on the local status instead
        // of calling received.
        Sandbox.await("marked failed", () -> chat.getMessages().size() == 1 && chat.getMessages().get(0).getSendStatus() == 7);
    }

    @Test
    public void aFile() {
        TestApp.click(chat, R.id.iv_more);
        ChatTests.clickItem(chat.findViewById(R.id.chat_input_function), "文件");
        // 300 bytes in the cache dir; the PhotoBean adds the name, the length and a text/plain
        // MIME type, and is returned under EXTRA_LIST.
        File doc = ChatTests.file(chat.getCacheDir(), "plan.txt", 300);
        PhotoBean file = new PhotoBean(PhotoBean.PhotoType.TYPE_INVALID, doc.getPath(), 0, true, 0, "plan.txt", doc.length());
        file.setMimeType("text/plain");
        ArrayList<PhotoBean> picked = new ArrayList<>();
        picked.add(file);
        ChatTests.answer(chat, new Intent().putParcelableArrayListExtra("EXTRA_LIST", picked));
        JsonObject got = ChatTests.received(peer, "file");
        // Only checks that plan.txt appears somewhere in the received JSON, not in which field.
        assertTrue(got.toString().contains("plan.txt"));
    }

    @Test
    public void aSmallVideo() {
        TestApp.click(chat, R.id.iv_more);
        ChatTests.clickItem(chat.findViewById(R.id.chat_input_function), "拍摄");
        File video = ChatTests.file(chat.getCacheDir(), "clip.mp4", 4000);
        // what the host's media framework reads from the clip: its length, size and a frame
        DataSource clip = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addFrame(clip, 500L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The result carries movie_path and FILE_TYPE 2; the peer should then get a smallVideo.
        ChatTests.answer(chat, new Intent().putExtra("movie_path", video.getPath()).putExtra("FILE_TYPE", 2));
        ChatTests.received(peer, "smallVideo");
    }
}
