/*
 * A vertical LinearLayout that shows text shortened with "..." and a text toggle, and swaps
 * between the short and full text while animating its height. setText stores the full text and
 * then takes a short form from a static cache keyed by that text, or builds one in ellipsizeText
 * after the next layout and caches it. onClick swaps the shown text, records the flag per list
 * position, and drives the layout height with a ValueAnimator while touches are intercepted.
 * onMeasure records the full and capped heights after each new text. The expanded flag is true
 * while the short form is shown.
 */
package com.talnoza.comm.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.R;
import com.talnoza.comm.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Expandable TextView can show expand/collapse when the text exceed lines.
 * 可扩展的文本视图可以在文本行超过时显示展开/折叠/。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int defaultMaxLines = 5;//默认折叠显示行数
    private static final int defaultAnimDuration = 200;
    /**
     * Shared by every instance, this maps a full text string to its short form; the values are
     * weak references, so an entry can read as empty, and then the text is shortened again.
     */
    private static Map<String, WeakReference<String>> textCache;
    protected TextView textView;
    protected TextView expandCollapseView;
    /**
     * fullText is the text last passed to setText; shortText is the short form captured by the
     * click that shows the full text and restored by the next click.
     */
    private CharSequence fullText;
    private CharSequence shortText;

    /**
     * Set by setText and cleared by the next onMeasure, so the two-pass measure runs once per
     * text.
     */
    private boolean needsMeasure;
    private int animDuration;
    /**
     * True while the short form is shown; the listener receives the negation of this flag.
     */
    private boolean expanded = true;

    private boolean animating;
    private ExpandStateListener listener;
    /**
     * Created in initAttributes, this maps a list position to its flag so a reused view can
     * restore it in the three-argument setText; positions that were never toggled read as true.
     */
    private SparseBooleanArray positionStates;
    private int position;

    private int maxCollapsedLines;
    private int collapsedHeight;
    private int textHeight;
    /**
     * Difference between this layout's height and the text view's height, read after layout; the
     * animator subtracts it to get the text view's max height.
     */
    private int extraHeight;
    private String collapseText;
    private String expandText;
    private int textColor;
    private int expandCollapseColor;
    private float contentTextSize;
    private float expandCollapseTextSize;
    private int expandCollapseGravity;

    /**
     * 从 XML 布局创建视图的构造函数。
     *
     * @param context the current context
     * @param attrs   the attributes for this view
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * A view built in code gets no XML inflation pass, so the child layout is inflated here.
     */
    public ExpandableTextView(Context context) {
        this(context, null);
        initViews();
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Reads the styled attributes; blank collapse and expand labels fall back to string resources,
     * and colours and sizes fall back to bundled defaults.
     */
    private void initAttributes(AttributeSet attrs) {
        positionStates = new SparseBooleanArray();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, defaultMaxLines);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, defaultAnimDuration);
        collapseText = typedArray.getString(R.styleable.ExpandableTextView_textCollapse);
        expandText = typedArray.getString(R.styleable.ExpandableTextView_textExpand);

        if (TextUtils.isEmpty(collapseText)) {
            collapseText = getContext().getString(R.string.comm_collapse);
        }
        if (TextUtils.isEmpty(expandText)) {
            expandText = getContext().getString(R.string.comm_expand);
        }

        textColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, ContextCompat.getColor(getContext(), R.color.comm_text_black));
        contentTextSize = typedArray.getDimension(R.styleable.ExpandableTextView_contentTextSize, DensityUtil.toPx(getContext(), 14f));

        expandCollapseColor = typedArray.getColor(R.styleable.ExpandableTextView_collapseExpandTextColor, ContextCompat.getColor(getContext(), R.color.comm_text_boy_highlight));
        expandCollapseTextSize = typedArray.getDimension(R.styleable.ExpandableTextView_collapseExpandTextSize, DensityUtil.toPx(getContext(), 14f));
        expandCollapseGravity = typedArray.getInt(R.styleable.ExpandableTextView_collapseExpandGravity, Gravity.RIGHT);

        typedArray.recycle();

        setOrientation(VERTICAL);
        // The view stays hidden until setText gets non-empty text.
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        // Inflates the child layout into this view. Every text method needs initViews to have run,
        // here or from the code constructor, or textView is null.
        initViews();
    }

    private void initViews() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_txt_expand, this);
        textView = (TextView) findViewById(R.id.expandable_text);
        expandCollapseView = (TextView) findViewById(R.id.expand_collapse);
        // The label follows the flag, showing the expand string while the short form is shown.
        expandCollapseView.setText(expanded ? getResources().getString(R.string.comm_expand) : getResources().getString(R.string.comm_collapse));
        textView.setTextColor(textColor);
        // The size is set on the text view's paint, which getFittingLength also measures with.
        textView.getPaint().setTextSize(contentTextSize);
        expandCollapseView.setTextColor(expandCollapseColor);
        expandCollapseView.setOnClickListener(this);
    }

    /**
     * Clicks count only when the toggle is visible, which happens after ellipsizeText runs or when
     * setText finds a cached short form.
     */
    @Override
    public void onClick(View view) {
        //所以只有当文本收缩或扩展的时候才有效，
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }

        // 置状态标志，切换动画
        expanded = !expanded;
        expandCollapseView.setText(expanded ? getResources().getString(R.string.comm_expand) : getResources().getString(R.string.comm_collapse));
        // Switching to the full text keeps what was shown, so the next click can restore it; if
        // nothing was captured, the current text stays.
        if (!expanded) {
            shortText = textView.getText();
            textView.setText(fullText);
        } else if (shortText != null) {
            textView.setText(shortText);
        }

        //标记类的状态使之扩大或缩小
        if (positionStates != null) {
            positionStates.put(position, expanded);
        }

        animating = true;

        ValueAnimator valueAnimator;
        if (expanded) {
            // Returning to the short form shrinks to the collapsedHeight stored by onMeasure.
            valueAnimator = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        } else {
            // Growing to the full text adds the hidden part; e.g. a 300 px layout with a 240 px
            // text view and 520 px of full text grows to 580.
            valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + textHeight - textView.getHeight());
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Each frame caps the text view at the layout height minus the toggle's share;
                // e.g. a frame value of 400 with extraHeight 60 gives 340.
                textView.setMaxHeight(value - extraHeight);
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                if (listener != null) {
                    // expanded was already flipped, so the listener receives true after the view
                    // grows to the full text.
                    listener.onExpandStateChanged(textView, !expanded);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

        });

        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    /**
     * While animating, touches stay with this layout, so the toggle cannot be clicked again
     * midway.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截事件丢弃，如果是动画模块的一部分，
        // 这种行为是预防性的，因所有的点击事件需要拦截在{ TextView }中。
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 首先，如果视图不可见，则不对其进行测量。
        // 其次，只有当文本视图中的行数大于收缩的最大行数时才进行测量，
        // 否则这些测量是不必要的，因不扩展文本视图
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        // First measured with every line; the cap below applies only while expanded (shortened form) is set.
        textView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When the line count is at or under maxCollapsedLines, the unbounded measure stands and
        // no heights are stored.
        int lineCount = textView.getLineCount();
        if (lineCount <= maxCollapsedLines) {
            return;// 只有在适用的时候才显示展开/折叠 (只有展开/折叠时超过折叠行数)
        }
        // Full text height from the layout built by the unbounded pass; onClick grows by it.
        textHeight = getTextHeight(textView);
        if (expanded) {
            textView.setMaxLines(maxCollapsedLines);
        }
        // A second pass makes the measured size reflect any line cap.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // Actual heights are known only after layout, so the gap between this view and the
            // text view is read in a posted task.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    extraHeight = getHeight() - textView.getHeight();
                }
            });
            // Layout height with the cap applied, used as the shrink target in onClick.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * getLineTop of the line count is the bottom of the last line, and compound padding is added
     * to it; e.g. eight 30 px lines with 10 px at top and bottom give 260. A built layout is
     * needed.
     */
    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        return layout.getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    /**
     * Set the text listener to notify when the text is expanded or collapsed.
     * 设置当前文本展开或折叠时通知的监听器。
     *
     * @param listener the listener
     */
    public void setOnExpandStateChangeListener(ExpandStateListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the full text, drops any captured short form and hides the toggle until a short form
     * exists.
     */
    public void setText(CharSequence text, boolean isCache) {
        needsMeasure = true;
        fullText = text;
        shortText = null;
        expandCollapseView.setVisibility(GONE);
        // A live cache entry for this text is shown at once together with the toggle, and
        // ellipsizeText is skipped.
        if (!TextUtils.isEmpty(text) && textCache != null) {
            WeakReference<String> weakReference = textCache.get(text);
            String subText = weakReference == null ? null : weakReference.get();
            if (!TextUtils.isEmpty(subText)) {
                textView.setText(subText);
                expandCollapseView.setVisibility(VISIBLE);
                setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
                return;
            }
        }
        // Without a cached form, the full text is shown and is shortened after layout.
        textView.setText(text);
        ellipsizeText(text, isCache);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Posted so the text view has a Layout with line breaks for its current width; any exception
     * inside is caught and printed, leaving the full text shown.
     */
    void ellipsizeText(final CharSequence text, final boolean isCache) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    String textStr = (String) textView.getText();
                    // Skips the work if the text view got a different text before this task ran,
                    // such as in a reused list row.
                    if (!TextUtils.equals(text, textStr)) {
                        return;
                    }
                    Layout layout = textView.getLayout();
                    if (layout == null || TextUtils.isEmpty(textStr)) {
                        return;
                    }

                    int count = layout.getLineCount();
                    // With isCache false, texts of fewer than five lines are left whole; with
                    // isCache true, they are cut at their last line.
                    if (count <= 0 || (count < 5 && !isCache)) {
                        return;
                    }
                    // The cut falls on the fifth line, or on the last line if there are fewer;
                    // start and end bound that line's characters.
                    int lines = Math.min(5, count);
                    int start = layout.getLineStart(lines - 1);
                    int end = layout.getLineEnd(lines - 1);
                    // Two thirds of the width remain for text on the cut line; e.g. a width of 900
                    // gives 900 / 3 * 2 = 600.
                    int cutoff = (textView.getWidth()) / 3 * 2;//展开键占1/3

                    CharSequence charSequence = textStr.subSequence(start, end);
                    if (TextUtils.isEmpty((String) charSequence)) {
                        return;
                    }
                    // augend is how many characters of the cut line fit, with the ellipsis, within
                    // cutoff, and the cut never passes the line's end; e.g. a line spanning 120 to
                    // 160 with 28 characters fitting keeps text up to 148.
                    int augend = getFittingLength((String) charSequence, cutoff, textView.getPaint());
                    CharSequence cutTextContent = textStr.subSequence(0, Math.min(augend + start, end));
                    String goal = cutTextContent + "...";
                    textView.setText(goal);
                    expandCollapseView.setVisibility(VISIBLE);
                    if (textCache == null) {
                        textCache = new HashMap<>();
                    }
                    // Cached under the full text, so a later setText with the same string shows
                    // the short form without measuring again.
                    textCache.put((String) text, new WeakReference<String>(goal));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the length of the longest prefix of the first newline-separated piece whose width
     * plus the width of "..." stays within cutoff; widths are rounded to whole pixels.
     */
    private int getFittingLength(String text, int cutoff, Paint paint) {
        try {
            String[] lines = text.split("\n");
            if (lines.length > 0) {
                text = lines[0];
                int ellSize = (int) (paint.measureText("...") + 0.5f);
                int size = text.length();
                // E.g. with cutoff 600, an ellipsis of 30 and 20 px per character, at i = 29 the
                // total 580 + 30 exceeds 600, so 28 characters remain; if no prefix exceeds
                // cutoff, the whole piece is kept.
                for (int i = 1; i <= size; i++) {
                    int len = (int) (paint.measureText(text.substring(0, i)) + 0.5f);
                    if (len + ellSize > cutoff) {
                        text = text.substring(0, i - 1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.length();
    }

    /**
     * A variant of the {@link #setText(CharSequence, boolean)} that allows to set the original stored expand-collapse state for the view.
     * 一种{ setText（CharSequence）}的变量，可设置原始存储的展开/折叠状态的视图。
     *
     * @param text        the text to set
     * @param position    the index on the underlying data
     * @param listStrsIsCache 长列表字段数据显示
     */
    public void setText(CharSequence text, int position, boolean listStrsIsCache) {
        // Restores the flag stored for this position (true if none is stored) and clears any
        // animation before the text is set.
        this.position = position;
        this.expanded = positionStates.get(position, true);
        clearAnimation();
        expandCollapseView.setText(getResources().getString(R.string.comm_expand));
        setText(text, listStrsIsCache);
        // The animator writes fixed heights into the layout params, so they are reset here to wrap
        // the new content.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    public TextView getTextView() {
        return textView;
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

}
