/*
 * A numeric keypad view that inflates its own layout, builds twelve key labels and shows them in a
 * three-column RecyclerView through KeyBoardAdapter. XML attributes choose the input type, which
 * decides the tenth key's label, and whether a back area that hides the keypad is shown. show and
 * hide play loaded animations while changing visibility, and helper methods keep the system soft
 * keyboard from opening for an EditText so this keypad can take its place. Key taps reach callers
 * through setOnKeyBoardClickListener; release clears the key list and drops the view, adapter and
 * animation references.
 */
package com.talnoza.comm.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnoza.comm.R;
import com.talnoza.comm.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘
 *
 */

public class NumKeyBoardView extends LinearLayout {
    private static final String TAG = "NumKeyBoardView";
    private List<String> datas;
    private RecyclerView recyclerView;
    private KeyBoardAdapter adapter;
    private Animation inAnimation;
    private Animation outAnimation;
    private RelativeLayout backLayout;
    /**
     * 0 is the digit password layout with a blank tenth key; any other value puts '.' there for
     * amount entry.
     */
    private int inputType = 0;
    /**
     * 是否显示底部
     */
    private boolean showDownLayout;

    private InputMethodManager inputMethodManager;

    public NumKeyBoardView(Context context) {
        this(context, null);
    }

    public NumKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates with this view as root, so the layout's children become children of this
        // LinearLayout and findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_num_key_board, this);
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumKeyBoardView);
            inputType = a.getInteger(R.styleable.NumKeyBoardView_inputType, 0);
            showDownLayout = a.getBoolean(R.styleable.NumKeyBoardView_showDownLayout, true);
        }
        if (showDownLayout) {
            backLayout = findViewById(R.id.rl_back);
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            backLayout.setVisibility(View.VISIBLE);
        }
        recyclerView = findViewById(R.id.recycler_view);
        // inputType must already be read, since initData uses it for the tenth label, and the list
        // must exist before initRecycler hands it to the adapter.
        initData();
        initRecycler();
        initAnimations();
    }

    private void initData() {
        datas = new ArrayList<>();
        // Builds 12 labels for a 3x4 grid: indices 0 to 8 are "1" to "9", 9 is "" or ".", 10 is
        // "0", and 11 is "" because the adapter draws the delete cell there.
        for (int i = 0; i < 12; i++) {
            if (i < 9) {// 1 -9
                datas.add(String.valueOf(i + 1));
            } else if (i == 9) {
                datas.add(inputType == 0 ? "" : ".");
            } else if (i == 10) {
                datas.add("0");
            } else {
                datas.add("");
            }
        }
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new KeyBoardAdapter(getContext(), datas);
        // Passes the mode so the adapter styles the tenth cell to match its label.
        adapter.setKeyBoardMode(inputType);
        recyclerView.setAdapter(adapter);
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_in);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_out);
    }


    public void show() {
        startAnimation(inAnimation);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Does nothing when the keypad is not visible, so repeated hides don't replay the out
        // animation.
        if (isShowing()) {
            startAnimation(outAnimation);
            setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both read as hidden.
        return getVisibility() == VISIBLE;
    }

    public void release() {
        inputMethodManager = null;
        if (backLayout != null) {
            // Removes the back listener, whose anonymous class holds a reference to this view.
            backLayout.setOnClickListener(null);
        }
        datas.clear();
        datas = null;
        adapter = null;
        inAnimation = null;
        outAnimation = null;
        recyclerView = null;
        backLayout = null;
    }

    public void disableSoftInput(Activity activity, EditText editText) {
        // Keeps the window's soft keyboard hidden, then calls
        // EditText.setShowSoftInputOnFocus(false) through reflection so focusing the field does
        // not open the system keyboard; if the lookup or call throws, the stack trace is printed
        // and only the window mode is applied.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method inputMethod = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            inputMethod.setAccessible(true);
            inputMethod.invoke(editText, new Object[]{Boolean.valueOf(false)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableSoftInputForWindow(Window window, EditText editText) {
        // Same steps as disableSoftInput, but on a given Window, such as a dialog's, instead of an
        // Activity's.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method inputMethod = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            inputMethod.setAccessible(true);
            inputMethod.invoke(editText, new Object[]{Boolean.valueOf(false)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInput(EditText editText) {
        Logger.debug(TAG, "hideSoftInput:");
        // Fetched on first use and cached for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showSoftInput() {
        Logger.debug(TAG, "showSoftInput ----- :");
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // toggleSoftInput flips the keyboard's state rather than forcing it open, so calling this
        // while the keyboard is up hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnKeyBoardClickListener(KeyBoardAdapter.OnKeyClickListener listener) {
        // The adapter is created in the constructor, so this can be called any time before
        // release.
        adapter.setOnKeyClickListener(listener);
    }

    public List<String> getDatas() {
        // Returns the same list the adapter reads; changes show up once the adapter is notified.
        return datas;
    }

    public RelativeLayout getRlBack() {
        return backLayout;
    }

    /**
     * 设置键盘模式
     */
    public void setInputType(int inputType) {
        // Only index 9 changes, e.g. switching to 1 puts "." at position 9 and redraws just that
        // cell. After release the adapter is null, so only inputType is stored.
        this.inputType = inputType;
        String performStr = inputType == 0 ? "" : ".";
        if (null != adapter) {
            datas.set(9, performStr);
            adapter.setKeyBoardMode(inputType);
            adapter.notifyItemChanged(9);
        }
    }
}
