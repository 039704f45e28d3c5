/*
 * A LinearLayout holding a clickable fold area and a right-side label, inflated from
 * view_collapse. Clicks on the fold area are only forwarded to the listener; the view does not
 * collapse on click. collapse saves the position, then slides the view left by four fifths of its
 * width over animDuration ms. It hides the label once the slide passes half the width and hides
 * the whole view at the end. expand restores the saved position and shows the view with a "+"
 * label.
 */
package com.talnoza.kefang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.kefang.R;

/**
 * 可折叠的view
 */

public class CollapseView extends LinearLayout {
    public CollapseListener listener;

    /**
     * 回调接口
     */
    public interface CollapseListener {
        void onFoldClick();
    }

    /**
     * Clears the label text; expand sets it back to " + ".
     */
    public void resetRightText() {
        rightFoldText.setText("");
    }

    public void setListener(CollapseListener listener) {
        this.listener = listener;
    }

    private int animDuration = 600;
    private RightFoldTextView rightFoldText;
    private LinearLayout foldLayout;
    private TextView attentionText;

    public CollapseView(Context context) {
        super(context);

        initView(context);
    }

    public CollapseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public CollapseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_collapse, this);
        rightFoldText = (RightFoldTextView) findViewById(R.id.tvRight);
        foldLayout = (LinearLayout) findViewById(R.id.flLayout);
        attentionText = (TextView) findViewById(R.id.tvAttention1);

        foldLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFoldClick();
                }
            }
        });

    }

    private float savedX;
    private float savedY;

    private void collapse() {
        // The position is saved before animating so that expand can put the view back.
        this.savedX = getX();
        this.savedY = getY();

        // Example: a width of 500 gives 500 * 4 / 5 = 400, so the target translationX is -400.
        // Integer math truncates, so a width of 333 gives -266.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", -(getWidth() * 4 / 5));
        objectAnimator.setDuration(animDuration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // At the end the view is GONE but keeps its translation, so it stays shifted until
                // expand resets its position.
                CollapseView.this.setVisibility(View.GONE);

            }
        });

        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is negative, so its absolute value is compared. With a width
                // of 500, the label goes invisible once the offset passes 250; getWidth() / 2 is
                // integer division.
                if (Math.abs((Float) animation.getAnimatedValue()) > CollapseView.this.getWidth() / 2) {
                    rightFoldText.setVisibility(View.INVISIBLE);
                }

            }
        });

        objectAnimator.start();
    }

    public void expand() {

        // A savedY of 0 skips the restore, which covers a view that was never collapsed and also
        // one that was collapsed while at y 0.
        if (savedY != 0) {
            this.setX(savedX);
            this.setY(savedY);
        }

        rightFoldText.setVisibility(View.VISIBLE);
        rightFoldText.setText(" + ");
        this.setVisibility(View.VISIBLE);


    }
}
