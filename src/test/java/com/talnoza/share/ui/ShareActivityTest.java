/*
 * Drives the share sheet as it is opened from a plain opener activity for a dynamic and for a
 * space. openSheet takes the intent that start or startWithParams launched from the opener, then
 * builds the sheet from it. A tapped WeChat or QQ item closes the sheet and makes the opener start
 * a system chooser around an ACTION_SEND intent, which hostShare takes apart. labels and tapItem
 * read and touch the grid as it is laid out.
 */
package com.talnoza.share.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnoza.share.R;
import com.talnoza.share.ShareCommadModel;
import com.talnoza.testing.StandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share sheet as a dynamic and a space open it: its items, and WeChat/QQ shares handed to the
 * host's share sheet (the Umeng stand-in) from the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The screen the sheet is started from; the host share is started for a result from it, not
     * from the sheet.
     */
    private Activity opener;
    private ShareActivity sheet;

    @BeforeClass
    public static void server() {
        // the app (MainApplication) dials the IM server at its start: the stand-in's
        StandIn.start();
    }

    @Before
    public void setUp() {
        opener = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void openSheet() {
        // Consumes the opener's next started intent and fails unless it targets ShareActivity.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return sheet.findViewById(R.id.rcv_share);
    }

    /**
     * Reads only the children the grid has laid out, so an item that is not laid out would be
     * missing from the list.
     */
    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            labels.add(((TextView) grid().getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return labels;
    }

    /** A tap on the grid cell at {@code position}. */
    private void tapItem(int position) {
        View cell = grid().findViewHolderForAdapterPosition(position).itemView;
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The share the opener handed to the host's share sheet. */
    private Intent hostShare() {
        // The share is the opener's next activity started for a result: a chooser whose
        // EXTRA_INTENT is the ACTION_SEND being checked.
        Intent chooser = shadowOf(opener).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void dynamicSharesItsWebCardToWeChat() {
        List<String> images = Arrays.asList("small1.jpg", "small2.jpg");
        // as DynamicActions2 opens it for a dynamic
        ShareActivity.start(opener, "10001", 42, "今天天气不错", images, "head.jpg", "10002", 1, 0);
        openSheet();

        // The grid has nine cells, three of them with empty labels, so position 5 is 微信 and
        // position 7 is QQ.
        assertEquals(Arrays.asList("好友", "动态", "", "", "", "微信", "朋友圈", "QQ", "QQ空间"), labels());
        // A dynamic's sheet hides its title.
        assertEquals(View.GONE, sheet.findViewById(R.id.tvShare).getVisibility());

        tapItem(5);
        assertTrue(sheet.isFinishing());
        Intent send = hostShare();
        assertEquals("text/plain", send.getType());
        // A WeChat share of a dynamic is plain text ending in the app's web page link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://app.example/index/index.html"));
    }

    @Test
    public void spaceSharesItsScreenshotToQQ() throws Exception {
        // as SpaceFragment opens it for a space
        ShareCommadModel command = new ShareCommadModel();
        command.setContent("10001");
        command.setTargetType(2);
        command.setImageList(new ArrayList<>(Arrays.asList("md5.jpg")));
        // The share text goes in through setUrl and the user id through both setContent and
        // setDesc.
        command.setUrl("来看看我的空间");
        command.setDesc("10001");
        byte[] big = {1, 2, 3, 4};
        // The thumbnail bytes are kept in big so the shared file can be compared against them; the
        // image data {5, 6} is not what QQ receives.
        command.setThumbData(big);
        command.setImageData(new byte[]{5, 6});
        ShareActivity.startWithParams(opener, command);
        openSheet();

        // a space share shows the sheet's title, logo and close button
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvShare).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ivDismiss).getVisibility());

        tapItem(7);
        assertTrue(sheet.isFinishing());
        Intent send = hostShare();
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The QQ share sends a file through EXTRA_STREAM, and that file holds the thumbnail bytes.
        assertArrayEquals(big, Files.readAllBytes(new File(stream.getPath()).toPath()));
    }
}
