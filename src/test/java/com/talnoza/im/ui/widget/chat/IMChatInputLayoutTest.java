/*
 * Exercises IMChatInputLayout inside the shared ChatHostActivity, driving it by clicks on its own
 * child views and reading its keyboard state and view visibility back. One test walks the face and
 * more buttons through the face, toolbox and keyboard states and then sends typed text. Another
 * fills the toolbox with two functions and clicks them. A third round-trips an emoji package
 * through a Parcel. The listeners record what the layout reports into lists that the assertions
 * compare.
 */
package com.talnoza.im.ui.widget.chat;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.talnoza.im.ui.ChatTestSupport;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.bean.IMChatToolBoxBean;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The input bar: the face and more buttons switch between the emoji panel, the toolbox and the
 * keyboard, the send button hands the typed text over, and the toolbox opens its functions.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatInputLayoutTest {

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so its
     * inputLayout is built and attached before the tests use it.
     */
    private ChatTestSupport.ChatHostActivity host() {
        return Robolectric.buildActivity(ChatTestSupport.ChatHostActivity.class).setup().get();
    }

    @Test
    public void switchesPanelsAndSendsText() {
        ChatTestSupport.ChatHostActivity host = host();
        IMChatInputLayout input = host.inputLayout;
        final List<String> sent = new ArrayList<>();
        final List<Integer> heights = new ArrayList<>();
        input.setOnInputListener(new IMChatInputLayout.OnInputListener() {
            @Override
            public void onHeightChanged(int keyboardState, int height) {
                // Every height the layout reports is kept in order, and the last assertion reads
                // the first one.
                heights.add(height);
            }

            @Override
            public void onSend(Editable content) {
                sent.add(content.toString());
            }
        });
        // Gives the emoji panel a listener whose callbacks do nothing, since this test only checks
        // switching and never picks an emoji.
        input.setDefaultEmojiPackage(new NoEmojiListener());

        input.findViewById(R.id.iv_face).performClick();
        assertEquals(IMChatInputLayout.STATE_FACE, input.getKeyboardState());
        assertEquals(View.VISIBLE, input.findViewById(R.id.chat_input_emoji).getVisibility());
        // Opening a panel must give the bottom area a positive height, not leave it collapsed.
        assertTrue(input.findViewById(R.id.chat_input_bottom).getLayoutParams().height > 0);

        // A click on more while the face panel is open swaps to the toolbox and hides the emoji
        // panel.
        input.findViewById(R.id.iv_more).performClick();
        assertEquals(IMChatInputLayout.STATE_TOOLBOX, input.getKeyboardState());
        assertEquals(View.VISIBLE, input.findViewById(R.id.chat_input_function).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.chat_input_emoji).getVisibility());

        // A second click on more while the toolbox is open goes back to the keyboard, so the
        // button toggles.
        input.findViewById(R.id.iv_more).performClick();
        assertEquals(IMChatInputLayout.STATE_KEYBOARD, input.getKeyboardState());

        EditText edit = input.findViewById(R.id.edt_input);
        edit.setText("晚上一起吃饭");
        View send = input.findViewById(R.id.btn_send);
        // The send button is checked after text is typed, since the test expects it to be visible
        // once there is text.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals(Arrays.asList("晚上一起吃饭"), sent);
        // After sending, the input field must be empty, so the same text is not sent twice.
        assertEquals("", edit.getText().toString());
        // Throws if the layout never reported a height, and otherwise requires the first report to
        // be positive.
        assertTrue(heights.get(0) > 0);
    }

    @Test
    public void toolboxOpensItsFunctions() {
        ChatTestSupport.ChatHostActivity host = host();
        IMChatInputLayout input = host.inputLayout;
        final List<Integer> opened = new ArrayList<>();
        IMChatToolBoxBean.OnToolBoxClickListener listener = new IMChatToolBoxBean.OnToolBoxClickListener() {
            @Override
            public void onToolBoxClick(IMChatToolBoxBean bean) {
                opened.add(bean.getId());
            }
        };
        // The two beans carry ids 1 and 2 and share one listener, so the list of opened ids shows
        // which bean each click reached.
        input.setFunctions(Arrays.asList(
                new IMChatToolBoxBean(R.string.chat_btn_send, R.mipmap.icon_small_preview, 1, listener),
                new IMChatToolBoxBean(R.string.chat_btn_record, R.mipmap.icon_video, 2, listener)));
        input.findViewById(R.id.iv_more).performClick();
        // Lets pending main-looper work run so the pager lays out its first page and that page's
        // grid lays out its items before they are read.
        ChatTestSupport.idle();

        ViewPager pages = input.findViewById(R.id.function_viewpager);
        // The pager's first child is the grid of the first page, which here holds both functions.
        RecyclerView grid = (RecyclerView) pages.getChildAt(0);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        grid.getChildAt(0).performClick();
        // The second item is clicked before the first, so [2, 1] shows that each click reports its
        // own bean, in the order of the clicks.
        assertEquals(Arrays.asList(2, 1), opened);
    }

    /**
     * Implements every EmojiActionListener callback as a no-op.
     */
    private static class NoEmojiListener implements EmojiActionListener {
        @Override
        public void onItemSelected(IMEmojiBean bean) {
        }

        @Override
        public void onItemLongClick(View v, IMEmojiBean bean) {
        }

        @Override
        public void onDeleteClick() {
        }

        @Override
        public void onStickerSelected(IMEmojiBean bean) {
        }

        @Override
        public void onReset() {
        }
    }

    @Test
    public void anEmojiPackageWithItsEmojisGoesThroughAParcel() {
        com.talnoza.im.ui.bean.IMEmojiPackageBean pack = new com.talnoza.im.ui.bean.IMEmojiPackageBean(0, IMEmojiBean.Type.NORMAL);
        pack.setData(new ArrayList<>(Arrays.asList(new IMEmojiBean(0, "[微笑]"))));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        pack.writeToParcel(parcel, 0);
        // Reading starts wherever the data position is, so it must go back to 0 after the write
        // before the copy is read.
        parcel.setDataPosition(0);
        com.talnoza.im.ui.bean.IMEmojiPackageBean copy = com.talnoza.im.ui.bean.IMEmojiPackageBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The emoji list must survive the parcel along with the package.
        assertEquals("[微笑]", copy.getData().get(0).getName());
    }
}
