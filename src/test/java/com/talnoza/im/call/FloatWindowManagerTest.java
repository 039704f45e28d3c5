/*
 * Puts an AudioWindow bubble through the FloatWindowManager singleton. It is added as an
 * application overlay, its timer runs past a minute, it is dropped near the right edge and snaps
 * there, and then it is released and removed. ChatTestSupport.idle() lets the window manager's add
 * and remove take effect before attachment is checked.
 */
package com.talnoza.im.call;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnoza.im.call.view.AudioWindow;
import com.talnoza.im.call.view.FloatWindowManager;
import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The call's float window: a bubble over other apps that counts the call time and snaps to the
 * nearer screen edge when dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @Test
    public void showsTheCallBubbleWithItsTimer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FloatWindowManager.canDrawOverlays(app));
        FloatWindowManager windows = FloatWindowManager.getInstance();
        windows.init(app);
        final AudioWindow bubble = new AudioWindow(app);
        windows.addView(bubble);
        ChatTestSupport.idle();
        assertTrue(bubble.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        bubble.startTimer(59);
        final TextView time = bubble.findViewById(R.id.txt_time);
        // Started at 59, the timer must pass the minute to read 01:01, which checks that seconds
        // roll over into minutes.
        Sandbox.await("the call time", () -> "01:01".equals(time.getText().toString()));

        // The bubble is measured and laid out at 200 by 200 so the snap works with a known width.
        bubble.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bubble.layout(0, 0, 200, 200);
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        windows.moveView(bubble, screenWidth - 10, 0, true);
        // Dropped 10 pixels from the right edge, the 200-wide bubble lands flush on that edge; on
        // a 1080-pixel-wide screen x becomes 880.
        assertEquals(screenWidth - 200, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);

        bubble.release(true);
        windows.removeView(bubble);
        ChatTestSupport.idle();
        assertFalse(bubble.isAttachedToWindow());
    }
}
