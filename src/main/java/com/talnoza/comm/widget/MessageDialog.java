/*
 * Centered alert dialog five sixths of the screen wide, with a message, an optional sub-message,
 * an optional checkbox and optional cancel and confirm buttons. onCreate finds the views and hides
 * the checkbox and both buttons. Each setter writes straight to a view and, where needed, makes it
 * visible, so setters work only after onCreate, which the first show() triggers. showMessage is
 * the ready-made one-button case.
 */
package com.talnoza.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnoza.comm.R;

public class MessageDialog extends Dialog {
    /**
     * Read only in onCreate; setMessage writes the view directly and leaves this field as it was.
     */
    CharSequence message;

    TextView messageView, subMessageView;
    CheckBox checkBox;
    Button cancelButton, confirmButton;
    Context context;


    public MessageDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public MessageDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    public MessageDialog(Context context, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelOnTouchOutside, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_im_global);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // Integer math on pixels, e.g. a 1080-pixel-wide display gives 1080 * 5 / 6 = 900.
        getWindow().getAttributes().width = dm.widthPixels * 5 / 6;
        getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_im_bg);

        messageView = (TextView) findViewById(R.id.tv_dialog);
        subMessageView = (TextView) findViewById(R.id.tv_dialog1);
        checkBox = (CheckBox) findViewById(R.id.cb_dialog);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);

        messageView.setText(message);
        // Optional controls start hidden and are revealed only by their setters; the sub-message
        // view keeps the visibility the layout gives it until setSubMessage runs.
        checkBox.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }


    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setSubMessage(CharSequence subMsg) {
        subMessageView.setVisibility(View.VISIBLE);
        subMessageView.setText(subMsg);
    }

    public void setSpannableMessage(SpannableString ss) {
        messageView.setText(ss);
    }


    /**
     * buttonDrawable is a drawable resource id used as the check mark; setChecked runs before this
     * call's listener is attached, so that listener does not see the default value.
     */
    public void setCheckBox(CharSequence text, boolean defaultValue, int buttonDrawable, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setButtonDrawable(buttonDrawable);
        checkBox.setChecked(defaultValue);
        checkBox.setText(text);
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Size is in dp, e.g. 16 becomes 16 times the screen density in pixels, without the user's
     * font scale that sp would add.
     */
    public void setMessageTextSize(int size){
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setSubMessageTextSize(int size){
        subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getSubMessageView() {
        return subMessageView;
    }

    /**
     * Nothing happens for a null context. show() comes first because it runs onCreate, which
     * creates the views every later setter writes to; setCancelable(false) keeps the back key from
     * closing it, leaving the confirm button as the way out.
     */
    public static void showMessage(Context context, String message){
        if(context!=null){
            final MessageDialog dialog = new MessageDialog(context);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setMessage(message);
            dialog.setConfirmButton(context.getString(R.string.comm_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
