/*
 * Builds the chat input row: an audio toggle, emoji and more buttons, a send button, a text field
 * in a frame and a voice record button. It tracks audio mode and whether the soft keyboard is
 * believed to be shown. The send button's visibility or enabled state follows the text and the
 * style, and is updated both by the text watcher and by setAudioInput. The parent registers one
 * click listener for the buttons and a touch listener for the field, and uses the package-private
 * text methods.
 */
package com.talnoza.im.ui.widget.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;

public class IMChatInputView extends ConstraintLayout {
    private static final String TAG = "IMChatInputView";

    ImageButton audioButton;
    ImageButton faceButton;
    ImageButton moreButton;
    TextView sendButton;
    EditText editInput;
    IMAudioRecordButton voiceRecordButton;//语音录入

    private FrameLayout inputLayout;
    private InputTextListener inputTextListener; //输入框文字监听

    /**
     * Tracked here, not queried from the input method. The parent keeps it in sync through
     * setSoftInputShown.
     */
    private boolean isSoftInputShown;             //是否显示软键盘
    public boolean isAudioInput(){return isAudioInput;}
    private boolean isAudioInput;
    private boolean isEmojiShown;
    private boolean isFocusable;
    private InputMethodManager inputMethodManager; //软键盘管理器

    //样式
    public int inputType = 0;

    /**
     * The shorter constructors chain here with a null attribute set and a default style of 0, so
     * initView runs once for each constructor.
     */
    public IMChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public IMChatInputView(Context context) {
        this(context, null);
    }

