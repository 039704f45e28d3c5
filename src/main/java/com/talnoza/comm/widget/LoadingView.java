/*
 * Shows a progress view while loading, then hides itself or shows an empty or error screen. state
 * moves from IDLE to LOADING in showLoading. During loading, showEmpty, showError and dismiss only
 * record EMPTY, ERROR or HIDDEN and stop the progress view. When the progress view reports onStop,
 * the recorded result is shown and state returns to IDLE. Called while IDLE, the same methods act
 * at once. Custom empty and error views from attributes are layered into rootView; without them
 * the prompt text shows with a drawable above it.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.R;
import com.talnoza.comm.animation.LoadingInterpolator;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.progress.CusProgressView;
import com.talnoza.comm.widget.progress.ProgressListener;

/**
 * 加载中的组合View，调用{@link #showLoading()}显示{@link CusProgressView}，
 * 加载结束后根据状态显示err_view（{@link #showError(String)}）或empty_view（{@link #showEmpty(String)}），
 * 没有设置对应View时显示提示文字和err/empty图片
 * <ul>
 *     <li>必须调用{@link #showLoading()}，界面才会显示{@link CusProgressView}</li>
 *     <li>加载中调用了错误、空显示或{@link #dismiss()}，
 *         则会取消显示{@link CusProgressView}，结束后再显示结果界面
 *      </li>
 * </ul>
 *
 * <p>
 *     可设置的属性：
 *     <pre>
     * {@code
     * <declare-styleable name="LoadingView">
     *      <attr name="empty" format="reference"/>
     *      <attr name="err" format="reference"/>
     *      <attr name="empty_view" format="reference"/>
     *      <attr name="err_view" format="reference"/>
     * </declare-styleable>
     * }
     * </pre>
 * </p>
 */

public class LoadingView extends LinearLayout implements View.OnClickListener, ProgressListener {

    /**
     * Plain int constants. LOADING marks a running progress view; HIDDEN, EMPTY and ERROR mark a
     * result waiting for onStop.
     */
    @interface LoadingState {
        int HIDDEN = 1;
        int EMPTY = 2;
        int ERROR = 3;
        int IDLE = 4;
        int LOADING = 5;
    }

    @LoadingState
    private int state = LoadingState.IDLE;

    private CusProgressView progressView;
    //显示文本描述
    private TextView promptText;

    //加载中层
    private View progressParent;
    private RelativeLayout rootView;

    /**
     * 空界面，和出错界面资源ID和Drawable对象
     */
    private final int emptyDrawableId;
    private final int errDrawableId;
    private Drawable emptyDrawable;
    private Drawable errorDrawable;

    /**
     * 空界面，和出错界面自定义Layout ID和View对象
     */
    private final int emptyViewLayoutId;
    private final int errViewLayoutId;
    private View emptyView;
    private View errorView;

    /**
     * Replaces any previous error view in rootView and carries over its visibility; the first one
     * starts GONE. The new view is added filling rootView.
     */
    public void setErrorView(View mErrorView) {
        if (this.errorView != null) {
            rootView.removeView(this.errorView);
            mErrorView.setVisibility(errorView.getVisibility());
        } else {
            mErrorView.setVisibility(View.GONE);
        }

        this.errorView = mErrorView;
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(this.errorView, rp);
    }

    /**
     * Same rules as setErrorView: it keeps the previous view's visibility, or starts GONE.
     */
    public void setEmptyView(View emptyView) {
        if (this.emptyView != null) {
            rootView.removeView(this.emptyView);
            emptyView.setVisibility(this.emptyView.getVisibility());
        } else {
            emptyView.setVisibility(View.GONE);
        }
        this.emptyView = emptyView;
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(this.emptyView, rp);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes that are not set read as -1, which later code treats as absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        try {
            emptyDrawableId = typedArray.getResourceId(R.styleable.LoadingView_empty, -1);
            errDrawableId = typedArray.getResourceId(R.styleable.LoadingView_err, -1);
            emptyViewLayoutId = typedArray.getResourceId(R.styleable.LoadingView_empty_view, -1);
            errViewLayoutId = typedArray.getResourceId(R.styleable.LoadingView_err_view, -1);
        } finally {
            typedArray.recycle();
        }
        initViews();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化，必须调用{@link #showLoading()}才会显示加载
     */
    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_views, this);

        promptText = (TextView) findViewById(R.id.tv_prompt_pictrue);
        progressView = (CusProgressView) findViewById(R.id.cpv_progress);
        progressParent = findViewById(R.id.cpv_parent);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        // This view receives the progress view's lifecycle callbacks, and onStop drives the switch
        // to the result screen.
        progressView.setProgressListener(this);

        // Inflated without a parent; setErrorView supplies the RelativeLayout parameters when it
        // adds the view.
        if (errViewLayoutId != -1) {
            // Inflated without a parent; setErrorView supplies RelativeLayout params when adding
            // it.
            View errView = LayoutInflater.from(getContext()).inflate(errViewLayoutId, null);
            setErrorView(errView);
        }

        if (emptyViewLayoutId != -1) {
            View emptyView = LayoutInflater.from(getContext()).inflate(emptyViewLayoutId, null);
            setEmptyView(emptyView);
        }
        // Starts hidden in state IDLE; nothing shows until one of the show methods is called.
        hide();
    }

