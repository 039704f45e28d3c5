/*
 * Builds a horizontal LinearLayout, right-aligned in the toolbar, holding inline item icons
 * followed by a trailing overflow icon. Non-inline items are kept in popupItems and shown in a new
 * popup each time the overflow icon is clicked. Every item's size is scaled by currentFraction.
 * setExpansionFraction moves that value between menuFraction and 1 through a short ValueAnimator
 * that relays out the children. applyMenuStyle must run before setMenuItems and the icon setters,
 * since it creates menuIcon.
 */
package com.talnoza.comm.widget.toolbar;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talnoza.comm.R;

import java.util.ArrayList;
import java.util.List;

public class ToolbarMenu implements View.OnClickListener {
    /**
     * 弹出窗口的菜单项
     */
    private List<MenuItemWrapper> popupItems = new ArrayList<>();
    /**
     * 菜单容器
     */
    private LinearLayout container;
    /**
     * 右上角按钮图标
     */
    private ImageView menuIcon;
    /**
     * Item width and height, padding and badge dot size are in pixels and are read from the style.
     * Width and height come from one attribute, so items are square.
     */
    private int itemWidth, itemHeight, itemPaddingRight, tipWidth;
    private IMToolbar.OnMenuClickListener clickListener;

    /**
     * 动画插值
     */
    Interpolator interpolator;
    /**
     * 当前展开比例
     */
    private float currentFraction;
    /**
     * 收起时的展开比例
     */
    private float menuFraction;
    /**
     * 属性动画
     */
    ValueAnimator animator;
    private MenuCallback callback;


    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * With no callback, overflow-icon clicks and popup dismissals are not forwarded.
     */
    ToolbarMenu(ViewGroup rootView) {
        this(rootView, null);
    }

