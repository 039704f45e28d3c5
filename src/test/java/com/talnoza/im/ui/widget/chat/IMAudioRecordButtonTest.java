/*
 * Tests the hold-to-talk button inside the input bar on ChatHostActivity. setUp mounts external
 * storage and registers free space for it. It installs a listener that records each finished
 * recording as length and path, points recordings at a voice folder in the cache dir, and clicks
 * the audio icon to show the button. press() sends a down event and a long click, and release()
 * sends an up event; both then run the main looper. The tests check the recording dialog, the
 * finished entries, the files left in the folder and the storage toast.
 */
package com.talnoza.im.ui.widget.chat;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.RecordingMediaRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Hold-to-talk: pressing the record button records from the microphone into the chat's record
 * folder and hands the voice file over on release; a press under one second shows "too short" and
 * keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorder.class)
public class IMAudioRecordButtonTest {

    private IMAudioRecordButton button;
    private File recordDir;
    /**
     * Each entry is the audio length and the file path joined by one space, and the tests split
     * entries on that space.
     */
    private final List<String> finished = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The card reports 50000 free and available blocks out of 100000, so recording has room.
        // The full-card test registers the same card with none free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ChatTestSupport.ChatHostActivity host = Robolectric.buildActivity(ChatTestSupport.ChatHostActivity.class).setup().get();
        recordDir = new File(host.getCacheDir(), "voice");
        host.inputLayout.setAudioFinishRecorderListener(new IMAudioRecordButton.AudioFinishListener() {
            @Override
            public void onRecordFinished(int audioLength, String filePath) {
                finished.add(audioLength + " " + filePath);
            }

            @Override
            public String getRecordPath() {
                return recordDir.getPath();
            }

            @Override
            public void onNoPermission() {
            }
        });
        // Clicking the audio icon switches the bar to voice input before the record button is
        // looked up.
        host.inputLayout.findViewById(R.id.iv_audio).performClick();
        button = host.inputLayout.findViewById(R.id.btn_voice_record);
    }

    private void press() {
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // performLongClick runs the long-click handling at once rather than waiting out the
        // long-press timeout after the down event.
        button.performLongClick();
        ChatTestSupport.idle();
    }

    private void release() {
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ChatTestSupport.idle();
    }

    @Test
    public void holdingRecordsAVoiceFile() throws Exception {
        press();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 1.5 s of real time pass between press and release. The reported length is 1, which the
        // "1 " prefix below checks.
        Thread.sleep(1500);
        ChatTestSupport.idle();
        release();

        assertEquals(1, finished.size());
        File voice = new File(finished.get(0).split(" ")[1]);
        // The entry itself is the failure message, so a wrong length shows in the output.
        assertTrue(finished.get(0), finished.get(0).startsWith("1 "));
        assertEquals(recordDir, voice.getParentFile());
        assertTrue(voice.length() > 0);
    }

    @Test
    public void underASecondIsTooShort() {
        press();
        // Release comes straight after the press, well under a second. No entry may be reported,
        // and the dialog must show the too-short text.
        release();

        assertTrue(finished.isEmpty());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.audio_dialogtext);
        assertEquals(button.getContext().getString(R.string.tooshort), tip.getText().toString());
        // list() returns null when the folder was never created, and that counts as empty: no file
        // is kept.
        String[] left = recordDir.list();
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void aFullCardRefusesToRecord() {
        // No free or available blocks. init() is called again after the change and before the
        // press.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        button.init();
        press();

        // With no space, no recording dialog is shown at all. The app's toast reports the missing
        // storage instead.
        assertNull(ShadowDialog.getLatestDialog());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastview_text);
        assertEquals(button.getContext().getString(R.string.not_enough_storage), toast.getText().toString());
    }
}