    /**
     * 显示空数据界面，加载中则在加载结束后显示
     *
     * @param message 提示信息
     */
    public void showEmpty(String message) {
        // The message is set in every state, but it is visible only when no custom view is used.
        promptText.setText(message);
        // In EMPTY, ERROR or HIDDEN, a result is already pending, so only the text changes.
        if (state == LoadingState.IDLE) {
            showEmptyView();
        } else if (state == LoadingState.LOADING) {
            state = LoadingState.EMPTY;
            progressView.cancel();
        }
    }

    /**
     * 显示加载出错界面，加载中则在加载结束后显示
     *
     * @param message 提示信息
     */
    public void showError(String message) {
        promptText.setText(message);
        if (state == LoadingState.IDLE) {
            showErrorView();
        } else if (state == LoadingState.LOADING) {
            state = LoadingState.ERROR;
            progressView.dismiss();
        }
    }

    /**
     * 取消显示加载中界面
     */
    public void dismiss() {
        // While loading, this only records HIDDEN; the view hides when the progress view reports
        // onStop.
        if (state == LoadingState.IDLE) {
            hide();
        } else if (state == LoadingState.LOADING) {
            state = LoadingState.HIDDEN;
            progressView.cancel();
        }
    }

    public void showLoading() {
        // Ignored unless IDLE, so a second call while loading, or while a result is pending, does
        // nothing.
        if (state == LoadingState.IDLE) {
            state = LoadingState.LOADING;
            setVisibility(View.VISIBLE);
            progressParent.setVisibility(VISIBLE);
            promptText.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            progressView.start();
        }

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStop() {
        // Shows the result recorded during loading. If none was recorded and state is still
        // LOADING, the screen is left as it is. Either way state returns to IDLE.
        switch (state) {
            case LoadingState.IDLE:
                break;
            case LoadingState.HIDDEN:
                hide();
                break;
            case LoadingState.EMPTY:
                showEmptyView();
                break;
            case LoadingState.ERROR:
                showErrorView();
                break;
            case LoadingState.LOADING:
                break;
        }
        state = LoadingState.IDLE;
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    private void showEmptyView() {
        setVisibility(View.VISIBLE);
        progressParent.setVisibility(View.GONE);
        if (emptyView != null) {
            animateView(emptyView);
        } else {
            promptText.setVisibility(View.VISIBLE);
            // The drawable is loaded and sized to its intrinsic bounds once, on first use. Without
            // the attribute it stays null and the text shows alone.
            if (emptyDrawable == null && emptyDrawableId != -1) {
                emptyDrawable = getResources().getDrawable(emptyDrawableId);

                emptyDrawable.setBounds(0, 0,
                        emptyDrawable.getIntrinsicWidth(),
                        emptyDrawable.getIntrinsicHeight());

                // The gap between drawable and text is 20 dp, converted to pixels.
                promptText.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 20.0f));
            }
            promptText.setCompoundDrawables(null, emptyDrawable, null, null);

        }
    }

    private void showErrorView() {
        setVisibility(View.VISIBLE);
        progressParent.setVisibility(View.GONE);
        if (errorView != null) {
            animateView(errorView);
        } else {
            promptText.setVisibility(View.VISIBLE);
            if (errorDrawable == null && errDrawableId != -1) {
                errorDrawable = getResources().getDrawable(errDrawableId);

                errorDrawable.setBounds(0, 0,
                        errorDrawable.getIntrinsicWidth(),
                        errorDrawable.getIntrinsicHeight());

                promptText.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 20.0f));
            }
            promptText.setCompoundDrawables(null, errorDrawable, null, null);

        }
    }

    /**
     * Makes the view visible and gives it a layout animation with LoadingInterpolator. The cast
     * requires a ViewGroup, and the animation runs on the group's next layout of its children.
     */
    private void animateView(View view) {
        view.setVisibility(View.VISIBLE);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(),
                R.anim.loading_empty_com_anim);
        controller.getAnimation().setInterpolator(new LoadingInterpolator());
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.setLayoutAnimation(controller);
    }


}
