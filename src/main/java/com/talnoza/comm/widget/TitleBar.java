/*
 * A title bar inflated from a layout, with a left area (image and text), a right area (two images
 * and text), a centre title, and a root container. Each setter forwards to exactly one child view.
 * Click listeners go on the whole left or right layout, not on individual children.
 * setBackgroundColor is redirected to the inner root rather than this view.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.R;

/**
 * 自定义标题栏
 */
public class TitleBar extends RelativeLayout {

    protected TextView titleView;
    protected RelativeLayout leftLayout, rightLayout;
    protected ImageView leftImage, rightImage1, rightImage2;
    protected TextView leftText, rightText;
    protected RelativeLayout rootLayout;

    /**
     * defStyle is not passed on; this delegates to the two-argument constructor.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout must contain every id used below with matching view types, or the casts fail
        // or the fields stay null.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        this.leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        this.leftImage = (ImageView) findViewById(R.id.left_image);
        this.leftText = (TextView) findViewById(R.id.left_text);

        this.rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        this.rightImage1 = (ImageView) findViewById(R.id.right_image1);
        this.rightImage2 = (ImageView) findViewById(R.id.right_image2);
        this.rightText = (TextView) findViewById(R.id.right_text);

        this.titleView = (TextView) findViewById(R.id.title);
        this.rootLayout = (RelativeLayout) findViewById(R.id.root);
    }


    /**
     * 设置左边按钮的图片
     *
     * @param resourceId
     */
    public void setLeftImageResource(int resourceId) {
        this.leftImage.setImageResource(resourceId);
    }

    /**
     * 设置左边按钮的文本
     *
     * @param textId
     */
    public void setLeftTextMessage(int textId) {
        // The int is a string resource id, not a number to display. An id that matches no string
        // resource throws Resources.NotFoundException.
        this.leftText.setText(textId);
    }

    /**
     * 设置右边边按钮的图片
     *
     * @param resourceId
     */
    public void setRightImage1Resource(int resourceId) {
        this.rightImage1.setImageResource(resourceId);
    }

    /**
     * 设置右边边按钮的图片
     *
     * @param resourceId
     */
    public void setRightImage2Resource(int resourceId) {
        this.rightImage2.setImageResource(resourceId);
    }

    /**
     * 设置右边按钮的文本
     *
     * @param textId
     */
    public void setRightTextMessage(int textId) {
        // The int is a string resource id. The String overload below sets literal text.
        this.rightText.setText(textId);
    }

    public void setRightTextMessage(String str) {
        this.rightText.setText(str);
    }

    /**
     * 右边文本是否可点击
     *
     * @param fun
     */
    public void setRightTextEnable(boolean fun) {
        // Disabling the text view alone does not stop the right layout's click listener.
        this.rightText.setEnabled(fun);
    }

    /**
     * 右边文本背景
     *
     * @param id
     */
    public void setRightTextBackground(int id) {
        this.rightText.setBackgroundResource(id);
    }

    /**
     * 右边文本颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        // Takes an ARGB colour value such as 0xFF000000, not a colour resource id.
        this.rightText.setTextColor(color);
    }

    /**
     * 设置左边按钮点击事件
     *
     * @param listener
     */
    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        // The listener goes on the whole left layout, so a tap on its image or text area reaches
        // it.
        this.leftLayout.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param listener
     */
    public void setRightLayoutClickListener(View.OnClickListener listener) {
        this.rightLayout.setOnClickListener(listener);
    }

    /**
     * Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftLayoutVisibility(int flag) {
        this.leftLayout.setVisibility(flag);
    }

    public void setRightLayoutVisibility(int flag) {
        this.rightLayout.setVisibility(flag);
    }

    /**
     * 设置标题
     *
     * @param string
     */
    public void setTitle(String string) {
        this.titleView.setText(string);
    }

    /**
     * 设置标题文本颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    /**
     * 设置背景
     */
    @Override
    public void setBackgroundColor(int color) {
        // Only the root child's background changes. This view's own background, and
        // setBackgroundResource, are not redirected.
        this.rootLayout.setBackgroundColor(color);
    }

    /**
     * Exposes the layouts so callers can adjust them beyond what the setters cover.
     */
    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

}