    public IMChatInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_imchat_input_view, this);

        inputLayout = findViewById(R.id.layout_input);
        audioButton = findViewById(R.id.iv_audio);
        faceButton = findViewById(R.id.iv_face);
        moreButton = findViewById(R.id.iv_more);
        sendButton = findViewById(R.id.btn_send);
        editInput = findViewById(R.id.edt_input);
        voiceRecordButton = findViewById(R.id.btn_voice_record);

        //输入框文字监听
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (inputTextListener != null) {
                    inputTextListener.beforeTextChanged(charSequence,start,count,after);
                }
            }

            // Style 0 hides the send button while the text is empty and shows it otherwise. Other
            // styles keep it shown and only disable it while the text is empty.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 如果没有输入则不能点击发送按钮
                switch (inputType) {
                    case 0:
                        if (TextUtils.isEmpty(charSequence)) {
                            sendButton.setVisibility(GONE);
                        } else {
                            sendButton.setEnabled(true);
                            sendButton.setVisibility(VISIBLE);
                        }
                        break;
                    default:
                        if (TextUtils.isEmpty(charSequence)) {
                            sendButton.setEnabled(false);
                        } else {
                            sendButton.setEnabled(true);
                            sendButton.setVisibility(VISIBLE);
                        }
                        break;
                }

                // The outside listener is called after the send button has been updated.
                if (inputTextListener != null) {
                    inputTextListener.onTextChanged(charSequence,start,before,count);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputTextListener != null) {
                    inputTextListener.afterTextChanged(editable);
                }
            }
        });

    }

    //设置点击事件
    public void setOnBtnClickListener(OnClickListener listener) {
        // One listener serves all four buttons, so it must tell them apart by view id.
        audioButton.setOnClickListener(listener);
        faceButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        sendButton.setOnClickListener(listener);
    }

    //输入文本
    void setInputText(CharSequence text) {
        editInput.setText(text);
    }

    //输入文本
    void setInputSelection(int index) {
        editInput.setSelection(index);
    }

    //插入文本
    void insertInputText(CharSequence text) {
        // A cursor inside the text inserts at that point: "abc" with the cursor at 1 becomes "a",
        // the new text, then "bc". A cursor at the end or a selection start of -1 appends.
        int index = editInput.getSelectionStart();
        Editable editable = editInput.getEditableText();
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, text);
        } else {
            editable.append(text);
        }
    }

    void deleteChar() {
        // Sends a key-down backspace to the field, so it deletes before the cursor just as the
        // soft keyboard's delete key would.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0,
                0, KeyEvent.FLAG_SOFT_KEYBOARD|KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editInput.dispatchKeyEvent(event);
    }

    //获取输入文字
    String getInputText() {
        return editInput.getText().toString();
    }

    EditText getEdtInput() {
        return editInput;
    }

    public void setEditInputTouchListener(OnTouchListener listener) {
        editInput.setOnTouchListener(listener);
    }

    //切换成输入语音
    public void toggleAudioInput() {
        setAudioInput(!isAudioInput);
    }

    //显示输入语音
    public void setAudioInput(boolean isAudio) {
        //在normal的情况下，根据当前是否处于音频输入还有edittext里面是不是有字而决定“发送”按钮是否显示
        switch (inputType) {
            // Style 0 hides send in audio mode and otherwise shows it only when there is text.
            // Other styles leave visibility alone and only set enabled from the text.
            case 0:
                if(!isAudio) {
                    if(TextUtils.isEmpty(editInput.getText().toString())) {
                        sendButton.setVisibility(GONE);
                    } else {
                        sendButton.setVisibility(VISIBLE);
                    }
                } else {
                    sendButton.setVisibility(GONE);
                }
            break;

            default:
                if(TextUtils.isEmpty(editInput.getText().toString())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }

            break;

        }

        // Audio mode swaps the text frame for the record button, and the audio icon becomes a
        // keyboard icon to switch back.
        voiceRecordButton.setVisibility(isAudio ? VISIBLE : GONE);
        inputLayout.setVisibility(isAudio ? GONE : VISIBLE);
        audioButton.setImageResource(isAudio ? R.drawable.selector_chat_input_keybord : R.drawable.selector_chat_input_audio);
        isAudioInput = isAudio;
    }

    //显示输入表情
    public void setFace(boolean isFace) {
        // While the emoji panel is open, the emoji button shows a keyboard icon.
        faceButton.setImageResource(isFace ? R.drawable.selector_chat_input_keybord : R.drawable.selector_chat_input_face);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        Logger.debug(TAG, "hideSoftInput:" + isSoftInputShown);
        // The input method is asked to hide only when the flag says the keyboard is shown, and the
        // flag is cleared either way. The manager is fetched once and cached.
        if (isSoftInputShown) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
        }
        isSoftInputShown = false;
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        Logger.debug(TAG, "showSoftInput :" + isSoftInputShown);
        // toggleSoftInput flips the keyboard's current state, so the flag must match reality; the
        // parent keeps it in sync from keyboard callbacks through setSoftInputShown.
        if (!isSoftInputShown) {
            /**如果没有获得焦点 需加上这句话**/
            editInput.requestFocus();
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        isSoftInputShown = true;
    }
    /**设置值**/
    public void setSoftInputShown(boolean isShowSoftInput) {
        this.isSoftInputShown = isShowSoftInput;
    }

    //设置语音录制完成监听
    public void setAudioFinishRecorderListener(IMAudioRecordButton.AudioFinishListener listener) {
        voiceRecordButton.setAudioFinishRecorderListener(listener);
    }

    //文字输入监听
    public void setOnInputTextListener(InputTextListener listener) {
        inputTextListener = listener;
    }

    public void setType(final int type) {
        // Only style 0 sets up the voice record button; for other styles the parent hides it.
        inputType = type;
        switch (type) {
            case 0:
                voiceRecordButton.init();
                break;
            default:
                break;
        }
    }

    public void setIvAudioVisible(int isVisible) {
        audioButton.setVisibility(isVisible);
    }

    public void setIvMoreVisible(int isVisible) {
        moreButton.setVisibility(isVisible);
    }

    public void setBtnVoiceRecordVisible(int isVisible) {
        voiceRecordButton.setVisibility(isVisible);
    }

    public void setBtnSendVisible(int isVisible) {
        sendButton.setVisibility(isVisible);
    }

    /**
     * Mirrors TextWatcher and is called after the send button has been updated.
     */
    public interface InputTextListener {
        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);
        void onTextChanged(CharSequence charSequence, int start, int before, int count);
        void afterTextChanged(Editable editable);
    }
}
