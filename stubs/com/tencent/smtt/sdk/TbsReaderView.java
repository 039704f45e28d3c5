/*
 * Stand-in for the Tencent X5 (TBS) SDK's document reader view: it shows plain-text documents
 * in a scrolling TextView and images in an ImageView; other formats are not supported
 * (preOpen answers false), as when the X5 reader plug-in is missing.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    private static final List<String> TEXT = Arrays.asList("txt", "log", "csv", "json", "xml", "html", "htm", "md");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private final ReaderCallback callback;
    private String extension;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * The boolean is ignored here, so nothing is ever downloaded; in the X5 SDK it asks for the
     * reader plug-in to be downloaded.
     */
    public boolean preOpen(String extension, boolean unused) {
        this.extension = extension == null ? "" : extension.toLowerCase();
        return TEXT.contains(this.extension) || IMAGE.contains(this.extension);
    }

    /**
     * Only the filePath key is read; the tempPath key, which the X5 reader uses for its working
     * files, is ignored here.
     */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        removeAllViews();
        if (IMAGE.contains(extension)) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            addView(image);
            return;
        }
        TextView text = new TextView(getContext());
        try {
            text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallBackAction(-1, e.getMessage(), null);
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        addView(scroll);
    }

    public void onStop() {
        removeAllViews();
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
