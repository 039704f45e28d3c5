/*
 * Holds the content, colours and listener given to displayWithColors, then shows the dialog. Its
 * onCreate binds those fields to the dialog_one_button layout. The button reuses
 * TwoButtonDialog.DialogStyle, taking its colour from rightColor.
 */
package com.talnoza.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.R;

/**
 * 一行内容、一个按钮的对话框（TwoButtonDialog 的单按钮版本）。点按钮先通知监听再关闭。
 */
public class OneButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before the dialog's first show, because onCreate reads it without a null check.
     */
    protected DialogParams params;
    protected TwoButtonDialog.DialogStyle style;
    protected ButtonClickListener listener;

    public OneButtonDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public OneButtonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button);
        TextView contentText = (TextView) findViewById(R.id.tv_content);
        TextView button = (TextView) findViewById(R.id.tv_confirm_button);
        // The texts are bound here, in onCreate, which is why displayWithColors stores params
        // before calling show().
        contentText.setText(params.content);
        button.setText(params.buttonText);
        // 颜色为 0 时保留布局里的颜色
        if (style != null && style.contentColor != 0) {
            contentText.setTextColor(style.contentColor);
        }
        // The single button takes its colour from the style's rightColor field.
        if (style != null && style.rightColor != 0) {
            button.setTextColor(style.rightColor);
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), so it still sees the dialog as showing; a null
        // listener makes the button only close the dialog.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Assigns all three fields before show(), because show() is what creates the dialog and runs
     * onCreate, which reads them.
     */
    public void displayWithColors(DialogParams params, TwoButtonDialog.DialogStyle style, ButtonClickListener listener) {
        this.params = params;
        this.style = style;
        this.listener = listener;
        show();
    }

    public static class DialogParams {
        public String content;
        public String buttonText;

        public DialogParams(String content, String buttonText) {
            this.content = content;
            this.buttonText = buttonText;
        }
    }

    public interface ButtonClickListener {
        void onConfirm();
    }
}
