/*
 * A selectable tab showing a title, an image, an underline and a tip dot, each found by id in a
 * layout inflated in the constructor. Colors, drawable, title and underline height come from
 * SquareTabStyle attributes. setIsSelected then switches underline visibility, title color and the
 * image's enabled state together. Subclasses can swap the layout by overriding inflateLayout, as
 * long as the new layout keeps the same ids and view types.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.CustomFontTextView;
import com.talnoza.kefang.R;

public class SquareTab extends RelativeLayout {

    private CustomFontTextView titleView;
    private AppCompatImageView imageView;
    private View pointView;
    private View lineView;
    private int selectedColor;
    private int unselectedColor;
    private boolean selected;
    private boolean hasTip;
    private int defaultTipColor;
    private RelativeLayout imageLayout;

    public SquareTab(Context context) {
        this(context, null);
    }

    public SquareTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Without attrs nothing is read: the title and image stay as the layout sets them, and both
     * colors stay 0. Attribute defaults are gray when unselected, black when selected, and a 2dp
     * underline. getDimension returns pixels, which the cast truncates. The tip dot always starts
     * hidden.
     */
    private void initViews(Context context, AttributeSet attrs) {
        inflateLayout(context);
        titleView = (CustomFontTextView) findViewById(R.id.tab_tv_title);
        imageView = (AppCompatImageView) findViewById(R.id.tab_iv_image);
        pointView = findViewById(R.id.tab_view_point);
        lineView = findViewById(R.id.tab_view_line);
        imageLayout = (RelativeLayout) findViewById(R.id.tab_layout_image);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SquareTabStyle);
            unselectedColor = typedArray.getColor(R.styleable.SquareTabStyle_unselected_color, Color.GRAY);
            selectedColor = typedArray.getColor(R.styleable.SquareTabStyle_selected_color, Color.BLACK);
            defaultTipColor = typedArray.getColor(R.styleable.SquareTabStyle_default_tip_color, unselectedColor);
            Drawable drawable = typedArray.getDrawable(R.styleable.SquareTabStyle_tab_drawable);
            String title = typedArray.getString(R.styleable.SquareTabStyle_tab_title);
            int defLineHeight = DensityUtil.dp2px(context, 2);
            int lineHeight = (int) typedArray.getDimension(R.styleable.SquareTabStyle_tab_line_height, defLineHeight);
            titleView.setText(title);
            imageView.setImageDrawable(drawable);
            ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
            layoutParams.height = lineHeight;
            lineView.setLayoutParams(layoutParams);
            typedArray.recycle();
        }
        setHasTip(false);
    }

    /**
     * Called from the constructor before any subclass fields are initialized, so overrides should
     * only inflate.
     */
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.view_square_tab, this);
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            lineView.setVisibility(VISIBLE);
            titleView.setTextColor(selectedColor);
        } else {
            // INVISIBLE keeps the underline's space, so the tab keeps its height when the
            // selection changes.
            lineView.setVisibility(INVISIBLE);
            titleView.setTextColor(unselectedColor);
        }
        imageView.setEnabled(selected);
    }

    public void setHasTip(boolean hasTip) {
        this.hasTip = hasTip;
        // The dot is hidden with INVISIBLE, so its space stays reserved.
        pointView.setVisibility(hasTip ? VISIBLE : INVISIBLE);
    }

    public CustomFontTextView getTvTitle() {
        return titleView;
    }

    public AppCompatImageView getIvImage() {
        return imageView;
    }

    public View getVPoint() {
        return pointView;
    }

    public View getVLine() {
        return lineView;
    }

    public RelativeLayout getRLayoutImage() {
        return imageLayout;
    }
}
