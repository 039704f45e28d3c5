/*
 * A settings row with a left label and a right check image, inflated from a layout. XML attributes
 * set the label, an optional left icon and the bottom divider. The checked flag is kept in step
 * with the image by setChecked and the three setRight state methods. The checked image has a man
 * or girl variant chosen by a boolean.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnoza.comm.R;

public class SettingCheckItemView extends RelativeLayout {

    private CustomFontTextView leftText;
    private AppCompatImageView rightImage;
    private View bottomLine;
    /**
     * setRightImageResource changes the image without touching this flag.
     */
    private boolean checked;


    public SettingCheckItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        // Children are attached to this view, so the findViewById calls that follow resolve inside
        // the inflated layout.
        View.inflate(context, R.layout.layout_setting_check_item_view, this);
        leftText = findViewById(R.id.view_txt_left);
        rightImage = findViewById(R.id.view_iv_right);
        bottomLine = findViewById(R.id.view_line_bottom);
        if (attrs != null) {

            TypedArray tp = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemCheckView);
            String leftContent = tp.getString(R.styleable.SettingItemCheckView_itemCheck_left_content);
            Drawable leftDrawable = tp.getDrawable(R.styleable.SettingItemCheckView_itemCheck_left_tag);
            boolean showLineWidth = tp.getBoolean(R.styleable.SettingItemCheckView_itemCheck_line_visible, false);
            // Both booleans control the divider. showLine picks VISIBLE or INVISIBLE, then a false
            // line_visible forces GONE. Example: with both defaults false, the divider is GONE.
            // With line_visible true and showLine false, it is INVISIBLE but still takes space.
            boolean showLine = tp.getBoolean(R.styleable.SettingItemCheckView_itemCheck_show_line, false);
            bottomLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
            leftText.setText(leftContent);
            // Places the drawable left of the text at its intrinsic size. With none given, the
            // layout's drawables stay.
            if (leftDrawable != null)
                leftText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            if (!showLineWidth)
                bottomLine.setVisibility(GONE);
            tp.recycle();
        }
        this.setClickable(true);
        // Clickability is set so the gray selector background can show its pressed state. The
        // background is replaced whether or not attributes were given.
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_click_background_gray));
    }


    public void setTxtLeft(@StringRes int stringId) {
        leftText.setText(stringId);

    }

    public void setLeftText(String str) {
        leftText.setText(str);
    }


    public void setRightImageResource(int drawable) {
        rightImage.setImageResource(drawable);

    }


    /**
     * Always uses the man variant when checked.
     */
    public void setDefaultChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * isman matters only when checked. Unchecked always shows the normal image.
     */
    public void setChecked(boolean checked, boolean isman) {
        this.checked = checked;
        if (this.checked) {
            if (isman) {
                rightImage.setImageResource(R.drawable.ic_comm_check_checked_man);

            } else {
                rightImage.setImageResource(R.drawable.ic_comm_check_checked_girl);
            }
        } else {
            rightImage.setImageResource(R.drawable.ic_comm_check_normal);
        }
    }

    //灰色未选中
    public void setRightNormal() {
        rightImage.setImageResource(R.drawable.ic_comm_check_normal);
        this.checked = false;
    }

    //男性选中
    public void setRightBoyChecked() {
        rightImage.setImageResource(R.drawable.ic_comm_check_checked_man);
        this.checked = true;
    }

    //女性选中
    public void setRightGirlChecked() {
        rightImage.setImageResource(R.drawable.ic_comm_check_checked_girl);
        this.checked = true;
    }

    /**
     * Takes a drawable resource id, overloading View.setBackground(Drawable).
     */
    public void setBackground(@DrawableRes int drawable) {
        this.setBackgroundResource(drawable);
    }

    public boolean isChecked() {
        return checked;
    }

}
