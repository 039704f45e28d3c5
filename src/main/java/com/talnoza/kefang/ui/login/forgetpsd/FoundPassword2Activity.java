/*
 * Drives the second step of password recovery: a slide-to-verify seek bar, then a code-entry
 * panel. In the normal path the bar must be dragged fully to its end. On release at the maximum it
 * locks, shows the passed state and, after a 500 ms delay, swaps in the find panel, whose resend
 * and submit callbacks go to the presenter. When the launch intent carries isLogin true, the slide
 * step is skipped and the panel shows at once. The presenter answers through showError or the
 * success methods, which open the next screen for a result; a RESULT_OK coming back is passed on
 * and this screen finishes.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.VerificationSeekBar;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.FindPasswordLayout;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FoundPassword2Activity extends BaseActivity implements ForgetPsdContract.View2 {
    private static final String TAG = "FoundPassword2Activity";
    /**
     * Request code for both follow-up screens; onActivityResult only acts on this value.
     */
    private static final int REQUEST_CODE = 10;
    @BindView(R.id.forgetPsd_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.forgetPsd_seekBar)
    VerificationSeekBar seekBar;
    @BindView(R.id.forgetPsd_layout_verification)
    LinearLayout forgetPsdLayoutVerification;
    @BindView(R.id.forgetPsd_layout_find)
    FindPasswordLayout forgetPsdLayoutFind;
    @BindView(R.id.forgetPsd_iv_checkTag)
    ImageView forgetPsdIvCheckTag;
    @BindView(R.id.forgetPsd_txt_seekBar_hint)
    TextView forgetPsdTxtSeekBarHint;
    @BindView(R.id.forgetPsd_layout_seek)
    FrameLayout frameLayout;
    /**
     * Content row that is shifted with left padding so it follows the thumb as the bar advances.
     */
    @BindView(R.id.test_layout)
    LinearLayout linearLayout;

    private ForgetPsdContract.Presenter presenter;
    /**
     * Read from the launch intent in getLaunchIntent and reused by the delayed panel and the
     * follow-up intents; either is null if its extra is absent.
     */
    private String phone, userId;
    private InputMethodManager inputMethodManager;
    /**
     * Measured lazily on the first progress change: percentWidth is one hundredth of the seek
     * frame's width and maxPadding is the furthest left padding for the content row. Both stay 0
     * until then.
     */
    private int percentWidth, maxPadding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // The presenter must hand itself back through setPresenter here, because the next line
        // dereferences the presenter field.
        new ForgetPsdPresenter(this);
        presenter.start();
        bindFindListener();
    }

    /**
     * Reads phone and userId and chooses the entry path: isLogin true shows the code panel
     * directly, while anything else, including a missing extra, arms the seek bar. The intent is
     * returned unchanged.
     */
    @Override
    public Intent getLaunchIntent() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        userId = intent.getStringExtra("userId");
        if (intent.getBooleanExtra("isLogin", false)) {
            showFindPanel(phone);
        } else {
            bindSeekBar();
        }

        return intent;
    }

    @Override
    public void setTitle(String title) {
        toolbarLayout.setTitle(title);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Forwards the panel's resend and submit actions to the presenter; results come back through
     * showError, showResetPasswordSuccess or showPayPasswordSuccess.
     */
    private void bindFindListener() {
        forgetPsdLayoutFind.setListener(new FindPasswordLayout.FindPasswordCallback() {
            @Override
            public void onResendCode(String phone, String userId) {
                presenter.sendVerifyCode(phone, userId);
            }

            @Override
            public void onSubmitCode(String code, String phone) {
                presenter.verifyCode(code, phone);
            }
        });
    }

    private void bindSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps to the end once the padding would pass maxPadding. For example, a 1000 px
                // frame gives percentWidth 10; with maxPadding 600, progress 80 wants 700 px, so
                // progress jumps to 100 and padding is capped at 600. The zero checks skip this
                // before measuring.
                if (maxPadding != 0 && percentWidth != 0 && maxPadding < percentWidth * (progress - 10)) {
                    seekBar.setProgress(100);
                    linearLayout.setPadding(maxPadding, 0, 0, 0);
                } else {
                    // The first 10 percent moves nothing; progress 30 with percentWidth 10 gives
                    // 200 px of padding.
                    if (progress > 10) {
                        linearLayout.setPadding(percentWidth * (progress - 10), 0, 0, 0);
                    }
                    // measure once: one percent of the track width and the furthest padding allowed
                    if (percentWidth == 0) {
                        percentWidth = frameLayout.getMeasuredWidth() / 100;
                        maxPadding = forgetPsdIvCheckTag.getLeft() - DensityUtil.dp2px(getApplicationContext(), 82.0F);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Any release short of the maximum springs back to 0 with no padding, so
                // verification needs a full drag.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                    linearLayout.setPadding(0, 0, 0, 0);

                } else {
                    // Disabling the bar and removing the thumb stops a second drag from undoing
                    // the passed state.
                    seekBar.setEnabled(false);
                    seekBar.setThumb(null);
                    forgetPsdTxtSeekBarHint.setText("验证通过");
                    forgetPsdTxtSeekBarHint.setTextColor(Color.WHITE);
                    forgetPsdIvCheckTag.setImageResource(R.drawable.ic_comm_checked);
                    forgetPsdIvCheckTag.setBackgroundResource(R.drawable.shape_seekbar_thumb_bg);
                    showFindPanel();
                }
            }
        });
    }

    /**
     * Delayed variant used after the slide succeeds, so the passed state stays visible for 500 ms
     * before the panel replaces it; it reads the phone field when it runs.
     */
    public void showFindPanel() {
        IMTools.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                forgetPsdLayoutVerification.setVisibility(View.GONE);
                forgetPsdLayoutFind.setVisibility(View.VISIBLE);
                forgetPsdLayoutFind.setPhone(phone);
            }
        }, 500);
    }

    /**
     * Immediate variant for the isLogin path, using the phone passed in.
     */
    private void showFindPanel(String phone) {
        forgetPsdLayoutVerification.setVisibility(View.GONE);
        forgetPsdLayoutFind.setVisibility(View.VISIBLE);
        forgetPsdLayoutFind.setPhone(phone);
    }

    @Override
    public void showError(String error) {
        forgetPsdLayoutFind.showCodeError(error);
    }

    @Override
    public void showResetPasswordSuccess() {
        // Both success paths start the next screen for a result with REQUEST_CODE, so this screen
        // can close once that screen reports RESULT_OK.
        startActivityForResult(IntentFactory.createFoundPassword3Intent(getApplicationContext(), phone, userId), REQUEST_CODE);
    }

    @Override
    public void showPayPasswordSuccess() {
        startActivityForResult(IntentFactory.createSetPayPasswordIntent(getApplicationContext(), phone, true), REQUEST_CODE);
    }

    @Override
    public void setPresenter(ForgetPsdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the application context rather than the activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Routes presenter messages to the base class loading indicator.
     */
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Both soft-input helpers create the InputMethodManager on first use and cache it in the
     * field.
     */
    public void hideSoftInput(View view) {
        Logger.debug(TAG, "hideSoftInput:" + "");
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        Logger.debug(TAG, "showSoftInput ----- :" + "");
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes success upward: the previous screen sees RESULT_OK and this one closes, so the
        // flow unwinds when a later step succeeds.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears typed input whenever the screen stops being visible.
        forgetPsdLayoutFind.clearInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the panel's countdown once the activity is destroyed.
        forgetPsdLayoutFind.cancelCountdown();
    }
}
