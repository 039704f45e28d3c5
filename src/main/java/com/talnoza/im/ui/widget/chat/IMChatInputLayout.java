/*
 * Builds a chat input bar from an input row, an emoji panel, a toolbox panel and a bottom frame
 * whose height follows the soft keyboard. Button clicks and taps on the text field go through
 * setKeyboardState, which picks the visible panel, shows or hides the keyboard and sizes the
 * bottom frame. Keyboard callbacks from ItemActionListener record the state and post measured
 * heights to setLayoutBottomHeight. That method stores each positive adjusted height as the new
 * default, saves it and reports it to OnInputListener. Sending optionally runs a sensitive word
 * check, then hands the text to onSend and clears the field.
 */
package com.talnoza.im.ui.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.bean.IMChatToolBoxBean;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.bean.IMEmojiPackageBean;
import com.talnoza.im.ui.media.DensityUtils;
import com.talnoza.im.ui.media.DialogUtil;
import com.talnoza.im.ui.media.EmojiManager;
import com.talnoza.im.ui.widget.ItemActionListener;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;
import com.talnoza.im.ui.widget.emoji.IMEmojiLayout;

import java.util.ArrayList;
import java.util.List;

public class IMChatInputLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener, ItemActionListener{

    /**
     * Values held in keyboardState: STATE_NONE collapses the bottom frame to height 0, while the
     * other three restore it to defaultBottomHeight.
     */
    public static final int STATE_NONE = 100;
    public static final int STATE_TOOLBOX = 102;
    public static final int STATE_FACE = 103;
    public static final int STATE_KEYBOARD = 104;

    private static final String TAG = IMChatInputLayout.class.getSimpleName();

    private IMChatInputView inputView;
    private IMEmojiLayout emojiLayout;
    private IMChatToolBoxLayout toolBoxLayout;
    private FrameLayout bottomLayout;

    /**
     * Current panel state; the keyboard callbacks assign it directly, without the view changes
     * that setKeyboardState makes.
     */
    protected int keyboardState = STATE_NONE;

    /**
     * Style of the bar: 0 keeps every button, 2 hides the more button, and any other value also
     * hides the audio and voice record buttons; see setType.
     */
    public int inputType = 0;

    private GestureDetector gestureDetector;	// 手势识别
    private boolean isReady;
    private boolean isInitialized;
    private int defaultBottomHeight;//软件盘高度
    private int bottomHeight;//底部布局高度

    //输入回调
    private OnInputListener inputListener;

    private Context context;
    /**
     * Zero skips the sensitive word check on send; a positive value is passed to
     * SensitiveWordFilter as the filter kind.
     */
    private int filterType = FilterType.FILTER_NONE;

