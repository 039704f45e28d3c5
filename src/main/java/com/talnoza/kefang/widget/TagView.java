/*
 * Two separate helpers for showing tags. addTags fills a container with at most two plain text
 * labels. TagView is a single tag inflated from a layout, with a content text and a delete view.
 * Its constructors are private, so instances come only from Builder, which applies the optional
 * padding, height, background and text size. Clicking delete removes the tag from its parent and
 * then calls onDelete; clicking anywhere else on the tag calls onTagClick.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.R;

public class TagView extends RelativeLayout implements View.OnClickListener {

    public static void addTags(ViewGroup base, String[] tags) {
        Context context = base.getContext();
        // A null or empty array adds nothing. Otherwise only the first two entries are used; for
        // example, five tags produce two labels.
        if (tags != null && tags.length > 0) {
            for (int l = 0; l < Math.min(2, tags.length); l++) {
                TextView tag = new TextView(context);
                tag.setText(tags[l]);
                tag.setTextColor(Color.parseColor("#000000"));
                tag.setGravity(Gravity.CENTER);
                // The dimension resource is already in pixels, so the PX unit keeps it from being
                // scaled a second time.
                tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_font_11));
                int paddingH = DensityUtil.dp2px(context, 8.0F);
                int paddingV = DensityUtil.dp2px(context, 2.0F);

                tag.setPadding(paddingH, paddingV, paddingH, paddingV);

                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagParams.rightMargin = DensityUtil.dp2px(context, 8.0F);
                tag.setBackgroundResource(R.drawable.shape_attention);
                base.addView(tag, tagParams);
            }
        }
    }

    public interface TagListener {
        void onTagClick(View view);

        void onDelete(View view);
    }

    private TextView contentView;
    private View deleteView;
    private TagListener listener;

    public void setListener(TagListener listener) {
        this.listener = listener;
    }

    private TagView(Context context) {
        this(context, null);
    }

    private TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_view, this);
        contentView = (TextView) findViewById(R.id.tv_content);
        deleteView = findViewById(R.id.v_delete);
        deleteView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * A value of zero or less keeps the padding from the inflated layout. Builder passes 0 by
     * default, so both sides stay unchanged unless setPadding was given positive values, as in
     * (12, 0), which sets only the left.
     */
    private void setTextPadding(int left, int right) {
        if (left <= 0) {
            left = contentView.getPaddingLeft();
        }
        if (right <= 0) {
            right = contentView.getPaddingRight();
        }
        contentView.setPadding(left, contentView.getPaddingTop(), right, contentView.getPaddingBottom());
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setDeleteVisible(boolean visible) {
        deleteView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_delete:
                ViewGroup parentView = (ViewGroup) getParent();
                // The tag is removed from its parent before the listener is called, so onDelete
                // receives a view that is already detached.
                parentView.removeView(this);
                if (listener != null) {
                    listener.onDelete(this);
                }
                break;
            default:
                if (listener != null) {
                    listener.onTagClick(this);
                }
                break;
        }
    }

    public void setViewHeight(int height) {
        // Changes the existing layout params in place. build calls it before the tag is attached,
        // so the first layout uses the new height.
        contentView.getLayoutParams().height = height;
    }

    public void setBgResId(int resId) {
        contentView.setBackgroundResource(resId);
    }

    public void setTextSize(int size) {
        // Unlike addTags, this size is in sp, so it follows the user's font scale.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static class Builder {
        private CharSequence content;
        private boolean deleteVisible;
        private TagListener listener;
        private int viewHeight;
        /**
         * heightSet and bgSet allow an explicit 0 to be applied. textSize has no flag, so only
         * values above 0 replace the layout's text size.
         */
        private boolean heightSet;
        private boolean bgSet;
        private int bgResId;
        private int textSize;

        private int paddingLeft;
        private int paddingRight;

        public Builder setPadding(int padingLeft, int paddingRight) {
            this.paddingLeft = padingLeft;
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setBgResId(int resId) {
            bgSet = true;
            bgResId = resId;
            return this;
        }

        public Builder setViewHeight(int height) {
            heightSet = true;
            viewHeight = height;
            return this;
        }

        /**
         * Each build creates a new TagView from the collected values. deleteVisible defaults to
         * false, so the delete view is hidden unless it was requested.
         */
        public TagView build(Context context) {
            TagView tagView = new TagView(context);
            tagView.setContent(content);
            tagView.setDeleteVisible(deleteVisible);
            tagView.setListener(listener);
            tagView.setTextPadding(paddingLeft, paddingRight);
            if (heightSet) {
                tagView.setViewHeight(viewHeight);
            }
            if (bgSet) {
                tagView.setBgResId(bgResId);
            }
            if (textSize > 0) {
                tagView.setTextSize(textSize);
            }
            return tagView;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setDeleteVisible(boolean visible) {
            this.deleteVisible = visible;
            return this;
        }

        public Builder setListener(TagListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
