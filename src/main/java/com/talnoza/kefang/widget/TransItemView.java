/*
 * A row of two text views inflated from a layout, vertically centred. It reads the text, pixel
 * size and colour for the left and right texts from XML attributes, with defaults of 13dp and 14dp
 * and two colour resources. The values are stored in fields and applied once the children exist.
 * Each setter updates both its field and its view. Text that is a Spannable gets a link movement
 * method so clickable spans respond, along with a transparent highlight.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.R;

/**
 * 描述：左右两段文字的条目View
 */

public class TransItemView extends LinearLayout {
    private TextView titleView; //左spannable
    private TextView titleCopyView; //右spannable

    private CharSequence title; //左侧文字
    private int titleSize; //左侧文字大小
    private int titleColor; //左侧文字颜色

    private CharSequence titleCopy; //右侧文字
    private int titleCopySize; //右侧文字大小
    private int titleCopyColor; //右侧文字颜色

    public void setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(title);
        // Only Spannable text installs the movement method. Setting plain text later leaves a
        // previously installed method in place.
        if (title instanceof Spannable) {
            titleView.setHighlightColor(Color.TRANSPARENT);//去除点击效果
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setTitleCopy(CharSequence titleCopy) {
        this.titleCopy = titleCopy;
        titleCopyView.setText(titleCopy);
        if (titleCopy instanceof Spannable) {
            titleCopyView.setHighlightColor(Color.TRANSPARENT);//去除点击效果
            titleCopyView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        // Sizes are pixel values, matching getDimensionPixelSize in the constructor, so the PX
        // unit avoids scaling them twice.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setTitleCopySize(int titleCopySize) {
        this.titleCopySize = titleCopySize;
        titleCopyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleCopySize);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titleView.setTextColor(titleColor);
    }

    public void setTitleCopyColor(int titleCopyColor) {
        this.titleCopyColor = titleCopyColor;
        titleCopyView.setTextColor(titleCopyColor);
    }

    public TransItemView(Context context) {
        this(context, null);
    }

    public TransItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //初始化读取样式
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TransItemView);
        try {
            title = ta.getString(R.styleable.TransItemView_titleText);
            // The default is converted to pixels here; for example, 13dp at density 3 gives 39 px.
            titleSize = ta.getDimensionPixelSize(R.styleable.TransItemView_titleSize,
                    DensityUtil.dp2px(getContext(), 13.0F));
            titleColor = ta.getColor(R.styleable.TransItemView_titleColor,
                    getResources().getColor(R.color.text_cancel));


            // getString returns null when the attribute is absent, and initViews then shows empty
            // text.
            titleCopy = ta.getString(R.styleable.TransItemView_titleCopy);
            titleCopySize = ta.getDimensionPixelSize(R.styleable.TransItemView_titleCopySize,
                    DensityUtil.dp2px(getContext(), 14.0F));
            titleCopyColor = ta.getColor(R.styleable.TransItemView_titleCopyColor,
                    getResources().getColor(R.color.text_title));
        } finally {
            ta.recycle();
        }
        // Runs after the attributes are read, because initViews applies the stored values to the
        // freshly inflated views.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.trans_detail_out, this);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleCopyView = (TextView) findViewById(R.id.tv_title_copy);

        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);

        titleCopyView.setText(titleCopy);
        titleCopyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleCopySize);
        titleCopyView.setTextColor(titleCopyColor);
    }
}
