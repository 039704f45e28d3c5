/*
 * Progress dialog with its own layout that shows a text tip when a message is supplied and
 * otherwise shrinks to a padded box without text. setMessage and updateMessage keep the stored
 * message, the base dialog and the tip view in step, and the remaining overrides pass straight to
 * ProgressDialog.
 */
package com.talnoza.comm.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.R;

public class LoadingDialog extends ProgressDialog {
    /**
     * Read by onCreate to choose between the tip layout and the compact one.
     */
    private String message;

    private TextView tipsView;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.loading_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tipsView = (TextView) findViewById(R.id.tv_loading_tips);
        // A null or empty message takes the compact path: padding_large on all four sides and a
        // minimum width of 0, so the box can shrink to fit the spinner.
        if (message != null && !message.equals("")) {
            tipsView.setText(message);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            View dialogView = findViewById(R.id.dialog_view);

            int padding = (int) getContext().getResources().getDimension(R.dimen.padding_large);
            dialogView.setPadding(padding, padding, padding, padding);
            dialogView.setMinimumWidth(0);
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgressStyle(int style) {
        super.setProgressStyle(style);
    }

    @Override
    public int getMax() {
        return super.getMax();
    }

    @Override
    public int getProgress() {
        return super.getProgress();
    }

    @Override
    public int getSecondaryProgress() {
        return super.getSecondaryProgress();
    }

    @Override
    public boolean isIndeterminate() {
        return super.isIndeterminate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Storing the text lets a message set before show() appear when onCreate runs; after
        // onCreate only the tip's text changes, not its visibility.
        this.message = message.toString();
        super.setMessage(message);
        if (tipsView != null) {
            tipsView.setText(message);
        }
    }

    /**
     * Same as setMessage but takes a String, so no toString call is made on the argument.
     */
    public void updateMessage(String message) {
        this.message = message;
        super.setMessage(message);
        if (tipsView != null) {
            tipsView.setText(message);
        }
    }

    @Override
    public void setProgress(int value) {
        super.setProgress(value);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }
}