    public IMChatInputLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public IMChatInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IMChatInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The layout must be inflated before the findViewById calls, and setType runs last so the
     * style read from attributes reaches the input row.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_imchat_input_layout, this);

        inputView = findViewById(R.id.chat_input_input);
        emojiLayout = findViewById(R.id.chat_input_emoji);
        toolBoxLayout = findViewById(R.id.chat_input_function);
        bottomLayout = findViewById(R.id.chat_input_bottom);

        inputView.setOnBtnClickListener(this);
        inputView.setEditInputTouchListener(this);

        this.context = context;
        // The saved keyboard height is kept in dp and converted to px here, so the bar opens at
        // the last keyboard height even before the keyboard has appeared.
        defaultBottomHeight = DensityUtils.dp2px(this.context, DensityUtils.getKeyboardHeight(this.context));

        // Without attributes, inputType stays 0 and filterType stays FILTER_NONE.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInputLayout);
            inputType = typedArray.getInteger(R.styleable.ChatInputLayout_chatInputType, 0);
            filterType = typedArray.getInteger(R.styleable.ChatInputLayout_filterType, FilterType.FILTER_NONE);
        }

        gestureDetector = new GestureDetector(context,new InputGestureListener());

        setType(inputType);
    }

    public void setFunctions(List<IMChatToolBoxBean> functions) {
        toolBoxLayout.setFunctions(functions);
    }

    //设置表情包
    public void setEmojiPackages(List<IMEmojiPackageBean> emojiPackages, EmojiActionListener listener) {
        emojiLayout.setPackages(emojiPackages, listener);
    }

    //设置默认表情包
    public void setDefaultEmojiPackage(final EmojiActionListener listener) {
        List<IMEmojiPackageBean> emojiPackages = new ArrayList<>();
        emojiPackages.add(EmojiManager.getInstance().getDefaultPackage());
        setEmojiPackages(emojiPackages, listener);
    }

    //设置表情包
    public void setEmojiPackage(IMEmojiPackageBean emojiPackage,final EmojiActionListener listener) {
        emojiLayout.addPackage(emojiPackage, listener);
    }

    @Override
    public void onClick(View v) {
        // All four input row buttons share this listener and are told apart by view id.
        int viewId = v.getId();
        if (viewId == R.id.btn_send) {
            if (inputListener != null) {
                String inputStr = inputView.getEdtInput().getEditableText().toString();
                // The check runs only when filtering is on and the text is not blank; blank text
                // skips the check and still reaches onSend.
                if (filterType > 0 && !TextUtils.isEmpty(inputStr.trim())) {
                    // When a sensitive word is highlighted, a dialog is shown and the return skips
                    // both onSend and the clearing below, so the user can edit the text.
                    if(SensitiveWordFilter.getInstance().highlightSensitive(inputView.getEdtInput(), filterType)) {
                        DialogUtil.showConfirmDialog(v.getContext(), String.format(v.getContext().getString(R.string.sensitive_word),
                                "\u52a8\u6001\u8bc4\u8bba"));
                        return;
                    }
                }
                inputListener.onSend(inputView.getEdtInput().getEditableText());
            }
            // The field is cleared even when no listener is set.
            inputView.setInputText("");
        } else if (viewId == R.id.iv_audio) {
            inputView.toggleAudioInput();
            // Entering audio mode collapses the keyboard and panels, and leaving it brings the
            // keyboard back.
            if (inputView.isAudioInput()) {
                setKeyboardState(STATE_NONE);
            } else {
                setKeyboardState(STATE_KEYBOARD);
            }
        } else if (viewId == R.id.iv_face) {
            // Only styles 0 and 2 have an audio button, so only they need to leave audio mode
            // first.
            if (inputType == 0 || inputType == 2) {
                inputView.setAudioInput(false);
            }
            // Pressing the emoji button again while its panel is open goes back to the keyboard;
            // from any other state it opens the panel. The more button below works the same way
            // with the toolbox.
            switch (keyboardState) {
                case STATE_FACE:
                    setKeyboardState(STATE_KEYBOARD);
                    break;
                default:
                    setKeyboardState(STATE_FACE);
                    break;
            }
        } else if (viewId == R.id.iv_more) {
            inputView.setAudioInput(false);
            switch (keyboardState) {
                case STATE_TOOLBOX:
                    setKeyboardState(STATE_KEYBOARD);
                    break;
                default:
                    setKeyboardState(STATE_TOOLBOX);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the text field still handle the touch for cursor placement and
        // selection; the detector only watches it.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    //输入listener
    class InputGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on the text field shows the keyboard; STATE_KEYBOARD does not change panel
            // visibility, it only resets the emoji icon, shows the keyboard and restores the
            // bottom height.
            setKeyboardState(STATE_KEYBOARD);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The long press is passed to the text field so its own long-click action still runs.
            inputView.getEdtInput().performLongClick();
            super.onLongPress(e);
        }
    }

    public void insertEmoji(IMEmojiBean bean) {
        // The emoji name is turned into a Spannable by EmojiManager and inserted at the cursor.
        Spannable span = EmojiManager.getInstance().replaceEmoji(getContext(),bean.getName());
        inputView.insertInputText(span);
    }

    public void deleteChar() {
        inputView.deleteChar();
    }

    public void setAudioFinishRecorderListener(IMAudioRecordButton.AudioFinishListener listener) {
        inputView.setAudioFinishRecorderListener(listener);
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setKeyboardState(int keyboardState) {
        this.keyboardState = keyboardState;
        Logger.verbose(TAG, "showAutoView:" + this.keyboardState);
        switch (keyboardState) {
            // Hides both panels and the keyboard, drops focus and collapses the bottom frame on a
            // posted call.
            case STATE_NONE:
                inputView.setFace(false);
                toolBoxLayout.setVisibility(GONE);
                emojiLayout.setVisibility(GONE);
                inputView.hideSoftInput();
                inputView.clearFocus();
                hideBottomLayout();
                break;
            case STATE_KEYBOARD:// 点击输入框
                inputView.setFace(false);
                inputView.showSoftInput();
                restoreDefaultHeight();
                break;

            // The emoji panel replaces the keyboard at the same height, so the layout above does
            // not jump.
            case STATE_FACE:
                inputView.setFace(true);
                toolBoxLayout.setVisibility(GONE);
                emojiLayout.setVisibility(VISIBLE);
                inputView.hideSoftInput();
                restoreDefaultHeight();
                break;
            case STATE_TOOLBOX:
                inputView.setFace(false);
                toolBoxLayout.setVisibility(VISIBLE);
                emojiLayout.setVisibility(GONE);
                inputView.hideSoftInput();
                restoreDefaultHeight();
                break;
            default:
                break;
        }
    }

    public int getKeyboardState() {
        return keyboardState;
    }


    /**
     * 还原高度
     */
    private void restoreDefaultHeight() {
        // Runs at once, while hideBottomLayout posts its change; both go through
        // setLayoutBottomHeight and so notify the listener.
        setLayoutBottomHeight(defaultBottomHeight);
    }

    /**
     * 隐藏底部布局
     */
    private void hideBottomLayout() {
        // Posting delays the collapse until after the current event has been handled.
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutBottomHeight(0);
            }
        });
    }

    /**
     * 设置底部布局高度
     * @param height
     */
    public void setLayoutBottomHeight(int height) {
        // Only a positive adjusted height becomes the new default. It is saved in dp, the unit
        // initView reads back, so a later instance starts at the last keyboard height.
        int dpHeight = DensityUtils.adjustHeight(context, height);
        if (dpHeight > 0) {
            if (dpHeight != defaultBottomHeight) {
                defaultBottomHeight = dpHeight;
                DensityUtils.saveKeyboardHeight(context, DensityUtils.px2dp(context, defaultBottomHeight));
            }
        }
        // Kept so onNavigationBarChange can apply the last height again.
        bottomHeight = dpHeight;
        if (bottomLayout != null) {
            LinearLayout.LayoutParams params = (LayoutParams) bottomLayout.getLayoutParams();
            params.height = dpHeight;
            bottomLayout.setLayoutParams(params);
        }
        if (inputListener != null) {
            // Reports the state as it stands when the height is applied; onSoftPop sets
            // STATE_KEYBOARD before posting, so the listener sees the keyboard state.
            inputListener.onHeightChanged(keyboardState, dpHeight);
        }
    }

    /**
     * 显示键盘
     * @param height
     */
    @Override
    public void onSoftPop(final int height) {
        Logger.verbose(TAG, "OnSoftPop height:" + height);
        // Sets the state and the input row's keyboard flag without touching the panels, so a later
        // hideSoftInput really asks the input method to hide.
        keyboardState = STATE_KEYBOARD;
        inputView.setSoftInputShown(true);
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutBottomHeight(height);
            }
        });
    }

    /**
     * 隐藏键盘
     * @param height
     */
    @Override
    public void onSoftClose(final int height) {
        Logger.verbose(TAG, "OnSoftClose height:" + height);
        // Acts only while the keyboard state is current. When the keyboard closes because the
        // emoji or toolbox panel opened, the state is already STATE_FACE or STATE_TOOLBOX, and the
        // bottom frame keeps its height for that panel.
        if (keyboardState == STATE_KEYBOARD) {
            keyboardState = STATE_NONE;
            inputView.setSoftInputShown(false);
            hideBottomLayout();
        }
    }

    /**
     * 改变高度通知
     * @param height
     */
    @Override
    public void onSoftChangeHeight(final int height) {
        Logger.verbose(TAG, "OnSoftChanegHeight height:" + height);
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutBottomHeight(height);
            }
        });
    }

    @Override
    public void onNavigationBarChange(final int navigationBarHeight) {
        Logger.verbose(TAG, "OnNavigationBarChange navigationBarHeight:" + navigationBarHeight);
        post(new Runnable() {
            @Override
            public void run() {
                // Applies the last height again through adjustHeight after the navigation bar
                // changes.
                setLayoutBottomHeight(bottomHeight);
            }
        });
    }

    public String getInputText() {
        return inputView.getInputText();
    }

    public EditText getInput() {
        return inputView.getEdtInput();
    }

    /**
     * The sequence must not be null because its length sets the cursor. Setting text moves the
     * cursor to the end, leaves audio mode and shows the keyboard.
     */
    public void setInputText(CharSequence sequence) {
        inputView.setInputText(sequence);
        inputView.setInputSelection(sequence.length());
        if (inputView.isAudioInput()) {
            inputView.toggleAudioInput();
        }
        if (getKeyboardState() != IMChatInputLayout.STATE_KEYBOARD) {
            setKeyboardState(IMChatInputLayout.STATE_KEYBOARD);
        }
    }

    public void appendInputText(CharSequence sequence) {
        inputView.insertInputText(sequence);
        // Moves the cursor to the end of the whole text, not to the end of the inserted part.
        inputView.setInputSelection(inputView.getInputText().length());
        if (inputView.isAudioInput()) {
            inputView.toggleAudioInput();
        }
        if (getKeyboardState() != IMChatInputLayout.STATE_KEYBOARD) {
            setKeyboardState(IMChatInputLayout.STATE_KEYBOARD);
        }
    }

    //返回edittext输入信息
    public void setOnInputTextListener(IMChatInputView.InputTextListener listener) {
        inputView.setOnInputTextListener(listener);
    }

    /**
     * 获取InputView
     * @return
     */
    public View getInputView() {
        return inputView;
    }

    /**
     * 获取输入框的样式
     * @return
     */
    public int getType() {
        return inputType;
    }

    /**
     * 设置输入框的样式
     * @param type
     */
    public void setType(final int type) {
        // Because every case ends in break, the default branch applies only to values other than 0
        // and 2, even though it is placed before case 2.
        inputType = type;
        inputView.setType(type);
        switch (type) {
            case 0:
                break;
            default:
                inputView.setIvAudioVisible(View.GONE);
                inputView.setIvMoreVisible(View.GONE);
                inputView.setBtnVoiceRecordVisible(View.GONE);
                inputView.setBtnSendVisible(View.VISIBLE);
                break;
            case 2:
                inputView.setIvMoreVisible(View.GONE);
                inputView.setBtnSendVisible(View.VISIBLE);
                break;
        }
    }

    /**
     * 返回高度
     */
    public interface OnInputListener {
        void onHeightChanged(int keyboardState, int height);
        void onSend(Editable content);
    }

    /**
     * 过滤的类别
     */
    public interface FilterType {
        int FILTER_NONE = 0;
        int FILTER_TEXT = 1;
        int FILTER_NUMBER = 2;
        int FILTER_MIXED = 3;
    }
}