    /**
     * Adds the container to rootView right away. It stays empty until applyMenuStyle adds the
     * overflow icon.
     */
    ToolbarMenu(ViewGroup rootView, MenuCallback callback) {
        this.callback = callback;
        container = new LinearLayout(rootView.getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        rootView.addView(container, params);
    }

    /**
     * Called once, after setMenuFraction, because the overflow icon it creates is sized from
     * currentFraction.
     */
    void applyMenuStyle(int resource) {
        TypedArray a = container.getContext().obtainStyledAttributes(resource, R.styleable.toolbar_menu);
        try {
            int menuIconResource = a.getResourceId(R.styleable.toolbar_menu_toolbar_menu_pointer_icon, -1);
            itemHeight = itemWidth = a.getDimensionPixelOffset(R.styleable.toolbar_menu_toolbar_menu_width_height, 0);
            itemPaddingRight = a.getDimensionPixelOffset(R.styleable.toolbar_menu_toolbar_menu_item_pading_right, 0);
            tipWidth = a.getDimensionPixelOffset(R.styleable.toolbar_menu_toolbar_menu_item_tip_width, 0);
            addMenuIcon(menuIconResource);
        } finally {
            a.recycle();
        }
    }

    /**
     * Sets both the collapsed baseline and the current size, so items created afterwards start at
     * this fraction.
     */
    void setMenuFraction(float fraction) {
        menuFraction = fraction;
        currentFraction = fraction;
    }

    /**
     * Inserted at index 0 while the container is empty, so it becomes the last child once inline
     * items are inserted before it. It stays hidden until a popup item exists.
     */
    private void addMenuIcon(int icoResource) {
        menuIcon = createIconView(icoResource);
        container.addView(menuIcon, 0);
        menuIcon.setVisibility(View.GONE);
        menuIcon.setOnClickListener(this);
    }


    /**
     * Clears the old items but keeps the overflow icon. The icon is shown again only if at least
     * one non-inline item is present.
     */
    void setMenuItems(List<IMToolbar.MenuItem2> items) {
        popupItems.clear();
        removeMenuItemViews();
        menuIcon.setVisibility(View.GONE);
        if (items != null && items.size() > 0) {
            int inlineItemStartIndex = 1;
            for (IMToolbar.MenuItem2 item : items) {
                if (!item.getInline()) {
                    menuIcon.setVisibility(View.VISIBLE);
                    popupItems.add(new MenuItemWrapper(item));
                } else {
                    View itemView;
                    if (item.withBadge) {
                        itemView = createBadgedItem(item.getIcon());
                    } else {
                        itemView = createIconView(item.getIcon());
                    }
                    // Inserting at 0, 1, 2 and so on keeps inline items in input order, always
                    // ahead of the overflow icon.
                    container.addView(itemView, inlineItemStartIndex - 1);
                    itemView.setTag(item);
                    itemView.setOnClickListener(this);
                    inlineItemStartIndex++;
                }
            }
        } else {
            menuIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every child except the last one, which is the overflow icon. A container with zero
     * or one child is left as it is.
     */
    private void removeMenuItemViews() {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            container.removeViewAt(0);
        }
    }

    /**
     * Counts each child as itemWidth * currentFraction truncated, plus itemPaddingRight. A hidden
     * overflow icon is not counted. For example, width 40, fraction 0.5 and padding 8 give 28 per
     * item, so three children with the icon hidden give 2 * 28 = 56.
     */
    int computeMenuWidth() {
        int childCount = container.getChildCount();
        int labelWidth = 0;
        if (childCount > 0) {
            if (menuIcon.getVisibility() != View.VISIBLE) {
                childCount--;
            }
            labelWidth = (int) (itemWidth * currentFraction) + itemPaddingRight;
            labelWidth = childCount * labelWidth;
        }
        return labelWidth;
    }

    /**
     * Frame holding the icon inset by a third of tipWidth on the top, right and bottom, with a
     * tipWidth-square red dot pinned top-end.
     */
    private View createBadgedItem(int itemIconResource) {
        FrameLayout itemView = new FrameLayout(container.getContext());
        applyItemLayout(true, itemView);
        ImageView itemIcon = createIconView(itemIconResource);
        FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        iconViewParams.setMargins(0, tipWidth / 3, tipWidth / 3, (tipWidth / 3));
        itemIcon.setLayoutParams(iconViewParams);
        View tip = new View(container.getContext());
        tip.setBackground(container.getContext().getResources().getDrawable(R.drawable.circle_red));
        FrameLayout.LayoutParams tipViewParams = new FrameLayout.LayoutParams(tipWidth, tipWidth);
        tipViewParams.gravity = Gravity.TOP | Gravity.END;
        tip.setLayoutParams(tipViewParams);
        itemView.addView(itemIcon);
        itemView.addView(tip);
        return itemView;
    }

    /**
     * Sized through applyItemLayout from the current fraction. FIT_XY stretches the drawable to
     * fill that box.
     */
    @NonNull
    private ImageView createIconView(int icoResource) {
        int itemWidth = (int) (this.itemWidth * currentFraction);
        int itemHeight = (int) (this.itemHeight * currentFraction);
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(icoResource);
        applyItemLayout(false, view);
        return view;
    }

    /**
     * A badged item gains tipWidth/3 in width and 2*tipWidth/3 in height, and loses tipWidth/3
     * from its right margin. For example, tip 12 adds 4 to the width, adds 8 to the height and
     * takes 4 from the margin. Width plus margin therefore matches the per-item figure
     * computeMenuWidth uses. Existing params get a new size only, keeping the margin set at
     * creation.
     */
    private void applyItemLayout(boolean withTip, View target) {
        LinearLayout.LayoutParams iconViewParams = (LinearLayout.LayoutParams) target.getLayoutParams();
        int margin = (withTip) ? tipWidth : 0;
        int itemWidth = (int) (this.itemWidth * currentFraction);
        int itemHeight = (int) (this.itemHeight * currentFraction);
        if (iconViewParams == null) {
            iconViewParams = new LinearLayout.LayoutParams((itemWidth + margin / 3), (itemHeight + (margin * 2 / 3)));
            iconViewParams.setMargins(0, 0, itemPaddingRight - (margin / 3), 0);
        } else {
            iconViewParams.width = margin / 3 + itemWidth;
            iconViewParams.height = margin * 2 / 3 + itemHeight;
        }
        target.setLayoutParams(iconViewParams);
    }

    void setMenuIconDrawable(Drawable drawable) {
        menuIcon.setImageDrawable(drawable);
    }

    void setMenuIconRes(int resId) {
        menuIcon.setImageResource(resId);
    }

    void setClickListener(IMToolbar.OnMenuClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Each overflow click builds a fresh popup, hands it the popup items and listener, shows it at
     * the icon, then notifies the callback. Other views carry their MenuItem2 as a tag, and its
     * code goes to onItemSelected.
     */
    @Override
    public void onClick(View v) {
        if (v == menuIcon) {
            ToolbarPopupWindow popupWindow = new ToolbarPopupWindow(container.getContext());
            new ToolbarPopupWindow.MenuPresenter(popupWindow, popupItems, clickListener);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (callback != null) {
                        callback.onMenuDismissed();
                    }
                }
            });
            popupWindow.showAt(menuIcon);
            if (callback != null) {
                callback.onMenuIconClick(v);
            }
        } else {
            Object itemTag = v.getTag();
            if (itemTag != null && itemTag instanceof IMToolbar.MenuItem2) {
                if (clickListener != null) {
                    clickListener.onItemSelected(((IMToolbar.MenuItem2) itemTag).getCode());
                }
            }
        }
    }

