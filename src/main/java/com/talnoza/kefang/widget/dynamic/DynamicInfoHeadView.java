/*
 * Header of a post detail screen. It inflates view_dynamic_info_head into this ConstraintLayout,
 * keeps references to its avatar, name, time, friend, follow, content, like and reply views, and
 * exposes them through getters so the caller fills in the data. Clicks on the avatar or name are
 * reported as a profile click, on the follow view as an attention click, and on the like view as a
 * praise click, all to the one OnDynamicInfoHeadListener. Time, friend, content and reply get no
 * click handling here.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.talnoza.kefang.R;

/**
 * description: 动态详情的头view
 */

public class DynamicInfoHeadView extends ConstraintLayout implements View.OnClickListener {
    //头像、
    private AppCompatImageView icon;
    //名字
    private AppCompatTextView name;
    //时间
    private AppCompatTextView time;
    //是否我的好友
    private AppCompatTextView friend;
    //是否关注我
    private AppCompatTextView attention;
    //动态内容
    private AppCompatTextView content;
    //点赞数量
    private AppCompatTextView praise;
    //回复数量
    private AppCompatTextView reply;
    //接口
    private OnDynamicInfoHeadListener listener;

    public DynamicInfoHeadView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs once
        // whichever constructor is used.
        this(context, null);
    }

    public DynamicInfoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicInfoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // inflate attaches the layout's views to this view, so the findViewById calls below search
        // its own children.
        inflate(context, R.layout.view_dynamic_info_head, this);

        icon = findViewById(R.id.view_iv_icon);
        name = findViewById(R.id.view_tv_name);
        time = findViewById(R.id.view_tv_time);
        friend = findViewById(R.id.view_tv_friend);
        attention = findViewById(R.id.view_tv_attention);
        content = findViewById(R.id.view_tv_content);
        praise = findViewById(R.id.view_tv_praise);
        reply = findViewById(R.id.view_tv_reply);

        // Only these four views get this class as their click listener; the rest are left for the
        // caller.
        icon.setOnClickListener(this);
        name.setOnClickListener(this);
        attention.setOnClickListener(this);
        praise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The avatar and name share one case. While no listener is set, every click does nothing.
        switch (v.getId()) {
            case R.id.view_iv_icon:
            case R.id.view_tv_name:
                if (listener != null) {
                    listener.onProfileClick();
                }
                break;
            case R.id.view_tv_attention:
                if (listener != null) {
                    listener.onAttentionClick();
                }
                break;
            case R.id.view_tv_praise:
                if (listener != null) {
                    listener.onPraiseClick();
                }
                break;
            default:
                break;
        }
    }

    public void setOnDynamicInfoHeadListener(OnDynamicInfoHeadListener listener) {
        this.listener = listener;
    }

    /**
     * These getters hand out the live child views, and callers set text or images on them
     * directly.
     */
    public AppCompatImageView getmIvIcon() {
        return icon;
    }

    public AppCompatTextView getmTvName() {
        return name;
    }

    public AppCompatTextView getmTvTime() {
        return time;
    }

    public AppCompatTextView getmTvFriend() {
        return friend;
    }

    public AppCompatTextView getmTvAttention() {
        return attention;
    }

    public AppCompatTextView getmTvContent() {
        return content;
    }

    public AppCompatTextView getmTvPraise() {
        return praise;
    }

    public AppCompatTextView getmTvReply() {
        return reply;
    }

    /**
     * Each method matches one clickable area handled in onClick.
     */
    public interface OnDynamicInfoHeadListener {
        public void onProfileClick();
        public void onAttentionClick();
        public void onPraiseClick();
    }
}
