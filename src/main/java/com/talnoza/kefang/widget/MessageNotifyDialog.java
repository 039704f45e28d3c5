/*
 * Shows a notice dialog whose texts come from a MessageData passed to show, with a close icon and
 * a confirm button. show stores the data and listener before the platform's first show triggers
 * onCreate, which inflates the layout and fills the views from that data. Every dismissal, from
 * either button or from elsewhere, posts a notify-status event on the IM client's event bus and
 * sets the message-notify status to true on its user manager.
 */
package com.talnoza.kefang.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

public class MessageNotifyDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private ImageView closeButton;
    private TextView confirmButton;
    private ConfirmListener confirmListener;
    private MessageData messageData;

    public MessageNotifyDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public MessageNotifyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_msg_notify);
        bindViews();
        setClickListeners();
    }

    /**
     * Requires messageData to be set, which show does before calling super.show. The tv_prompt
     * view gets the message and the tv_title view gets the title. Because onCreate runs once per
     * dialog instance, these texts are filled only on the first show.
     */
    public void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_prompt);
        messageView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.close);
        confirmButton = (TextView) findViewById(R.id.tv_button);
        titleView.setText(messageData.message);
        messageView.setText(messageData.title);
        confirmButton.setText(messageData.buttonText);
    }

    public void setClickListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reaches the listener; any other clicked view, such as the close
        // icon, just dismisses.
        switch (v.getId()) {
            case R.id.tv_button:
                if (confirmListener != null) {
                    this.confirmListener.onConfirmed();
                }
                break;
            default:
                break;
        }

        dismiss();
    }

    public void show(MessageData data, ConfirmListener listener) {
        messageData = data;
        this.confirmListener = listener;
        super.show();
    }

    public interface ConfirmListener {
        void onConfirmed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ImClient.getInstance().getEventBus().post(new Actions("msg_notify_status", true));
        ImClient.getInstance().getUserManager().setMsgNotifyStatus(true);
    }

    public static class MessageData {

        public String title;

        public String message;

        public String buttonText;

        /**
         * Leaves title null, so the tv_title view shows no text.
         */
        public MessageData(String message, String buttonText) {
            this.message = message;
            this.buttonText = buttonText;
        }

        public MessageData(String title, String message, String buttonText) {
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
        }
    }
}
