/*
 * Confirm state of the PC-login dialog. It inflates the confirm layout and sends confirm and
 * cancel taps to the presenter. After showError, the confirm button's text becomes the rescan
 * label. onClick compares that text to choose between logging in and rescanning.
 */
package com.talnoza.kefang.ui.login.pc.state;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.scan.CaptureActivity;

public class PCLoginState extends BasePCState implements View.OnClickListener {
    private TextView mLoginConfirmView;
    private View mLoginCancelView;
    private TextView mErrorTv;

    public PCLoginState(String loginId, String qrCodeGuid, String mobile) {
        super(loginId, qrCodeGuid, mobile);
    }

    @Override
    public void initView(ViewGroup contentView) {
        LayoutInflater.from(contentView.getContext()).inflate(R.layout.dialog_pc_login_confirm, contentView);
        initLoginView(contentView);
    }

    @Override
    public void showError(String erro) {
        // Switches the dialog into retry mode. Cancel is hidden but keeps its space, and the
        // confirm label changes to the rescan text that onClick checks.
        mErrorTv.setText(erro);
        mLoginCancelView.setVisibility(View.INVISIBLE);
        mLoginConfirmView.setText("重新扫码登录");
    }

    private void initLoginView(View contentView) {
        mLoginConfirmView = (TextView) contentView.findViewById(R.id.tv_confim_login);
        mLoginCancelView = contentView.findViewById(R.id.tv_close_login);
        mErrorTv = (TextView) contentView.findViewById(R.id.tv_erro);

        mLoginConfirmView.setOnClickListener(this);
        mLoginCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_confim_login:
                String contentString = mLoginConfirmView.getText().toString();
                if (TextUtils.equals(contentString, "重新扫码登录")) {
                    presenter.doReScan();
                } else {
                    presenter.doLogin();
                }

                break;
            case R.id.tv_close_login:
                presenter.doCancel();
                // Disabled after the first tap, so cancel reaches the presenter only once.
                v.setEnabled(false);
                break;
        }
    }

    @Override
    public void doClose() {
        super.doClose();
        // Closing the dialog counts as cancelling the pending login.
        presenter.doCancel();
    }

    @Override
    public void gotoScan() {
        // Needs initView to have run, because the context comes from the confirm view.
        Intent intent = new Intent(mLoginConfirmView.getContext(), CaptureActivity.class);
        mLoginConfirmView.getContext().startActivity(intent);
    }

}
