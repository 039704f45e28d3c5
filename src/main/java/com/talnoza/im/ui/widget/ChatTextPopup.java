/*
 * Shows a message's text full-screen in a scrollable emoji text view, centred on a parent view,
 * and closes on the first tap on either the text or its scroll container.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.emoji.IMEmojiTextView;

public class ChatTextPopup extends PopupWindow implements View.OnClickListener {

    private final String text;
    private final ScrollView scrollView;
    private final IMEmojiTextView textView;

    public ChatTextPopup(Context context, String text) {
        super(context);

        this.text = text;

        View contentView = View.inflate(context, R.layout.layout_im_chat_text, null);
        setContentView(contentView);

        // MATCH_PARENT in both directions, shown with Gravity.CENTER at offset 0,0, makes the
        // popup cover the parent's window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the content
        // close the popup.
        setBackgroundDrawable(new BitmapDrawable());

        scrollView = (ScrollView) contentView.findViewById(R.id.sv_im_chat_text);
        textView  = (IMEmojiTextView) contentView.findViewById(R.id.im_chat_text);
        textView.setText(this.text);

        scrollView.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


}
