/*
 * Shows up to three text entries separated by two lines, all inflated from a layout. Content comes
 * only from setText, and setCount can hide the third entry.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnoza.comm.R;

public class SettingInfoView extends RelativeLayout {

    private CustomFontTextView content1Text;
    private CustomFontTextView content2Text;
    private CustomFontTextView content3Text;
    private View line1;
    private View line2;

    public SettingInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_setting_info_view, this);
        content1Text = findViewById(R.id.txt_content1);
        content2Text = findViewById(R.id.txt_content2);
        content3Text = findViewById(R.id.txt_content3);
        line1 = findViewById(R.id.view_line1);
        line2 = findViewById(R.id.view_line2);

    }


    /**
     * Example: a count of 2 hides the third text and the second line as GONE. A count of 3 or more
     * changes nothing, and nothing here shows them again.
     */
    public void setCount(int count) {
        if (count < 3) {
            line2.setVisibility(GONE);
            content3Text.setVisibility(GONE);
        }
    }

    /**
     * A null or empty argument leaves that entry's current text unchanged rather than clearing it.
     */
    public void setText(String one, String two, String three) {
        if (!TextUtils.isEmpty(one))
            content1Text.setText(one);
        if (!TextUtils.isEmpty(two))
            content2Text.setText(two);
        if (!TextUtils.isEmpty(three))
            content3Text.setText(three);
    }

}
