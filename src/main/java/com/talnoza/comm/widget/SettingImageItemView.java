/*
 * A settings row with a left icon, a title, a coloured circle, and on the right either a text or a
 * layout holding a count and an image. XML attributes are applied once in init. Afterwards callers
 * can set the count text, toggle the right layout, or reach the right image directly.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.R;

/**
 * 设置条目
 */
public class SettingImageItemView extends RelativeLayout {

    private CustomFontTextView titleText;
    private ImageView leftIcon;
    private TextView rightText;
    private TextView rightCountText;
    private ImageView rightImage;
    private View leftCircle;
    private RelativeLayout rightLayout;

    public SettingImageItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_setting_image_item_view, this);
        titleText = findViewById(R.id.item_txt_title);
        rightText = findViewById(R.id.item_txt_right);
        rightCountText = findViewById(R.id.item_txt_right_count);
        leftIcon = findViewById(R.id.item_iv_icon);
        rightImage = findViewById(R.id.item_iv_right);
        leftCircle = findViewById(R.id.item_view_circle);
        rightLayout = findViewById(R.id.item_layout_right);
        if (attrs != null) {
            //把attrs集合交给 TypeArray管理
            TypedArray tp = getContext().obtainStyledAttributes(attrs, R.styleable.SettingImageItemView);
            //根据索引获取数据
            Drawable left_color = tp.getDrawable(R.styleable.SettingImageItemView_left_circle_color);
            String title = tp.getString(R.styleable.SettingImageItemView_title);
            String right_text = tp.getString(R.styleable.SettingImageItemView_right_content);
            Drawable icon = tp.getDrawable(R.styleable.SettingImageItemView_left_icon);
            titleText.setText(title);
            // A missing icon attribute passes null and clears any image from the layout.
            leftIcon.setImageDrawable(icon);
            // A non-empty right_content shows the text and hides the right layout as GONE.
            // Otherwise both keep their layout visibility.
            if (!TextUtils.isEmpty(right_text)) {
                rightText.setVisibility(VISIBLE);
                rightText.setText(right_text);
                rightLayout.setVisibility(GONE);
            }

            // The circle's background is replaced only when a drawable is supplied, so the
            // layout's default otherwise remains.
            if (left_color != null)
                leftCircle.setBackground(left_color);

            tp.recycle();
        }

        this.setClickable(true);
    }

    /**
     * Exposes the view itself so callers can change its image or listeners.
     */
    public ImageView getRightImage() {
        return rightImage;
    }

    public void setRightCount(String count) {
        rightCountText.setText(count);
    }

    /**
     * Takes a View visibility constant. Passing VISIBLE can re-show a layout that init hid.
     */
    public void setRightLayoutVisible(int isVisible) {
        rightLayout.setVisibility(isVisible);
    }
}
