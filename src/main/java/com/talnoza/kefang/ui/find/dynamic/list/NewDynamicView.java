/*
 * Banner that reports how many new dynamics there are next to one user's avatar; every constructor
 * inflates the layout and caches the text and image views that setNewCount later fills.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;

public class NewDynamicView extends LinearLayout {

    private AppCompatTextView contentText;
    private AppCompatImageView avatarView;

    public NewDynamicView(Context context) {
        super(context);

        initViews();
    }

    public NewDynamicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public NewDynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_new_dynamic, this);

        contentText = findViewById(R.id.newDynamic_txt_content);
        avatarView = findViewById(R.id.newDynamic_iv_user);
    }

    public void setNewCount(String avatarUrl, long count) {
        // The string resource is used as a format pattern with count as its single argument, so it
        // needs a placeholder that accepts a long, such as %d.
        contentText.setText(String.format(getResources().getString(R.string.dynamic_new_dynamic_num)
                , count));

        ImageLoader2.getInstance().displayAccountContext(getContext(), avatarUrl, avatarView);
    }
}
