/*
 * Builds a collapsing app-bar container: an AppBarLayout with a CollapsingToolbarLayout, two
 * IMToolbars, a custom title view, a tip area driven by a LoadingTipsHelper and an optional bottom
 * toolbar. The constructor configures these from the ImToolbarLayout styled attributes through its
 * setters. While the view is attached, it turns the app bar's vertical offset into an expansion
 * fraction and passes it to both toolbars and to every added ExpansionListener. In custom title
 * mode, the title lives in its own view and is copied as a centered title onto the top toolbar
 * once scrolling passes a threshold measured in onLayout. Stored insets, title mode and gravity
 * are read later by the measure, layout and offset callbacks.
 */
package com.talnoza.kefang.widget;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.util.ObjectsCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.FontManager;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.widget.CusCoordinatorLayout;
import com.talnoza.kefang.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ImToolbarLayout extends CusCoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {


    private IMToolbar topToolbar;
    private IMToolbar realToolbar;
    private int titleMode;
    private View alphaView;

    private AppBarLayout appBar;

    private CollapsingToolbarLayout collapsingLayout;

    private TextView titleView;

    /**
     * 底部按钮，默认不显示
     */
    private View bottomToolbar;

    private int height;

    private int scrollFlags;

    private int titleGravity;

    /**
     * Animates alphaView to fully opaque over 200 ms, starting from its current alpha. A running
     * fade is ended first, which snaps alpha to that fade's target, so fadeIn after an unfinished
     * fadeOut starts from 0. Nothing starts when alpha is already 1.
     */
    public void fadeIn() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        if (alphaView.getAlpha() != 1f) {
            animator = ObjectAnimator.ofFloat(alphaView, "alpha", alphaView.getAlpha(), 1f);
            animator.setDuration(200);
            animator.start();
        }

    }

    /**
     * Holds the last fade started by fadeIn or fadeOut so that the next call can end it first.
     */
    ObjectAnimator animator;

    /**
     * Mirror of fadeIn toward alpha 0, with the same 200 ms duration and the same end-then-restart
     * handling.
     */
    public void fadeOut() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        if (alphaView.getAlpha() != 0f) {
            animator = ObjectAnimator.ofFloat(alphaView, "alpha", alphaView.getAlpha(), 0f);
            animator.setDuration(200);
            animator.start();
        }


    }

    /**
     * 标题模型，自己控制显示还是系统控制
     */
    static class TitleMode {
        /**
         * 系统控制
         */
        public static final int NORMAL = 0;
        /**
         * 自定义
         */
        public static final int CUSTOM = 1;

    }

    /**
     * Integer values compared with the toolbarTitleGravity attribute in setCollTitileGravity; any
     * other value falls back to START there.
     */
    static class TitleGravity {
        public static final int START = 0;
        public static final int BOTTOM = 1;
        public static final int CENTER = 2;
        public static final int END = 3;
        public static final int TOP = 4;
    }

    /**
     * Only the top toolbar gets the navigation listener, the same toolbar that receives the
     * toolbarNavigation icon.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        topToolbar.setNavigationOnClickListener(listener);
    }


    public ImToolbarLayout(Context context) {
        this(context, null);
    }


    public ImToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView has to run before the attributes are read, because every setter below works on
        // the views it inflates and looks up.
        initView(context);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImToolbarLayout);
        try {


            int scrollFlags = a.getInt(R.styleable.ImToolbarLayout_toolbarScrollFlags, 0);
            // The default expanded height is 44 dp in pixels; setHeight applies it to
            // heightControlView and onLayout uses it for the center-title threshold.
            int height = a.getDimensionPixelOffset(R.styleable.ImToolbarLayout_toolbarHeight, DensityUtil.dpToPx(context, 44f));
            // -1 stands for a missing navigation icon and is checked in applyNavigationIcon.
            int navigation = a.getResourceId(R.styleable.ImToolbarLayout_toolbarNavigation, -1);
            int titleGravity = a.getInt(R.styleable.ImToolbarLayout_toolbarTitleGravity, 0);
            int titleMode = a.getInt(R.styleable.ImToolbarLayout_toolbarTitleMode, 0);
            float collapsingLayout_collapseParallaxMultiplier = a.getFloat(R.styleable.ImToolbarLayout_collapseParallaxMultiplier, 1f);
            boolean titleCopyClick = a.getBoolean(R.styleable.ImToolbarLayout_titleCopyClick, false);

            boolean bottomToolbarShow = a.getBoolean(R.styleable.ImToolbarLayout_bottomToolbarShow, false);
            boolean titleBold = a.getBoolean(R.styleable.ImToolbarLayout_titleBold, false);

            // One text appearance styles both the collapsing layout's expanded title and the
            // custom title view, so both title modes share a size.
            int titileSize = a.getResourceId(R.styleable.ImToolbarLayout_toolbarTitleTextAppearance, R.style.CollapsingToolbarLayout_ExpendedTitleText_small);
            collapsingLayout.setExpandedTitleTextAppearance(titileSize);
            titleView.setTextAppearance(getContext(), titileSize);
            // A titleHelper attribute names a LoadingTipsHelper subclass loaded by reflection. It
            // must have a public constructor taking a ViewGroup, and is built on tipRootView. Any
            // failure in lookup, cast or construction is only printed, and titleHelper then keeps
            // its default null.
            if (a.hasValue(R.styleable.ImToolbarLayout_titleHelper)) {
                final String cls = a.getString(R.styleable.ImToolbarLayout_titleHelper);
                try {
                    final Constructor<LoadingTipsHelper> constructor =
                            (Constructor<LoadingTipsHelper>) Class.forName(cls).getConstructor(ViewGroup.class);
                    titleHelper = constructor.newInstance(tipRootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                titleHelper = new LoadingTipsHelper(tipRootView);
            }


            // Order matters here: setCollTitileGravity stores the gravity that onMeasure reads,
            // and setTitleMode runs before setTitleBlod because the bold path is chosen by the
            // current title mode.
            applyNavigationIcon(navigation);
            setBottomToolbarShow(bottomToolbarShow);
            setCollapseParallaxMultiplier(collapsingLayout_collapseParallaxMultiplier);
            setCollTitileGravity(titleGravity);
            setTitleMode(titleMode);
            setScrollFlags(scrollFlags);
            setHeight(height);
            setTitleBlod(titleBold);
            setTitleClick(titleCopyClick);


        } finally {
            // recycle sits in finally so the TypedArray is released even when a setter throws.
            a.recycle();
        }

    }


    private void applyNavigationIcon(int resId) {
        if (resId != -1) {
            topToolbar.setNavigationIcon(resId);
        }
    }

    private void setTitleMode(int mode) {
        // Only a real change reapplies the title. Mode 0 (NORMAL), the field's default, does
        // nothing; CUSTOM moves the collapsing layout's current title into titleView through
        // setTitle.
        if (this.titleMode != mode) {
            titleMode = mode;
            setTitle(collapsingLayout.getTitle());
        }


    }


    /**
     * Child of the collapsing layout; its layout height comes from setHeight and its parallax
     * multiplier from setCollapseParallaxMultiplier.
     */
    private ViewGroup heightControlView;
    private LoadingTipsHelper titleHelper;
    private ViewGroup tipRootView;
    private View spareView;

    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tool_bar_main, this);
        alphaView = findViewById(R.id.iv_sroll_bottom);
        topToolbar = (IMToolbar) findViewById(R.id.top_toolbar);
        realToolbar = (IMToolbar) findViewById(R.id.real_toobar);
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.coll_toolbar_layout);
        heightControlView = (ViewGroup) findViewById(R.id.height_control_view);
        tipRootView = (ViewGroup) findViewById(R.id.tip_root);
        titleCopyView = (TextView) findViewById(R.id.tv_title_copy_click);
        bottomToolbar = findViewById(R.id.bootom_toolbar_root);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        titleView = (TextView) findViewById(R.id.title);

        // Runs once, on the first global layout, by which point the coordinator has resolved the
        // app bar's default Behavior that disableAppBarDrag needs; the listener removes itself so
        // it does not run again.
        appBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                disableAppBarDrag();
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(collapsingLayout, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                WindowInsetsCompat newInsets = null;
                // Insets are kept only when the collapsing layout fits system windows and are null
                // otherwise. A relayout is requested only when that stored value changes, and
                // onOffsetChanged subtracts its top inset from the collapse range.
                if (ViewCompat.getFitsSystemWindows(collapsingLayout)) {
                    newInsets = insets;
                }
                if (!ObjectsCompat.equals(lastInsets, newInsets)) {
                    lastInsets = newInsets;
                    requestLayout();
                }
                // Consumed insets are returned, so views below the collapsing layout do not apply
                // the same system window insets again.
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    private WindowInsetsCompat lastInsets;


    /**
     * 设置菜单
     */
    public void setMenuItem(List<IMToolbar.MenuItem2> menuList, IMToolbar.OnMenuClickListener listener) {
        // A null or empty list is ignored, leaving any menu already set on realToolbar in place.
        if (menuList != null && menuList.size() > 0) {
            realToolbar.setMenuItem(menuList);
            realToolbar.setOnMenuClickListenter(listener);
        }

    }

    /**
     * Same as setMenuItem but on the top toolbar; the relayout lets onMeasure recompute the
     * centered-title margin from the new menu width.
     */
    public void setMenuItemFix(List<IMToolbar.MenuItem2> menuList, IMToolbar.OnMenuClickListener listener) {
        if (menuList != null && menuList.size() > 0) {
            topToolbar.setMenuItem(menuList);
            topToolbar.setOnMenuClickListenter(listener);
            requestLayout();
        }

    }

    /**
     * 禁止直接拖动AppBarLayout
     */
    private void disableAppBarDrag() {

        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar
                .getLayoutParams();
        if (lp != null) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
            if (behavior != null) {
                // With canDrag false, touches on the app bar itself do not scroll it; it still
                // moves with nested scrolling content and setExpand.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            }
        }
    }


    public void setTitle(CharSequence str) {
        // CUSTOM turns off the collapsing layout's own drawn title and shows the text in
        // titleView; NORMAL re-enables the collapsing title and gives the text to the top toolbar.
        if (titleMode == TitleMode.CUSTOM) {
            collapsingLayout.setTitleEnabled(false);
            titleView.setVisibility(VISIBLE);
            titleView.setText(str);
        } else {
            collapsingLayout.setTitleEnabled(true);
            topToolbar.setTitle(str);
        }


    }


    /**
     * 参数见 {@link AppBarLayout.LayoutParams}
     */

    public void setScrollFlags(int flags) {
        // The flags go to the collapsing layout's AppBarLayout.LayoutParams, and
        // SCROLL_FLAG_SCROLL picks the elevation animator. For example, SCROLL plus
        // EXIT_UNTIL_COLLAPSED (1 | 2 = 3) gives 3 & 1 = 1, which loads the design-library
        // animator; flags 0 install the custom one.
        this.scrollFlags = flags;
        boolean newFix = (flags & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;

        applyElevationAnimator(newFix);
        ((AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams()).setScrollFlags(flags);


    }

    /**
     * 更改头部显示的头
     */
    public void showLoadingTips(CharSequence str) {
        // showLoadingTips and setSecondaryTitle only delegate to titleHelper, which was built on
        // tipRootView in the constructor.
        titleHelper.showLoading(str);
    }

    public void setSecondaryTitle(CharSequence str) {
        titleHelper.hideLoading(str);
    }

    public void setHeight(int height) {
        this.height = height;
        // The stored height is reused by onLayout for the center-title threshold; here it becomes
        // the layout height of heightControlView inside the collapsing layout.
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) heightControlView.getLayoutParams();
        lp.height = height;
        heightControlView.setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only for CENTER gravity: the title start margin is zeroed and the end margin is set to
        // menu width minus start inset, to balance the two sides. A 72 px start with navigation
        // and a 96 px menu give a 24 px end margin; a start wider than the menu gives a negative
        // margin.
        if (titleGravity == TitleGravity.CENTER) {
            //拉直navigation和menu
            int start, end, offset = 0;
            if (topToolbar.getNavigationIcon() != null) {
                // With a navigation icon, the start side is the larger of the plain start inset
                // and the inset used next to navigation, floored at 0.
                start = Math.max(topToolbar.getContentInsetStart(), Math.max(topToolbar.getContentInsetStartWithNavigation(), 0));
            } else {
                start = topToolbar.getContentInsetStart();
            }

            end = topToolbar.getMenuWidth();
            offset = end - start;
            topToolbar.setTitleMarginStart(0);
            topToolbar.setTitleMarginEnd(offset);
        }


    }

    /**
     * Only the collapsed title gravity is set on the collapsing layout; the stored value also
     * switches on the margin balancing in onMeasure.
     */
    public void setCollTitileGravity(int titleGravity) {
        this.titleGravity = titleGravity;
        switch (titleGravity) {
            case TitleGravity.CENTER: {
                collapsingLayout.setCollapsedTitleGravity(Gravity.CENTER);
                break;
            }
            case TitleGravity.TOP: {

                collapsingLayout.setCollapsedTitleGravity(Gravity.TOP);
                break;
            }
            case TitleGravity.BOTTOM: {

                collapsingLayout.setCollapsedTitleGravity(Gravity.BOTTOM);
                break;
            }
            case TitleGravity.END: {

                collapsingLayout.setCollapsedTitleGravity(Gravity.END);
                break;
            }
            case TitleGravity.START:
            default: {
                collapsingLayout.setCollapsedTitleGravity(Gravity.START);
            }

        }

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed on every layout. For example, height 200, toolbar 44 and tip area 30 give
        // 126, so in custom mode the centered title appears once the app bar has scrolled more
        // than 126 px.
        centerTitleThreshold = height - topToolbar.getHeight() - tipRootView.getHeight();


    }


    private int centerTitleThreshold;

    /**
     * Whether the centered copy of the title is showing, so updateCenterTitle touches the toolbar
     * only when the offset crosses the threshold.
     */
    private boolean centerTitleShown;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // verticalOffset is 0 when expanded and grows negative while collapsing, so its absolute
        // value is the distance collapsed.
        int offset = Math.abs(verticalOffset);
        if (titleMode == TitleMode.CUSTOM) {
            updateCenterTitle(offset);
        }

        int systemWindowInsetTop = lastInsets != null ? lastInsets.getSystemWindowInsetTop() : 0;
        // The collapse range is the collapsing layout's height less its minimum height and the
        // stored top inset. For example, 200 - 44 - 24 = 132, so an offset of -66 gives 0.5 and
        // -132 gives 1.0.
        final int expandRange = collapsingLayout.getHeight()
                - ViewCompat.getMinimumHeight(collapsingLayout) - systemWindowInsetTop;
        final float expansionFraction = (float) Math.abs(verticalOffset) / expandRange;
        // The title-copy click is armed only when fully collapsed, at a fraction of 1 or more, and
        // is disarmed again by any offset below that.
        clickArmed = expansionFraction >= 1.0f;
        realToolbar.setExpansionFraction(expansionFraction);
        topToolbar.setExpansionFraction(expansionFraction);
        // Listeners are called in the order they were added, and null entries are skipped.
        if (offsetListeners != null) {
            for (ExpansionListener listener : offsetListeners) {
                if (listener != null) {
                    listener.onExpansionChanged(expansionFraction);
                }
            }
        }
    }

    void updateCenterTitle(int verticalOffset) {
        // Crossing above the threshold copies titleView's current text onto the top toolbar as a
        // black centered title; later changes to titleView are not copied until the next crossing.
        if (verticalOffset > centerTitleThreshold && !centerTitleShown) {
            centerTitleShown = true;
            topToolbar.setCenterTitle(String.valueOf(titleView.getText()), Color.BLACK);


        } else if (verticalOffset <= centerTitleThreshold && centerTitleShown) {
            // At or below the threshold again, the centered title is cleared with an empty string.
            centerTitleShown = false;
            topToolbar.setCenterTitle("");
        }
    }


    /**
     * Reuses heightControlView's CollapsingToolbarLayout params; the multiplier read from the
     * attributes defaults to 1.
     */
    public void setCollapseParallaxMultiplier(float collapseParallaxMultiplier) {
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) heightControlView.getLayoutParams();
        lp.setParallaxMultiplier(collapseParallaxMultiplier);
        heightControlView.setLayoutParams(lp);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The offset listener is registered only while attached and is removed in
        // onDetachedFromWindow, so fraction and center-title updates stop for a detached view.
        appBar.addOnOffsetChangedListener(this);

    }

    private List<ExpansionListener> offsetListeners;

    /**
     * 添加偏移更改监听
     */
    public void addOffsetListener(ExpansionListener listener) {
        // The list is created on the first add. Null and already-added listeners are ignored, so
        // each listener is notified once per offset change.
        if (offsetListeners == null) {
            offsetListeners = new ArrayList<>();
        }

        if (listener != null && !offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        appBar.removeOnOffsetChangedListener(this);
    }

    public void setBottomToolbarShow(boolean visiable) {
        // GONE rather than INVISIBLE, so a hidden bottom toolbar takes no layout space.
        bottomToolbar.setVisibility(visiable ? VISIBLE : GONE);
    }


    public void setRightTitle(String title, OnClickListener listener) {
        // A null or empty title is ignored and its listener is not set either; the overload below
        // also passes a text color and width to the top toolbar.
        if (!TextUtils.isEmpty(title)) {
            topToolbar.setRightTitle(title);
            topToolbar.setRightTitleListener(listener);

        }


    }

    public void setRightTitle(String title, ColorStateList color, int width, OnClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            topToolbar.setRightTitle(title, color, width);
            topToolbar.setRightTitleListener(listener);
        }


    }

    public void setRightTitleEnable(boolean enable) {
        topToolbar.setRightTitleEnable(enable);
    }

    public void setTitleBlod(boolean titleBlod) {
        // Acts only on a change to true: NORMAL mode makes the collapsing layout's paint bold by
        // reflection, and CUSTOM goes to applyBoldTitleLegacy. Setting it back to false only
        // updates the field.
        if (this.titileBold != titleBlod) {
            this.titileBold = titleBlod;
            if (titileBold) {
                if (titleMode == TitleMode.NORMAL) {
                    applyBoldTitle();
                } else {
                    applyBoldTitleLegacy();
                }

            }
        }


    }

    private void applyBoldTitleLegacy() {

    }

    private boolean titileBold;

    /**
     * 通过反射修改CollapsingToolbarLayout标题画笔，实现加粗
     */
    void applyBoldTitle() {

        // Reaches the private CollapsingToolbarLayout field mCollapsingTextHelper and its
        // mTextPaint by reflection. If either field is missing or inaccessible, the exception is
        // printed and the title keeps its paint.
        try {
            Field f = collapsingLayout.getClass().getDeclaredField("mCollapsingTextHelper");
            f.setAccessible(true);
            Object p = f.get(collapsingLayout);

            Field paint = p.getClass().getDeclaredField("mTextPaint");
            paint.setAccessible(true);
            Object fakeBoldPaint = paint.get(p);
            if (fakeBoldPaint instanceof Paint) {


                // A typeface from FontManager is applied when one is available; the
                // fill-and-stroke style with a 0.1 dp stroke then thickens the glyph outlines to
                // fake bold.
                Typeface tf = FontManager.getInstance().getTypeface();
                if (tf != null) {
                    ((Paint) fakeBoldPaint).setTypeface(tf);

                }

                float strokeWidth = DensityUtil.dpToPxFloat(getContext(), 0.1f);
                ((Paint) fakeBoldPaint).setStyle(Paint.Style.FILL_AND_STROKE);
                ((Paint) fakeBoldPaint).setStrokeWidth(strokeWidth);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setExpand(boolean expand) {
        appBar.setExpanded(expand);

    }


    /**
     * 根据是否可滚动设置AppBarLayout的阴影动画
     */
    public void applyElevationAnimator(boolean exist) {
        // Only on API 21 and later, where StateListAnimator exists. A scrolling app bar gets the
        // animator from the design library's AppBarLayout style; otherwise a custom one is built
        // around the app bar's elevation captured at call time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (exist) {
                final Context context = appBar.getContext();
                final TypedArray a = context.obtainStyledAttributes(null, new int[]{android.R.attr.stateListAnimator}, 0, R.style.Widget_Design_AppBarLayout);
                try {
                    if (a.hasValue(0)) {
                        final StateListAnimator stateAnimator =
                                AnimatorInflater.loadStateListAnimator(context, a.getResourceId(0, 0));
                        appBar.setStateListAnimator(stateAnimator);
                    }
                } finally {
                    a.recycle();
                }
            } else {
                final Resources res = appBar.getResources();
                final int duration = res.getInteger(R.integer.app_bar_elevation_anim_duration);


                // StateListAnimator uses the first state set that matches, so the
                // collapsible-not-collapsed state comes first and the empty set last as the
                // catch-all; a disabled app bar jumps to 0 elevation with no animation.
                final StateListAnimator stateListAnimator = new StateListAnimator();

                // Collapsible + not collapsed: no elevation
                stateListAnimator.addState(new int[]{android.R.attr.enabled,
                                R.attr.state_collapsible, -R.attr.state_collapsed},
                        ObjectAnimator.ofFloat(appBar, "elevation", 0f).setDuration(duration));
                // Elevated
                stateListAnimator.addState(new int[]{android.R.attr.enabled},
                        ObjectAnimator.ofFloat(appBar, "elevation", appBar.getElevation())
                                .setDuration(duration));
                // Not elevated
                stateListAnimator.addState(new int[]{},
                        ObjectAnimator.ofFloat(appBar, "elevation", 0f).setDuration(0));

                appBar.setStateListAnimator(stateListAnimator);
            }
        }

    }

    private ViewGroup spareGroup;
    private int spareCounter;


    private TextView titleCopyView;
    /**
     * Set by onOffsetChanged from the expansion fraction and cleared by a title-copy click.
     */
    private boolean clickArmed;

    private TitleClickListener titleClickListener;

    private void setTitleClick(boolean titleClick) {


        // The view is shown only when titleCopyClick is true, but the handler is attached either
        // way.
        titleCopyView.setVisibility(titleClick ? VISIBLE : GONE);
        titleCopyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click counts only while fully collapsed and with a listener set. It disarms
                // the click, so repeated taps fire once until the next offset change re-arms it.
                if (clickArmed && titleClickListener != null) {
                    clickArmed = false;
                    titleClickListener.onTitleClicked();
                }

            }
        });
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * The fraction is 0 when fully expanded and 1 when fully collapsed: the offset divided by the
     * collapse range in onOffsetChanged.
     */
    public interface ExpansionListener {
        void onExpansionChanged(float fraction);
    }

    public interface TitleClickListener {
        void onTitleClicked();
    }

}
