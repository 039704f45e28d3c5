/*
 * Presents a bottom dialog that asks the user to confirm a desktop login, with most behaviour
 * delegated to a BasePCState given at construction. onCreate makes the window transparent,
 * non-cancelable and full width at the bottom, then finds the root, close and loading views. It
 * then hands the root to the state, which fills in its own content. showError and gotoScan go to
 * the state. dismiss, reached directly, through finish or through the close button, always calls
 * the state's onDestory.
 */
package com.talnoza.kefang.ui.login.pc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.login.pc.state.BasePCState;

public class PCConfirmDialog extends Dialog implements View.OnClickListener, PCContract.View {
    private View mCloseView;
    private ViewGroup mRootV;
    private LoadingView mLoadingView;

    public PCConfirmDialog(@NonNull Context context, @StyleRes int themeResId, BasePCState state) {
        super(context, themeResId);
        this.mState = state;
    }

    public PCConfirmDialog(@NonNull Context context, BasePCState  state) {
        this(context, R.style.Dialog, state);
    }
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(attributes);
        // Not cancelable, so back and outside touches do not close it; closing goes through the
        // close view or code that calls dismiss.
        setCancelable(false);
        setContentView(R.layout.dialog_pc_login);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
        initView();
        // Runs after initView, because the state needs mRootV already found.
        mState.initView(this, mRootV);
    }

    public void initView() {
        mRootV = (ViewGroup) findViewById(R.id.dialog_root);
        mCloseView = findViewById(R.id.tv_close);
        mLoadingView = (LoadingView) findViewById(R.id.lv_loading);

        mCloseView.setOnClickListener(this);
        mLoadingView.setOnClickListener(this);
    }

    private BasePCState mState;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The state is told first, then dismiss triggers its onDestory as well. Clicks on
                // the loading view also arrive here but match no case.
                mState.doClose();
                dismiss();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cleared on the first focus gain so the slide-in animation plays once, not on every refocus.
     */
    private boolean isFirstShow = true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug("------onWindowFocusChanged--------->"+hasFocus);
        if (hasFocus && isFirstShow && mRootV != null) {
            isFirstShow = false;
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_translate_in);
            // Fill-after keeps the root at the animation's end position instead of snapping back.
            anim.setDuration(550);
            anim.setFillAfter(true);
            mRootV.startAnimation(anim);
        }
    }


    @Override
    public void setPresenter(PCContract.Presenter presenter) {

    }

    @Override
    public void displayLoadingView(@LoadingView2.LoadingState int stage, String message) {
        if (mLoadingView != null) {
            // Stages: 1 starts, 2 (success) and 4 close it, 3 shows the failure. Any other value is
            // ignored.
            switch (stage) {
                case 1:
                    mLoadingView.showLoading();
                    break;
                case 2:
                    mLoadingView.dismiss();
                    break;
                case 3:
                    mLoadingView.showError(message);
                    break;
                case 4:
                    mLoadingView.dismiss();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void showProgressWindow(String msg) {

    }

    @Override
    public void dismissProgressWindow() {

    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShort(getContext(), text);
    }

    @Override
    public void finish() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // super.dismiss runs before the state's cleanup, so cleanup happens after the window
        // closes.
        super.dismiss();
        mState.onDestory();
    }

    @Override
    public void showError(String msg) {
        mState.showError(msg);
    }

    @Override
    public void gotoScan() {
        mState.gotoScan();
    }

    @Override
    public boolean isActive() {
        // Reports whether the dialog is showing; the presenter checks this before touching the
        // view from async callbacks.
        return isShowing();
    }
}
