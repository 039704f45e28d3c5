/*
 * Toolbar that carries an icon menu on the right, plus an optional centered title, a right-hand
 * text button and an inflated content layout. The menu object is built in a field initializer, so
 * its container is the first child added after the Toolbar constructor. The constructor then feeds
 * the menu its styled attributes. Inline item clicks go from ToolbarMenu straight to the listener.
 * Overflow-icon clicks and popup dismissals come back through the MenuCallback methods here and
 * are forwarded to that same listener. setExpansionFraction lets callers shrink the menu icons
 * toward the styled fraction.
 */
package com.talnoza.comm.widget.toolbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.talnoza.comm.R;
import com.talnoza.comm.util.DensityUtil;

import java.util.List;

public class IMToolbar extends Toolbar implements View.OnClickListener, ToolbarMenu.MenuCallback {
    private TextView centerTitleView;
    private TextView rightTitleView;
    /**
     * Kept here as well as in toolbarMenu, so the callback methods below can forward icon clicks
     * and dismissals.
     */
    OnMenuClickListener menuClickListener;
    private ToolbarMenu toolbarMenu = new ToolbarMenu(this, this);

    public IMToolbar(Context context) {
        this(context, null);
    }

    public IMToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbarMenu.setInterpolator(new AccelerateInterpolator());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IMToolbar);
        try {
            // The value is -1 when the attribute is absent. setContentView(int) skips any id that
            // is not above 0.
            int contentLayoutResourceId = a.getResourceId(R.styleable.IMToolbar_content_layout, -1);
            // The default of 1 makes setExpansionFraction return at once, so the icons stay full
            // size.
            float fraction = a.getFloat(R.styleable.IMToolbar_menu_fraction, 1f);
            // This must run before applyMenuStyle, because the overflow icon created there is
            // sized by the current fraction. For example, 0.6 of a 40 px item gives a 24 px icon.
            toolbarMenu.setMenuFraction(fraction);
            int menuStyleResource = a.getResourceId(R.styleable.IMToolbar_menuAppearance, R.style.toolbar_menu_appearance);
            toolbarMenu.applyMenuStyle(menuStyleResource);
            setContentView(contentLayoutResourceId);
        } finally {
            a.recycle();
        }
    }

    /**
     * Returns the pixel width of the counted menu children at the current fraction, right padding
     * included.
     */
    public int getMenuWidth() {
        return toolbarMenu.computeMenuWidth();
    }

    /**
     * Replaces all menu items. Inline ones become icons in the bar and the rest go to the overflow
     * popup.
     */
    public void setMenuItem(List<MenuItem2> items) {
        toolbarMenu.setMenuItems(items);
    }

    /**
     * The listener is stored in two places. toolbarMenu calls onItemSelected on it, while this
     * class calls onMenuIconClick and onMenuDismissed through the callback methods.
     */
    public void setOnMenuClickListenter(final OnMenuClickListener onMenuClickListenter) {
        menuClickListener = onMenuClickListenter;
        toolbarMenu.setClickListener(onMenuClickListenter);
    }

    public void setMenuIcon(Drawable drawable) {
        toolbarMenu.setMenuIconDrawable(drawable);
    }

    public void setMenuIconRes(int drawableId) {
        toolbarMenu.setMenuIconRes(drawableId);
    }

    /**
     * Adds the view centered at wrap_content size on every call. Earlier content views are not
     * removed.
     */
    public void setContentView(View view) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(view, params);
    }

    public void setRightTitleListener(OnClickListener l) {
        if (rightTitleView != null) {
            rightTitleView.setOnClickListener(l);
        }
    }

    /**
     * Uses the selector text colors and the button selector background.
     */
    public void setRightTitle(String rightTitle) {
        int res = R.drawable.toolbar_right_title_text_color_selector;
        setRightTitle(rightTitle, getResources().getColorStateList(res), R.drawable.button_selector);
    }

    /**
     * The text view is built on the first call with a non-empty title: 25 dp high, 15 dp from the
     * right edge, 14 sp, one line, and disabled until setRightTitleEnable(true). Color and
     * background are applied only at creation, so later calls change the text alone. An empty or
     * null title leaves the toolbar unchanged.
     */
    public void setRightTitle(String rightTitle, ColorStateList textColor, int bg) {
        if (!TextUtils.isEmpty(rightTitle)) {
            if (rightTitleView == null) {
                Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dpToPx(getContext(), 25.f));
                params.gravity = Gravity.RIGHT;
                params.rightMargin = DensityUtil.dpToPx(getContext(), 15.f);
                rightTitleView = new TextView(getContext());
                // A value of -1 skips the background.
                if (bg != -1) {
                    rightTitleView.setBackgroundResource(bg);
                }
                rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
                rightTitleView.setMaxLines(1);
                rightTitleView.setPadding(DensityUtil.dpToPx(getContext(), 11.f), 0, DensityUtil.dpToPx(getContext(), 11.f), 0);
                if (textColor != null) {
                    rightTitleView.setTextColor(textColor);
                }
                rightTitleView.setGravity(Gravity.CENTER);
                addView(rightTitleView, params);
                rightTitleView.setEnabled(false);
            }
            rightTitleView.setText(rightTitle);
        }
    }


    /**
     * Same lazy creation with a plain color, but with no background and no horizontal padding.
     * Whichever overload runs first fixes the view's style.
     */
    public void setRightTitle(String rightTitle, int textColor) {
        if (!TextUtils.isEmpty(rightTitle)) {
            if (rightTitleView == null) {
                Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dpToPx(getContext(), 25.f));
                params.gravity = Gravity.RIGHT;
                params.rightMargin = DensityUtil.dpToPx(getContext(), 15.f);
                rightTitleView = new TextView(getContext());
                rightTitleView.setMaxLines(1);
                rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
                rightTitleView.setTextColor(textColor);
                rightTitleView.setGravity(Gravity.CENTER);
                addView(rightTitleView, params);
                rightTitleView.setEnabled(false);
            }
            rightTitleView.setText(rightTitle);
        }
    }

    public void setCenterTitle(String title) {
        setCenterTitle(title, Color.WHITE);
    }

    /**
     * Creates the title view once, at 17 sp in one line ellipsized at the end. textColor counts
     * only on that first call. Every call sets the text and replays the fade-in.
     */
    public void setCenterTitle(String title, int textColor) {
        if (centerTitleView == null) {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            centerTitleView = new TextView(getContext());
            centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.f);
            centerTitleView.setTextColor(textColor);
            centerTitleView.setSingleLine();
            centerTitleView.setEllipsize(TextUtils.TruncateAt.END);
            InputFilter[] fArray = new InputFilter[1];
            // Text longer than 15 characters is cut to 15 by this filter, which TextView also
            // applies to setText.
            fArray[0] = new InputFilter.LengthFilter(15);
            centerTitleView.setFilters(fArray);
            addView(centerTitleView, params);
        }
        centerTitleView.setText(title);
        fadeIn(centerTitleView);
    }

    /**
     * Animates alpha from 0 to 1 over 300 ms, starting slowly. Each call restarts the fade from
     * fully transparent.
     */
    void fadeIn(TextView view) {
        ObjectAnimator fadeInOutAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInOutAnimation.setDuration(300);
        fadeInOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeInOutAnimation.start();
    }

    /**
     * Inflates the layout into this toolbar only when the id is positive, so the attribute default
     * of -1 does nothing.
     */
    public void setContentView(int layoutId) {
        if (layoutId > 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this);
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Has no effect until a right title view exists.
     */
    public void setRightTitleEnable(boolean enable) {
        if (rightTitleView != null) {
            rightTitleView.setEnabled(enable);
        }
    }


    /**
     * A single menu entry. inline chooses a bar icon over the popup, code is the value
     * onItemSelected receives, icon is a drawable resource, and withBadge adds a red dot to an
     * inline icon.
     */
    public static class MenuItem2 {
        String title;
        int code;
        int icon;
        int extra;
        boolean inline;
        boolean selected;
        boolean withBadge;

        public boolean getWithBadge() {
            return withBadge;
        }

        public void setWithBadge(boolean withBadge) {
            this.withBadge = withBadge;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean getInline() {
            return inline;
        }

        public String getTitle() {
            return title;
        }

        public int getIcon() {
            return icon;
        }

        public int getExtra() {
            return extra;
        }

        /**
         * Sets withBadge to false.
         */
        public MenuItem2(boolean inline, String title, int icon, int extra, int code) {
            this(false, inline, title, icon, extra, code);
        }

        public MenuItem2(boolean withBadge, boolean inline, String title, int icon, int extra, int code) {
            this.withBadge = withBadge;
            this.code = code;
            this.inline = inline;
            this.title = title;
            this.icon = icon;
            this.extra = extra;
        }
    }

    /**
     * Only onItemSelected must be implemented. The other two methods do nothing unless overridden.
     */
    public abstract static class OnMenuClickListener {
        public abstract void onItemSelected(int which);

        public void onMenuDismissed() {
        }

        public void onMenuIconClick(View view) {
        }
    }

    /**
     * ToolbarMenu calls this after it shows the overflow popup. It is forwarded only when a
     * listener is set.
     */
    @Override
    public void onMenuIconClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuIconClick(view);
        }
    }

    /**
     * ToolbarMenu calls this when the overflow popup closes.
     */
    @Override
    public void onMenuDismissed() {
        if (menuClickListener != null) {
            menuClickListener.onMenuDismissed();
        }
    }

    /**
     * The fraction is clamped to 0..1 by the menu. It has no effect when the styled menu fraction
     * is 1.
     */
    public void setExpansionFraction(float expansionFraction) {
        toolbarMenu.setExpansionFraction(expansionFraction);
    }
}
