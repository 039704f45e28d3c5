/*
 * Opens FileOpenActivity the way a chat screen would and reads back what it shows. open() writes
 * the named file with UTF-8 content, calls FileOpenActivity.start from a bare activity, and builds
 * the preview from the intent that start fired. texts() gathers the visible strings under a view
 * tree, so the assertions don't depend on how the layout nests its views.
 */
package com.talnoza.im.ui.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnoza.im.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * File preview: a document from a file message opens in the reader; a format the reader can't show
 * says so and names the file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOpenActivityTest {

    private FileOpenActivity open(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        // start only fires an intent from the calling activity. The shadow records that intent,
        // and the test builds the preview screen from it.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FileOpenActivity.start(chat, file.getPath());
        Intent started = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(FileOpenActivity.class, started).setup().get();
    }

    @Test
    public void previewsADocument() throws Exception {
        FileOpenActivity screen = open("notes.txt", "会议纪要：周五发布");

        assertEquals("notes.txt", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        FrameLayout content = screen.findViewById(R.id.flContent);
        assertTrue(texts(content).contains("会议纪要：周五发布"));

        // A .zip file holding two bytes serves as the format the reader can't show. The screen
        // must then show both the file name and the not-supported message.
        FileOpenActivity unsupported = open("backup.zip", "PK");
        List<String> shown = texts((ViewGroup) unsupported.findViewById(R.id.flContent));
        assertTrue(shown.contains("backup.zip"));
        assertTrue(shown.contains(unsupported.getString(R.string.not_support_open_file)));
    }

    /**
     * Walks the tree depth first in child order. A visible TextView adds its text, and any other
     * ViewGroup is searched recursively. Hidden text views add nothing, so only what the user
     * would see is compared.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                texts.addAll(texts((ViewGroup) child));
            }
        }
        return texts;
    }
}
