/*
 * A simple tab with a title and a tip dot, both found by id in a layout inflated during
 * construction. Subclasses can override inflateLayout to use another layout with the same ids.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.kefang.R;

public class TabItem extends RelativeLayout {
    private TextView titleView;
    private View pointView;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflateLayout(context);
        titleView = (TextView) findViewById(R.id.tv_title);
        pointView = findViewById(R.id.tab_view_point);
    }

    protected void inflateLayout(Context context) {
        inflate(context, R.layout.view_square_tab_item, this);
    }

    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

    /**
     * GONE removes the dot from layout, so it takes no space while hidden.
     */
    public void setHasTip(boolean hasTip) {
        pointView.setVisibility(hasTip ? VISIBLE : GONE);
    }
}
