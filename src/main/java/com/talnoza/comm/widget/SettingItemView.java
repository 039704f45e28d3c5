/*
 * A settings row with a left text that can carry a drawable, a right text with optional side
 * drawables, and a bottom line. Values come from the shared SettingItemView attributes. One
 * setRightText overload also strips the right drawables and widens the right margin.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnoza.comm.R;
import com.talnoza.comm.util.DensityUtil;

/**
 * 设置条目
 */
public class SettingItemView extends RelativeLayout {

    private CustomFontTextView leftText;
    private AppCompatTextView rightText;
    private View bottomLine;

    public SettingItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_setting_item_view, this);
        leftText = findViewById(R.id.view_txt_left);
        rightText = findViewById(R.id.view_txt_right);
        bottomLine = findViewById(R.id.view_line_bottom);
        if (attrs != null) {
            TypedArray tp = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            //根据索引获取数据
            String left_text = tp.getString(R.styleable.SettingItemView_left_text);
            Drawable left_drawable = tp.getDrawable(R.styleable.SettingItemView_left_drawable);
            String right_text = tp.getString(R.styleable.SettingItemView_right_text);
            Drawable right_drawable = tp.getDrawable(R.styleable.SettingItemView_right_drawable);
            Drawable right_drawable_left = tp.getDrawable(R.styleable.SettingItemView_right_drawable_left);
            boolean showLineWidth = tp.getBoolean(R.styleable.SettingItemView_showLine, false);
            // showLine false gives INVISIBLE, so the line keeps its space.
            bottomLine.setVisibility(showLineWidth ? VISIBLE : INVISIBLE);
            leftText.setText(left_text);
            // Unlike the right side, this runs unconditionally. A missing left_drawable therefore
            // removes any left drawable set in the layout.
            leftText.setCompoundDrawablesWithIntrinsicBounds(left_drawable, null, null, null);
            rightText.setText(right_text);
            // If only one right drawable is given, the other side is cleared. With neither, the
            // layout's drawables stay.
            if (right_drawable != null || right_drawable_left != null)
                rightText.setCompoundDrawablesWithIntrinsicBounds(right_drawable_left, null, right_drawable, null);
            tp.recycle();
        }
        this.setClickable(true);
        // Clickability lets the gray selector show its pressed state.
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_click_background_gray));
    }


    public void setLeftText(@StringRes int stringId) {
        leftText.setText(stringId);
    }

    public void setRightText(@StringRes int stringId) {
        rightText.setText(stringId);
    }

    public void setLeftText(String str) {
        leftText.setText(str);
    }

    public void setRightText(String str) {
        rightText.setText(str);
    }

    /**
     * Takes a resource id, overloading View.setBackground(Drawable).
     */
    public void setBackground(@DrawableRes int drawable) {
        this.setBackgroundResource(drawable);
    }

    public String getRightText() {
        return rightText.getText().toString().trim();
    }

    /**
     * When the flag is true, all right-text drawables are removed and the right margin is set to
     * 20 dp, converted by DensityUtil. The cast requires rightText's parent in the layout to be a
     * LinearLayout. When the flag is false, only the text changes.
     */
    public void setRightText(String str, boolean isFromMineFragment) {
        rightText.setText(str);
        if (isFromMineFragment) {
            rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightText.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 20);
            rightText.setLayoutParams(layoutParams);
        }
    }
}
