/*
 * Wires a NumKeyBoardView to a SetPayPasswordView's input inside a plain activity: a key tap
 * appends its text and the delete key drops the last character. tap() presses one cell of the
 * keyboard's grid, and type() maps digits onto grid positions. idle() advances the main looper's
 * clock so the view's delayed steps run, such as the move to the confirm stage about 600 ms after
 * six digits are in.
 */
package com.talnoza.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.R;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.comm.widget.pay.SetPayPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The number keyboard typing into the pay-password view: enter a password, confirm it, and the
 * mismatch path.
 */
@RunWith(RobolectricTestRunner.class)
public class PayKeyboardTest {
    private Activity activity;
    private NumKeyBoardView keyboard;
    private SetPayPasswordView payView;
    /**
     * Only the view's listener sets this, when a confirmed password is accepted; otherwise it
     * stays null.
     */
    private String setPassword;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        payView = new SetPayPasswordView(activity);
        keyboard = new NumKeyBoardView(activity);
        root.addView(payView);
        root.addView(keyboard);
        activity.setContentView(root);

        final EditText input = payView.getInput();
        keyboard.disableSoftInput(activity, input);
        keyboard.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, RecyclerView.ViewHolder holder, int position, String data) {
                input.append(data);
            }

            @Override
            public void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position, String data) {
                String text = input.getText().toString();
                // Deleting on an empty input does nothing, rather than failing on substring(0,
                // -1).
                if (text.length() > 0) {
                    input.setText(text.substring(0, text.length() - 1));
                }
            }
        });
        payView.setOnSetPayPasswordListener(pwd -> setPassword = pwd);
        // resetToFormat puts the view in its first-entry state. Idling for zero time runs whatever
        // that posted before any key is tapped.
        payView.resetToFormat();
        idle(Duration.ZERO);
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Taps the key at grid position 0..11 (1-9, blank, 0, delete). */
    private void tap(int position) {
        RecyclerView grid = keyboard.findViewById(R.id.recycler_view);
        // The activity's setup lays out the grid, so each position already has a view holder.
        // Delete, at position 11, clicks rl_del, while every other cell clicks tv_key.
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        View target = position == 11 ? item.findViewById(R.id.rl_del) : item.findViewById(R.id.tv_key);
        target.performClick();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 sit at positions 0 to 8 and 0 sits at position 10; for example '5'
            // becomes '5' - '1' = 4.
            tap(c == '0' ? 10 : c - '1');
        }
    }

    private View confirmButton() {
        return payView.findViewById(R.id.setPayPsd_btn_sure);
    }

    @Test
    public void passwordTypedTwiceOnTheKeyboardIsSet() {
        type("1235");
        // Typing 1235, deleting the 5 and typing 4560 keys 1234560. The assertion expects 123456,
        // so the input holds six digits at most and the last 0 is not kept.
        tap(11);
        type("4560");
        assertEquals("123456", payView.getInput().getText().toString());

        idle(Duration.ofMillis(600));
        TextView hint = payView.findViewById(R.id.setPayPsd_hint);
        assertEquals(activity.getString(R.string.str_pay_psd_confirm), hint.getText().toString());
        assertEquals("", payView.getInput().getText().toString());
        assertEquals(View.VISIBLE, confirmButton().getVisibility());

        type("12345");
        idle(Duration.ofMillis(200));
        // Five digits leave the button disabled, and it turns enabled only once the sixth is in.
        // Both checks first idle 200 ms so the view can update.
        assertFalse(confirmButton().isEnabled());
        type("6");
        idle(Duration.ofMillis(200));
        assertTrue(confirmButton().isEnabled());

        confirmButton().performClick();
        assertEquals("123456", setPassword);
    }

    @Test
    public void differentSecondEntryStartsOver() {
        type("111111");
        idle(Duration.ofMillis(600));
        type("222222");
        idle(Duration.ofMillis(200));

        // The second entry differs from the first. Pressing confirm sets no password, shows the
        // mismatch toast, and sends the view back to the first-entry state with the button hidden.
        confirmButton().performClick();

        assertNull(setPassword);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastview_text);
        assertEquals(activity.getString(R.string.str_pau_psd_error_same), toast.getText().toString());
        TextView hint = payView.findViewById(R.id.setPayPsd_hint);
        assertEquals(activity.getString(R.string.str_pay_psd_format), hint.getText().toString());
        assertEquals(View.INVISIBLE, confirmButton().getVisibility());
    }
}
