/*
 * A two-option dialog: a radio group with a left and right radio plus two clickable texts, where
 * tapping either text reports which radio is checked to a ChoiceListener and then dismisses.
 * onCreate makes the window transparent, inflates the layout, looks up the views and wires the
 * group and text clicks, so any method touching the views works only after the dialog has been
 * created. The current choice lives in leftSelected, written by the group's change callback and by
 * setLeftSelected. onClick reads the listener that showWithListener stores.
 */
package com.talnoza.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnoza.comm.R;

/**
 * Radio选择对话框
 *
 */

public class RadioChoiceDialog extends Dialog implements View.OnClickListener {
    private ChoiceListener listener;

    private TextView leftText, rightText;
    private RadioGroup radioGroup;
    private RadioButton leftRadio, rightRadio;
    /**
     * Defaults to true, so a text tap before any radio change reports the left option.
     */
    private boolean leftSelected = true;

    public RadioChoiceDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public RadioChoiceDialog(@NonNull Context context, @StyleRes int themResId) {
        super(context, themResId);
    }

    /**
     * Final, so subclasses keep this order: window format, then content view, then view lookups
     * that need the inflated layout, then click binding.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams defaultParams = getWindow().getAttributes();
        defaultParams.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(defaultParams);
        setContentView(R.layout.dialog_two_radio);
        this.initViews();
        bindClicks();
    }

    private void initViews() {
        leftText = findViewById(R.id.txt_left);
        rightText = findViewById(R.id.txt_right);
        radioGroup = findViewById(R.id.group);
        leftRadio = findViewById(R.id.radio_left);
        rightRadio = findViewById(R.id.radio_right);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the left radio's, including -1 when the group is
                // cleared, counts as the right option.
                leftSelected = R.id.radio_left == checkedId;
                updateRightButton();
            }
        });
    }

    private void bindClicks() {
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
    }

    /**
     * Call only after onCreate, since leftRadio and rightRadio are null before it; checking a
     * radio here also runs the group listener, which writes leftSelected again.
     */
    public void setLeftSelected(boolean flag) {
        this.leftSelected = flag;
        leftRadio.setChecked(flag);
        rightRadio.setChecked(!flag);
        updateRightButton();
    }

    /**
     * Whatever the selection, it enables the right text and gives it the theme's dark colour.
     */
    private void updateRightButton() {
        rightText.setEnabled(true);
        rightText.setTextColor(getContext().getResources().getColor(R.color.color_theme_dark));
    }

    @Override
    public void onClick(View v) {
        // Only the two texts are bound to this listener, so every other view id here is the right
        // text and goes to onRightClick.
        if (v.getId() == R.id.txt_left) {
            if (listener != null) {
                listener.onLeftClick(leftSelected);
            }
        } else {
            if (listener != null) {
                listener.onRightClick(leftSelected);
            }
        }
        // Dismisses after every tap, whether or not a listener is set.
        this.dismiss();
    }


    public interface ChoiceListener {
        void onRightClick(boolean isSelectLeft);

        void onLeftClick(boolean isSelectLeft);
    }

    public static class ChoiceOptions {
        private String title;
        private String message;
        private String leftButtonText;
        private String rightButtonText;
    }

    /**
     * The listener is stored after show(); if it is null, taps only dismiss the dialog.
     */
    public void showWithListener(final ChoiceOptions options, final ChoiceListener listener) {
        super.show();
        this.listener = listener;
    }
}
