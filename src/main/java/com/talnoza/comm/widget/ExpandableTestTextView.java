/*
 * A vertical LinearLayout that shows a child TextView cut to a line limit, with an ImageButton
 * that toggles between the cut text and the full text while the layout's height is animated
 * between the two. setText marks a measure as pending. The next onMeasure measures the text
 * without a line limit and records its full height. When the text runs past maxCollapsedLines,
 * onMeasure caps the lines, shows the button and stores the capped height. A click on either child
 * flips the expanded flag, which is true while the text is capped, records it in an optional
 * position map, and runs ExpandAnimation. Touches are intercepted until the animation ends and the
 * listener is told.
 */
package com.talnoza.comm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.R;

/**
 * 一个可展开和收缩的 {@link android.widget.TextView}
 * <p/>
 * 可选择性地指定{@code maxCollapsedLines, animDuration, expandDrawable, collapseDrawable}属性；
 * 布局中需包含 id 为 expandable_text 的 {@link android.widget.TextView}
 * 和 id 为 expand_collapse 的 {@link android.widget.ImageButton}，点击任一视图切换展开/收缩。
 */
public class ExpandableTestTextView extends LinearLayout implements View.OnClickListener {

	private static final String logTag = ExpandableTextView.class.getSimpleName();

	private static final int defaultMaxCollapsedLines = 8;
	private static final int defaultAnimDuration = 300;
	private static final float defaultAlpha = 0.7f;

	protected TextView textView;
	protected ImageButton expandCollapseButton;

	/**
	 * Set by setText and cleared by the next onMeasure, so the two-pass measurement runs once per
	 * new text instead of on every layout pass.
	 */
	private boolean measurePending;

	private Drawable expandDrawable;
	private Drawable collapseDrawable;

	private int maxCollapsedLines;
	private int animDuration;
	/**
	 * Opacity of the text when an animation starts; ExpandAnimation raises it linearly to 1 over
	 * the animation.
	 */
	private float alpha;

	/**
	 * Measured height of the whole layout with the text capped, used as the shrink target in
	 * onClick.
	 */
	private int collapsedHeight;
	// 测量的实际文本高度
	private int textHeight;

	/**
	 * Index of this view's data item, and a caller-owned map from index to flag; onClick records
	 * each toggle there so the four-argument setText can restore a reused view.
	 */
	private int position;
	private SparseBooleanArray positionStates;

	/**
	 * True while the text is capped at maxCollapsedLines and the button shows expandDrawable; the
	 * listener receives the negation of this flag.
	 */
	private boolean expanded = true;
	private int lineCount;
	private boolean animating;

	private ExpandStateWithPositionListener listener;

	// 控件高度与文本视图高度之差
	private int extraHeight;

	/**
	 * 从 XML 布局创建视图的构造函数。
	 *
	 * @param context  the current context
	 * @param attrs    the attributes for this view
	 */
	public ExpandableTestTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ExpandableTestTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Constructor for this view that collapses the the TextView by default.
	 * <p/>
	 * 默认折叠{ TextView }的视图构造函数。
	 *
	 * @see #ExpandableTestTextView(Context, AttributeSet)
	 */
	public ExpandableTestTextView(Context context) {
		this(context, null);
	}

	@Override
	public void setOrientation(int orientation) {
		if (orientation == HORIZONTAL) {
			throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
		}
		super.setOrientation(orientation);
	}

	/**
	 * Clicks are ignored while the button is hidden, and onMeasure leaves it hidden when the text
	 * fits within maxCollapsedLines.
	 */
	@Override
	public void onClick(View view) {
		//所以只有当文本收缩或扩展的时候才有效，
		if (expandCollapseButton.getVisibility() != View.VISIBLE) {
			return;
		}

		// 置状态标志，切换动画
		expanded = !expanded;
		expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);

		//标记类的状态使之扩大或缩小
		if (positionStates != null) {
			positionStates.put(position, expanded);
		}

		animating = true;

		ExpandAnimation expandAnimation;
		if (expanded) {
			// Returning to the capped state shrinks from the current height to the collapsedHeight
			// stored by onMeasure.
			expandAnimation = new ExpandAnimation(this, getHeight(), collapsedHeight);
		} else {
			// Growing to the full text adds the hidden part of the text; e.g. a 300 px layout
			// whose text view is 240 px tall, holding 400 px of text, grows to 300 + 400 - 240 =
			// 460.
			expandAnimation = new ExpandAnimation(this, getHeight(), getHeight() + textHeight - textView.getHeight());
		}
		// Keeps the last frame applied until onAnimationEnd clears the animation.
		expandAnimation.setFillAfter(true);
		expandAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setViewAlpha(textView, alpha);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				animating = false;

				if (listener != null) {
					// expanded was already flipped and true means capped, so the listener receives
					// true after the view grows to the full text.
					listener.onExpandStateChanged(textView, !expanded, position);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		// Drops any running animation so a new toggle always starts from the current height.
		clearAnimation();
		startAnimation(expandAnimation);
	}

