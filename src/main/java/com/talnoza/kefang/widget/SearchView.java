/*
 * A search bar inflated from a layout that switches between a collapsed title label and an
 * expanded edit field with a clear button. A click on the bar while the field is hidden tells the
 * listener, then expands the field, focuses it and shows the soft keyboard. The clear button
 * empties the text, collapses the bar and hides the keyboard before reporting the close. Every
 * text change is passed to the listener as a String.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.kefang.R;

public class SearchView extends FrameLayout implements TextWatcher, View.OnClickListener {

    public interface TextChangeListener {
        void onTextChange(String text);

        void onSearchToggled(boolean closeSearch);
    }

    private TextView titleView;
    private EditText inputView;
    private ImageView clearButton;
    private TextChangeListener textChangeListener;

    /**
     * Exposes the inner EditText, for example so callers can read its text or change its input
     * settings.
     */
    public EditText getmInputView() {
        return inputView;
    }

    public void setTextChangerListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_search);
        inputView = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        inputView.addTextChangedListener(this);
        setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, including the setText("") done by the clear button, so listeners
        // receive an empty string just before onSearchToggled(true).
        String text = s.toString();
        if(textChangeListener != null){
            textChangeListener.onTextChange(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Only this view and the clear button use this listener, so the default branch covers
        // clicks on the bar itself. Those clicks do nothing while the field is already visible.
        switch (v.getId()) {
            case R.id.iv_delete:
                inputView.setText("");
                switchMode(1);
                if(textChangeListener != null){
                    textChangeListener.onSearchToggled(true);
                }
                break;
            default:
                if (inputView.getVisibility() == GONE) {
                    if(textChangeListener != null){
                        textChangeListener.onSearchToggled(false);
                    }
                    switchMode(0);
                }
                break;
        }
    }

    /**
     * 显示edittext
     *
     * @param type 0:显示 1:隐藏
     */
    private void switchMode(int type) {

        // Focusability is turned on before requestFocus, because a view that is not focusable
        // cannot take focus. In the collapse branch, focus is cleared and the keyboard is hidden
        // through the field's window token before the field is made GONE.
        if (type == 0) {
            inputView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            clearButton.setVisibility(VISIBLE);
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.setCursorVisible(true);
            inputView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, 0);
            }
        } else {
            inputView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
            clearButton.setVisibility(GONE);
            inputView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }
    }
}
