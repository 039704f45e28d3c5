/*
 * A FrameLayout that inflates a title and a check box, configured from the showCheckBox and titles
 * XML attributes; the box is shown by default. The box's checked-change events are forwarded to an
 * optional CheckedChangeListener, with this view passed as the source.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.talnoza.comm.widget.CustomFontTextView;
import com.talnoza.kefang.R;

public class CheckBoxView extends FrameLayout implements CompoundButton.OnCheckedChangeListener{
    private CustomFontTextView titleView; //标题
    private CheckBox checkBox; //复选框
    private CheckedChangeListener listener;

    public CheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This goes through the CheckBox, so when the state actually changes it also fires
     * onCheckedChanged and therefore the listener.
     */
    public void setChecked(boolean isChecked){
        checkBox.setChecked(isChecked);
    }

    /**
     * Only stores the flag. initView has already applied the visibility during construction, so a
     * later call does not change the box on screen.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Only stores the text; the title view was already set in initView, so the displayed title
     * does not change.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private boolean showCheckBox; //是否显示复选框,默认显示
    private String title; //标题

    public CheckBoxView(@NonNull Context context) {
        this(context,null);
    }

    public CheckBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read before initView, which uses them; recycle runs in finally, so
        // the TypedArray is returned even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
        try {
            showCheckBox = a.getBoolean(R.styleable.CheckBoxView_showCheckBox,true);
            // getString returns null when titles is unset, and setText(null) then shows empty
            // text.
            title = a.getString(R.styleable.CheckBoxView_titles);
        } finally {
            a.recycle();
        }

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_check_box,this);


        titleView = (CustomFontTextView) findViewById(R.id.tv_title);
        checkBox = (CheckBox) findViewById(R.id.cb);

        titleView.setText(title);
        checkBox.setVisibility(showCheckBox? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener set, check changes are dropped.
        if (listener!=null){
            listener.onCheckedChange(this,isChecked);
        }
    }

    public interface CheckedChangeListener{
        void onCheckedChange(View view,boolean isChecked);
    }

}