    /**
     * Maps the input into menuFraction..1 after interpolation. For example, with menuFraction 0.6
     * and input 0.5 under IMToolbar's AccelerateInterpolator (0.5 becomes 0.25), the target is
     * 0.25 + 0.6 * 0.75 = 0.7. An input of 0 gives 0.6 and an input of 1 gives 1.
     */
    void setExpansionFraction(float expansionFraction) {
        if (menuFraction == 1f) {
            return;
        }
        expansionFraction = ToolbarMenu.clamp(expansionFraction, 0f, 1f);
        if (interpolator != null) {
            expansionFraction = interpolator.getInterpolation(expansionFraction);
        }
        expansionFraction = expansionFraction + (menuFraction * (1 - expansionFraction));
        if (expansionFraction != currentFraction) {
            animateTo(expansionFraction);
        }
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) return min;
        else if (value > max) return max;
        else return value;
    }

    /**
     * Update listeners are removed before cancel, so the old animation writes no further values
     * into currentFraction. childCount is captured once here for the relayout loop.
     */
    private void animateTo(final float target) {
        final int childCount = container.getChildCount();
        if (childCount > 0) {
            // 取消上一次动画
            if (animator != null && animator.isRunning()) {
                animator.removeAllUpdateListeners();
                animator.cancel();
            }

            // Starts a tenth of the way toward the target. For example, a current value of 1.0 and
            // a target of 0.8 start at 0.98 and run for 10 ms.
            animator = ValueAnimator.ofFloat(currentFraction - (currentFraction - target) * 0.1f, target);
            animator.setDuration(10L);
            animator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Maps input 0 to about 0.024 and 1 to about 0.976, so the animated value
                    // stays just inside its start and target.
                    return (float) (Math.cos((1 + input) * Math.PI) / 2.1 + 0.5);
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame stores the new fraction, then resizes every child, treating
                    // FrameLayout children as badged.
                    currentFraction = (float) valueAnimator.getAnimatedValue();
                    if (currentFraction != target) {
                        for (int i = 0; i < childCount; i++) {
                            View childView = container.getChildAt(i);
                            boolean isTipDisplay = childView instanceof FrameLayout;
                            applyItemLayout(isTipDisplay, childView);
                            container.requestLayout();
                        }
                    }
                }
            });
            // 开始动画
            animator.start();
        }
    }

    /**
     * Implemented by IMToolbar, which forwards both events to its listener.
     */
    public interface MenuCallback {
        void onMenuIconClick(View view);

        void onMenuDismissed();
    }
}
