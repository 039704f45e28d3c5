/*
 * Shows a dialog with up to two lines of text and a left and a right button, reporting which
 * button was tapped before it closes. The content, listener and optional colours are stored by the
 * showWith methods and read by bindViews from onCreate, which the platform runs on the first show.
 * Because of that, they must be set before that call. An empty text hides its line, and a colour
 * of 0 leaves the layout's own colour.
 */
package com.talnoza.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnoza.im.ui.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    protected DialogContent content;
    protected ButtonClickListener listener;


    protected TextView rightButton;
    protected TextView leftButton;
    protected TextView contentText;
    protected TextView contentCopyText;


    protected DialogStyle style;

    /**
     * Uses the module's Dialog theme; the second constructor lets a caller pick another one.
     */
    public TwoButtonDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public TwoButtonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window format is set to transparent, so areas the layout leaves uncovered show what
        // is behind the dialog.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.format = PixelFormat.TRANSPARENT;
        this.getWindow().setAttributes(params);
        setContentView(R.layout.dialog_two_button);
        bindViews();
        bindClickListeners();

    }


    /**
     * Requires content to be non-null, since every text is read from it without a check; onCreate
     * calls it after setContentView, which the findViewById lookups depend on.
     */
    public void bindViews() {
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentCopyText = (TextView) findViewById(R.id.tv_content_copy);
        rightButton.setText(content.rightText);
        leftButton.setText(content.leftText);
        contentText.setText(content.content);
        contentCopyText.setText(content.copyText);

        // TextUtils.isEmpty treats both null and empty strings as empty, so a dialog given only a
        // main text hides the copy line entirely.
        if (TextUtils.isEmpty(content.content)) {
            contentText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content.copyText))
            contentCopyText.setVisibility(View.GONE);
        applyStyle();
    }

    private void applyStyle() {
        // A null style keeps every layout colour; inside a style each field equal to 0 is skipped,
        // so the two-colour constructor only recolours the buttons.
        if (style != null) {
            if (style.contentColor != 0)
                contentText.setTextColor(style.contentColor);
            if (style.copyTextColor != 0)
                contentCopyText.setTextColor(style.copyTextColor);
            if (style.leftColor != 0)
                leftButton.setTextColor(style.leftColor);
            if (style.rightColor != 0)
                rightButton.setTextColor(style.rightColor);
        }
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, and either one dismisses after its callback; with
        // no listener, the tap simply closes the dialog.
        if (v.getId() == R.id.tv_left_button) {
            if (listener != null)
                listener.onLeftClick();
        } else if (v.getId() == R.id.tv_right_button) {
            if (listener != null)
                listener.onRightClick();
        }
        this.dismiss();
    }

    /**
     * Stores the content and listener before show, so onCreate sees them on first display; any
     * style set earlier is left as it was.
     */
    public void showWithContent(DialogContent content, ButtonClickListener listener) {
        this.content = content;
        this.listener = listener;
        super.show();
    }

    public void showWithStyle(DialogContent content, ButtonClickListener listener, DialogStyle style) {
        this.content = content;
        this.listener = listener;
        this.style = style;
        super.show();
    }

    public static class DialogContent {
        public String content;
        public String copyText;
        public String rightText;
        public String leftText;

        /**
         * The parameter order puts leftText before rightText, unlike the field order.
         */
        public DialogContent(String content, String copyText, String leftText, String rightText) {
            this.content = content;
            this.copyText = copyText;
            this.rightText = rightText;
            this.leftText = leftText;
        }
    }

    public static class DialogStyle {
        public int contentColor, copyTextColor;
        public int leftColor, rightColor;

        public DialogStyle(int leftColor, int rightColor) {
            this.leftColor = leftColor;
            this.rightColor = rightColor;
        }

        public DialogStyle(int contentColor, int copyTextColor, int leftColor, int rightColor) {
            this(leftColor, rightColor);
            this.contentColor = contentColor;
            this.copyTextColor = copyTextColor;
        }
    }

    public interface ButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

}
