/*
 * An empty-state panel inflated from empty_view_jump with a main prompt, a sub prompt and a jump
 * button. Callers set the two texts and the button's click handler.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.kefang.R;

public class EmptyJumpView extends RelativeLayout{

    private TextView mainPromptView;
    private TextView subPromptView;
    private TextView jumpButton;

    public EmptyJumpView(Context context) {
        this(context,null);
    }

    public EmptyJumpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor delegates here, so the three views are bound before any
        // setter can run.
        LayoutInflater.from(context).inflate(R.layout.empty_view_jump,this);
        mainPromptView = (TextView) findViewById(R.id.tv_main_prompt);
        subPromptView = (TextView) findViewById(R.id.tv_sub_prompt);
        jumpButton = (TextView) findViewById(R.id.button);
    }

    public void setmMainPrompt(CharSequence textId) {
        mainPromptView.setText(textId);
    }

    public void setmSubPrompt(CharSequence textId) {
        subPromptView.setText(textId);
    }

    /**
     * View.setOnClickListener also makes the button clickable.
     */
    public void setJumpClickListener(OnClickListener onClickListener){
        jumpButton.setOnClickListener(onClickListener);
    }
}