	/**
	 * While an animation runs, touches go to this layout instead of its children, so a click
	 * cannot start a second toggle midway.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 拦截事件丢弃，如果是动画模块的一部分，
		// 这种行为是预防性的，因所有的点击事件需要拦截在{ TextView }中。
		return animating;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 如果XML布局有所不同，则获取对内层视图的引用
		findViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 首先，如果视图不可见，则不对其进行测量。
		// 其次，只有当文本视图中的行数大于收缩的最大行数时才进行测量，
		// 否则这些测量是不必要的，因不扩展文本视图
		if (!measurePending || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// From here the button is hidden and the line limit removed, so the first pass measures
		// every line of the text.
		measurePending = false;
		//临时修改文本视图，以获得其真实的高度
		expandCollapseButton.setVisibility(GONE);
		textView.setMaxLines(Integer.MAX_VALUE);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// When lineCount is at or under the limit, the method stops here, leaving the button
		// hidden and the text unbounded.
		lineCount = textView.getLineCount();
		if (lineCount <= maxCollapsedLines) {
			return; //  Only show expand/collapse button when applicable (Only Expand/Collapse for text with more than maxCollapsedLines lines)
		}
		// Full text height, read from the layout built by the unbounded pass; onClick grows by it.
		textHeight = getTextHeight(textView);
		// Only the capped state limits the lines; while the full text is shown the lines stay
		// unbounded.
		if (expanded) {
			textView.setMaxLines(maxCollapsedLines);
		}
		expandCollapseButton.setVisibility(View.VISIBLE);

		

		// A second pass makes the measured size reflect the capped text and the now visible
		// button.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (expanded) {
			// Heights of laid-out views are known only after layout, so the gap between this view
			// and the text view is read in a posted task; ExpandAnimation subtracts it to get the
			// text view's max height.
			textView.post(new Runnable() {
				@Override
				public void run() {
					extraHeight = getHeight() - textView.getHeight();
				}
			});
			// Capped layout height, used as the shrink target in onClick.
			collapsedHeight = getMeasuredHeight();
		}
	}

	/**
	* Set the text listener to notify when the text is expanded or collapsed.
	* 设置当前文本展开或折叠时通知的监听器。
	 * @param listener  the listener
	 */
	public void setOnExpandStateChangeListener(@Nullable ExpandStateWithPositionListener listener) {
		this.listener = listener;
	}

	/**
	 * Set the text for this view.
	 * 设置当前视图的文本
	 * @param text  the text to be set
	 */
	public void setText(@Nullable CharSequence text) {
		// Forces the two-pass measure on the next onMeasure; an empty or null text hides the whole
		// view.
		measurePending = true;
		textView.setText(text);
		setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	/**
	 * A variant of the {@link #setText(CharSequence)} that allows to set the original stored expand-collapse state for the view.
	 * 一种{ setText（CharSequence）}的变量，可设置原始存储的展开/折叠状态的视图。
	 * @param text        the text to set
	 * @param position    the index on the underlying data
	 * @param isExpanded  the state for the {@link ExpandableTestTextView}
	 * @param map         the status map that maintains collapsed or expanded state for each position state
	 */
	public void setText(@Nullable CharSequence text, SparseBooleanArray map, int position, boolean isExpanded) {
		// Restores a stored state, e.g. for a reused list row: the animation that filled after is
		// cleared and the given flag is applied before the text is set and measured.
		positionStates = map;
		this.position = position;
		clearAnimation();
		expanded = isExpanded;
		//设置在当前按钮的状态
		expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
		setText(text);
		// ExpandAnimation writes fixed heights into the layout params, so they are reset here to
		// wrap the new content.
		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	@Nullable
	public CharSequence getText() {
		// Returns an empty string until findViews has run.
		return textView == null ? "" : textView.getText();
	}

	private void initAttributes(AttributeSet attrs) {
		// Reads the optional attributes; any drawable not set in XML falls back to the bundled
		// mipmaps.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, defaultMaxCollapsedLines);
		animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, defaultAnimDuration);
		alpha = 0.7f;
		expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

		if (expandDrawable == null) {
			expandDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.ic_dynamic_expand);
		}
		if (collapseDrawable == null) {
			collapseDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.ic_dynamic_collapse);
		}
		typedArray.recycle();

		setOrientation(VERTICAL);
		// The view stays hidden until setText gets non-empty text.
		setVisibility(GONE);
	}

	private void findViews() {
		// Both ids must be present among the inflated children, because the found views are used
		// at once.
		textView = (TextView) findViewById(R.id.expandable_text);
		textView.setOnClickListener(this);
		expandCollapseButton = (ImageButton) findViewById(R.id.expand_collapse);
		expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
		expandCollapseButton.setOnClickListener(this);
	}

	private static boolean isApi11OrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private static boolean isApi21OrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void setViewAlpha(View v, float alpha) {
		if (isApi11OrHigher()) {
			v.setAlpha(alpha);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			v.startAnimation(alphaAnimation);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int resourceId) {
		final Resources resources = context.getResources();
		return isApi21OrHigher() ? resources.getDrawable(resourceId, context.getTheme()) : resources.getDrawable(resourceId);
	}

	/**
	 * getLineTop of the line count is the bottom of the last line, and compound padding is added
	 * to it; e.g. ten 40 px lines with 8 px padding at top and bottom give 416. A built layout is
	 * needed, so call this only after measuring.
	 */
	private static int getTextHeight(@NonNull TextView textView) {
		Layout layout = textView.getLayout();
		return layout.getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
	}

	public interface ExpandStateWithPositionListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded, int position);
	}

	/**
	 * Animates the outer layout's height between two values over animDuration, writing the height
	 * into the layout params and requesting a layout on each frame.
	 */
	class ExpandAnimation extends Animation {

		private final View view;

		private final int startHeight;
		private final int endHeight;

		public ExpandAnimation(View view, int startHeight, int endHeight) {
			this.view = view;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// The height is linear in interpolated time: going from 200 to 500, at 0.5 the height
			// is 350 and the text view's max height is 350 minus extraHeight.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

			textView.setMaxHeight(newHeight - extraHeight);
			// Opacity rises from alpha to 1; with 0.7 it is 0.85 halfway through.
			if (Float.compare(alpha, 1f) != 0) {
				setViewAlpha(textView, alpha + (1 - alpha) * interpolatedTime);
			}
			(view.getLayoutParams()).height = newHeight;
			view.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
