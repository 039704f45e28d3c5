/*
 * A settings row with a left image, left text, right text with optional side drawables, and a
 * bottom line. It reads the same SettingItemView attribute set as the smaller row. Setters replace
 * the texts, and getRightText returns the right text trimmed.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnoza.comm.R;

/**
 * 设置条目
 */
public class SettingItemBigView extends RelativeLayout {

    private CustomFontTextView leftText;
    private AppCompatTextView rightText;
    private View bottomLine;
    private ImageView leftImage;

    public SettingItemBigView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingItemBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_setting_item_big_view, this);
        leftText = findViewById(R.id.view_txt_left);
        rightText = findViewById(R.id.view_txt_right);
        leftImage = findViewById(R.id.view_iv_left);
        bottomLine = findViewById(R.id.view_line_bottom);
        if (attrs != null) {
            //把attrs集合交给 TypeArray管理
            TypedArray tp = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            //根据索引获取数据
            String left_text = tp.getString(R.styleable.SettingItemView_left_text);
            Drawable left_drawable = tp.getDrawable(R.styleable.SettingItemView_left_drawable);
            String right_text = tp.getString(R.styleable.SettingItemView_right_text);
            Drawable right_drawable = tp.getDrawable(R.styleable.SettingItemView_right_drawable);
            Drawable right_drawable_left = tp.getDrawable(R.styleable.SettingItemView_right_drawable_left);
            //根据尺寸的索引获取尺寸
            int line_height = tp.getDimensionPixelSize(R.styleable.SettingItemView_line_height, 0);
            if (line_height == 0) {
                bottomLine.setVisibility(INVISIBLE);
            }
            leftText.setText(left_text);
            if (left_drawable != null)
                leftImage.setImageDrawable(left_drawable);

            rightText.setText(right_text);
            // right_drawable_left goes before the text and right_drawable after it. If only one is
            // given, the other side is cleared. If neither is given, the layout's drawables
            // remain.
            if (right_drawable != null || right_drawable_left != null)
                rightText.setCompoundDrawablesWithIntrinsicBounds(right_drawable_left, null, right_drawable, null);

            //回收资源（必须回收）
            tp.recycle();
        }
        this.setClickable(true);
        // The gray selector background is applied whether or not attributes were given.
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

    public String getRightText() {
        // Leading and trailing whitespace is removed, so " 12 " returns "12".
        return rightText.getText().toString().trim();
    }

}
