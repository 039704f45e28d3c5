/*
 * A six-digit password entry built from an EditText and six TextViews, where each typed character
 * is shown by putting "." in the matching slot. A TextWatcher on the EditText repaints the slots
 * from the text length after every change, then calls the OnPayPasswordListener:
 * onPasswordComplete at exactly six characters and onPasswordIncomplete for any other length. The
 * remaining methods clear or read the input and show or hide the system keyboard for the EditText,
 * sharing one InputMethodManager fetched on first use.
 */
package com.talnoza.comm.widget.pay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.R;

/**
 * 功能：密码框输入控件
 *
 */
public class PayPasswordView extends RelativeLayout {
    private static final String TAG = "PayView";
    private OnPayPasswordListener listener;

    private EditText inputEdit;
    private TextView dot1, dot2, dot3, dot4, dot5, dot6;
    private InputMethodManager inputMethodManager;

    public PayPasswordView(Context context) {
        super(context);
        initView(context, null);
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PayPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_pay_password_view, this);
        inputEdit = (EditText) findViewById(R.id.pay_input);
        dot1 = (TextView) findViewById(R.id.pay_txt_1);
        dot2 = (TextView) findViewById(R.id.pay_txt_2);
        dot3 = (TextView) findViewById(R.id.pay_txt_3);
        dot4 = (TextView) findViewById(R.id.pay_txt_4);
        dot5 = (TextView) findViewById(R.id.pay_txt_5);
        dot6 = (TextView) findViewById(R.id.pay_txt_6);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each branch marks the slot for the newest character and blanks the later ones,
                // so deleting from 4 to 3 marks dot3 and clears dot4 to dot6, while dot1 and dot2
                // keep the marks set on the way up.
                int length = s.length();
                // Zero, reached through clearInput or by deleting everything, blanks every slot.
                if (length == 0) {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    dot5.setText("");
                    dot6.setText("");
                }
                if (length == 1) {
                    dot1.setText(".");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    dot5.setText("");
                    dot6.setText("");
                }
                if (length == 2) {
                    dot2.setText(".");
                    dot3.setText("");
                    dot4.setText("");
                    dot5.setText("");
                    dot6.setText("");
                }
                if (length == 3) {
                    dot3.setText(".");
                    dot4.setText("");
                    dot5.setText("");
                    dot6.setText("");
                }
                if (length == 4) {
                    dot4.setText(".");
                    dot5.setText("");
                    dot6.setText("");
                }
                if (length == 5) {
                    dot5.setText(".");
                    dot6.setText("");
                }
                // A length above six marks no slot here and, like every length but six, goes to
                // onPasswordIncomplete.
                if (length == 6) {
                    dot6.setText(".");
                    // 输入框输入完成,会发送消息
                    if (listener != null) {
                        listener.onPasswordComplete(s.toString());
                    }
                } else {
                    if(listener != null) {
                        listener.onPasswordIncomplete(s.toString());
                    }
                }
            }
        });

    }

    /**
     * 清除输入内容
     */
    public void clearInput() {
        // Runs the watcher with length 0, so the slots blank and the listener gets
        // onPasswordIncomplete with an empty string.
        inputEdit.setText("");
    }

    /**
     * 获取输入框
     */
    public EditText getInputView() {
        return inputEdit;
    }

    /**
     * 获取输入内容
     */
    public String getInput() {
        // Trimmed, unlike the text the watcher passes to the listener.
        return inputEdit.getText().toString().trim();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Focus is requested first because showSoftInput acts on the focused view.
        inputEdit.requestFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
    }


    public void setOnPayPasswordListener(OnPayPasswordListener listener) {
        this.listener = listener;
    }

    public interface OnPayPasswordListener {
        void onPasswordComplete(String password);
        void onPasswordIncomplete(String password);
    }

}
