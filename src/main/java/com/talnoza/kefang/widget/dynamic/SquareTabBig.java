/*
 * Same tab as SquareTab but inflated from view_square_tab_big. The superclass constructor calls
 * the overridden inflateLayout, so this layout must provide the ids and view types the parent
 * looks up.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import com.talnoza.kefang.R;

public class SquareTabBig extends SquareTab {
    public SquareTabBig(Context context) {
        this(context, null);
    }

    public SquareTabBig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareTabBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.view_square_tab_big, this);
    }
}
